/*
 * Bundles what a user picker works from: a company department node, the current user's department
 * node, and a list of frequently used users. Only the user list is created on demand, so both
 * department fields stay null until set.
 */
package com.eltatro.oa.util.doman.choose;

import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户选择信息
 */
public class UserSelectInfoModel implements Serializable {

    public DeptModel CompanyDept;
    public DeptModel MyDept;

    /**
     * This field is public, so reading it directly skips the getter and can still return null.
     */
    public List<UserModel> CommonUseUserList;

    public DeptModel getCompanyDept() {
        return CompanyDept;
    }

    public void setCompanyDept(DeptModel CompanyDept) {
        this.CompanyDept = CompanyDept;
    }

    public DeptModel getMyDept() {
        return MyDept;
    }

    public void setMyDept(DeptModel MyDept) {
        this.MyDept = MyDept;
    }

    public List<UserModel> getCommonUseUserList() {
        // Storing the new list in the field lets callers add users through the returned reference
        // without a null check; a later setter call with null is undone on the next read.
        if(CommonUseUserList == null){
            this.CommonUseUserList = new ArrayList<>();
        }
        return CommonUseUserList;
    }

    public void setCommonUseUserList(List<UserModel> CommonUseUserList) {
        this.CommonUseUserList = CommonUseUserList;
    }

}
