/*
 * Holds one template type as read back: its ID-typed id, its name, its departments as DeptModel
 * objects and its template. It is Serializable, and each field is public and also exposed through
 * accessors; DeptList and Templ are declared after their accessors, and all four stay null until
 * set.
 */
package com.eltatro.oa.util.doman.task;

import com.eltatro.oa.util.doman.DeptModel;

import java.io.Serializable;
import java.util.List;

public class TaskTplTypeModel implements Serializable{

    public ID TypeID;
    public String TypeName;

    public ID getTypeID() {
        return TypeID;
    }

    public void setTypeID(ID typeID) {
        TypeID = typeID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public List<DeptModel> getDeptList() {
        return DeptList;
    }

    public void setDeptList(List<DeptModel> deptList) {
        DeptList = deptList;
    }

    public TaskTplTemplModel getTempl() {
        return Templ;
    }

    public void setTempl(TaskTplTemplModel templ) {
        Templ = templ;
    }

    public List<DeptModel> DeptList;
    public TaskTplTemplModel Templ;

}
