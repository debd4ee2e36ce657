/*
 * Holds a template type to be added: its ID-typed id, its name, department ids as strings and its
 * template. Every field is public with a matching accessor pair, and the empty public constructor
 * leaves them all null.
 */
package com.eltatro.oa.util.doman.task;

import java.io.Serializable;
import java.util.List;

public class TaskTplTypeAddModel implements Serializable {


    public TaskTplTypeAddModel(){

    }

    public ID TypeID;
    public String TypeName;
    /**
     * Departments are plain strings here, while TaskTplTypeModel holds DeptModel objects, so going
     * between the two needs a mapping.
     */
    public List<String> DeptList;
    public TaskTplTemplModel Templ;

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

    public List<String> getDeptList() {
        return DeptList;
    }

    public void setDeptList(List<String> deptList) {
        DeptList = deptList;
    }

    public TaskTplTemplModel getTempl() {
        return Templ;
    }

    public void setTempl(TaskTplTemplModel templ) {
        Templ = templ;
    }
}
