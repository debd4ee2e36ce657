/*
 * Holds the settings shown on the CRM admin page: the system admin group and the service group as
 * lists of UserModel, one finance admin, a user cap, and flags for what the viewer may edit and
 * what after-sales staff may see. All fields are public, so callers may read or write them
 * directly or through the accessors. Only the two list getters replace a null field with a new
 * empty ArrayList and store it.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * CRM管理页面
 *
 */
public class NCrmAdminModel implements Serializable {
    /**
     * 系统管理员组
     */
    public List<UserModel> SystemAdminList;
    /**
     * 财务管理员
     */
    public UserModel FinancialAdmin;
    /**
     * 是否可以编辑财务管理员权限
     */
    public boolean CanEditFinancialAdmin;
    /**
     * 可添加人数
     */
    public int MaxUserQty;
    /**
     * 客服组
     */
    public List<UserModel> UserList;
    /**
     * 售后人员只能看自己参与交易客户
     */
    public boolean AfterSalesStaffOnlyViewTransactedClients;
    /**
     * 是否可以编辑系统管理员
     */
    public boolean CanEditAdmin;

    /**
     * On the first call with a null field, creates and stores an empty list. The returned list is
     * the live field, so anything a caller adds to it lands in this object.
     */
    public List<UserModel> getSystemAdminList() {
        if (null == SystemAdminList)
            SystemAdminList = new ArrayList<>();
        return SystemAdminList;
    }

    /**
     * Accepts null. The next getSystemAdminList call then swaps in a fresh empty list, but a
     * direct read of the public field still sees null.
     */
    public void setSystemAdminList(List<UserModel> systemAdminList) {
        SystemAdminList = systemAdminList;
    }

    public UserModel getFinancialAdmin() {
        return FinancialAdmin;
    }

    public void setFinancialAdmin(UserModel financialAdmin) {
        FinancialAdmin = financialAdmin;
    }

    public boolean isCanEditFinancialAdmin() {
        return CanEditFinancialAdmin;
    }

    public void setCanEditFinancialAdmin(boolean canEditFinancialAdmin) {
        CanEditFinancialAdmin = canEditFinancialAdmin;
    }

    public int getMaxUserQty() {
        return MaxUserQty;
    }

    public void setMaxUserQty(int maxUserQty) {
        MaxUserQty = maxUserQty;
    }

    /**
     * Uses the same lazy default as getSystemAdminList: a null field becomes a stored empty list,
     * and the caller gets the live field back.
     */
    public List<UserModel> getUserList() {
        if (null == UserList)
            UserList = new ArrayList<>();
        return UserList;
    }

    public void setUserList(List<UserModel> userList) {
        UserList = userList;
    }

    public boolean isAfterSalesStaffOnlyViewTransactedClients() {
        return AfterSalesStaffOnlyViewTransactedClients;
    }

    public void setAfterSalesStaffOnlyViewTransactedClients(boolean afterSalesStaffOnlyViewTransactedClients) {
        this.AfterSalesStaffOnlyViewTransactedClients = afterSalesStaffOnlyViewTransactedClients;
    }

    public boolean isCanEditAdmin() {
        return CanEditAdmin;
    }

    public void setCanEditAdmin(boolean canEditAdmin) {
        CanEditAdmin = canEditAdmin;
    }

}
