/*
 * Holds an ExeID and Name with its view method and view type, the users and departments tied to
 * that view type, and its conditions split into selected and not-selected lists. Every accessor is
 * a plain get or set of the matching public field. It does not implement Serializable.
 */
package com.eltatro.oa.util.doman.zixingli;

import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.util.List;

public class ExeExecutionDetailModel {
    public ID ExeID;
    public String Name;
    /**
     * ViewMethod and ViewType are free strings. Nothing here checks them against ViewTypeUserList
     * or ViewTypeDeptList, so keeping them consistent is left to the code that fills this object.
     */
    public String ViewMethod;
    public String ViewType;
    public List<UserModel> ViewTypeUserList;
    public List<DeptModel> ViewTypeDeptList;
    /**
     * Both condition lists share ExeExecutionConditionModel, so an entry's place in one list or
     * the other is the only record of whether it is selected.
     */
    public List<ExeExecutionConditionModel> SelectedConditionList;
    public List<ExeExecutionConditionModel> NotSelectedConditionList;

    public ID getExeID() {
        return ExeID;
    }

    public void setExeID(ID exeID) {
        ExeID = exeID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getViewMethod() {
        return ViewMethod;
    }

    public void setViewMethod(String viewMethod) {
        ViewMethod = viewMethod;
    }

    public String getViewType() {
        return ViewType;
    }

    public void setViewType(String viewType) {
        ViewType = viewType;
    }

    public List<UserModel> getViewTypeUserList() {
        return ViewTypeUserList;
    }

    public void setViewTypeUserList(List<UserModel> viewTypeUserList) {
        ViewTypeUserList = viewTypeUserList;
    }

    public List<DeptModel> getViewTypeDeptList() {
        return ViewTypeDeptList;
    }

    public void setViewTypeDeptList(List<DeptModel> viewTypeDeptList) {
        ViewTypeDeptList = viewTypeDeptList;
    }

    public List<ExeExecutionConditionModel> getSelectedConditionList() {
        return SelectedConditionList;
    }

    public void setSelectedConditionList(List<ExeExecutionConditionModel> selectedConditionList) {
        SelectedConditionList = selectedConditionList;
    }

    public List<ExeExecutionConditionModel> getNotSelectedConditionList() {
        return NotSelectedConditionList;
    }

    public void setNotSelectedConditionList(List<ExeExecutionConditionModel> notSelectedConditionList) {
        NotSelectedConditionList = notSelectedConditionList;
    }
}
