/*
 * Wraps a list of template types with the current user's department id and code, a member type and
 * a flag for whether the user may add or edit template types. Every field is public;
 * CanAddOrEditTplType has only a getter, but because the field is public it can still be assigned
 * directly. Ints default to 0 and the flag to false when a key is absent.
 */
package com.eltatro.oa.util.doman.task;

import java.util.List;

public class TaskTplTypeForListListModel {

    public int UserDeptId;
    public String UserDeptCode;
    public int MemberType;
    //当前用户能否新建或修改模板
    public boolean CanAddOrEditTplType;

    public boolean isCanAddOrEditTplType() {
        return CanAddOrEditTplType;
    }



    public int getUserDeptId() {
        return UserDeptId;
    }

    public void setUserDeptId(int userDeptId) {
        UserDeptId = userDeptId;
    }

    public String getUserDeptCode() {
        return UserDeptCode;
    }

    public void setUserDeptCode(String userDeptCode) {
        UserDeptCode = userDeptCode;
    }

    public int getMemberType() {
        return MemberType;
    }

    public void setMemberType(int memberType) {
        MemberType = memberType;
    }

    public List<TaskTplTypeForListModel> getModelList() {
        return ModelList;
    }

    public void setModelList(List<TaskTplTypeForListModel> modelList) {
        ModelList = modelList;
    }

    public List<TaskTplTypeForListModel> ModelList;
}
