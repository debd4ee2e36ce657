/*
 * Holds an admin user, a list of users and a SupportOps bit mask, with isCanOps checking that
 * every requested bit is present; the user list is returned as stored and may be null.
 */
package com.eltatro.oa.util.doman.friendlyent;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

public class FdeSelfUserInfoListModel implements Serializable {
    private UserModel AdminUser;
    private List<UserModel> Users;
    /**
     * 支持的操作
     */
    public int SupportOps;

    public UserModel getAdminUser() {
        return AdminUser;
    }

    public void setAdminUser(UserModel adminUser) {
        AdminUser = adminUser;
    }

    public List<UserModel> getUsers() {
        return Users;
    }

    public void setUsers(List<UserModel> users) {
        Users = users;
    }

    public int getSupportOps() {
        return SupportOps;
    }

    public void setSupportOps(int supportOps) {
        SupportOps = supportOps;
    }
    /**
     * Reads the mask through getSupportOps. Example: mask 5 with ops 4 gives 5&4=4, which is true,
     * while ops 2 gives 0, which is false.
     */
    public boolean isCanOps(int ops){
        return (getSupportOps() & ops) == ops;
    }
}
