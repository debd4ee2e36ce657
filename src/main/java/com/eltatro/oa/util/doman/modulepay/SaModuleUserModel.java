/*
 * Serializable holder for one application's users: the purchased quantity, the authorized user
 * list, and whether that list may be changed. The getters and setters read and write the public
 * fields directly with no defaults or checks, so getAuthUsers returns null until a list is set.
 */
package com.eltatro.oa.util.doman.modulepay;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * 每个应用的用户(可登陆或使用该应用的人)
 */
public class SaModuleUserModel implements Serializable {

    /**
     * 应用购买数量
     */
    public int BuyNum;

    /**
     * 用户列表
     */
    public List<UserModel> AuthUsers;

    /**
     * 是否可修改权限用户
     */
    public boolean CanAuthUser;

    public int getBuyNum() {
        return BuyNum;
    }

    public void setBuyNum(int buyNum) {
        BuyNum = buyNum;
    }

    public List<UserModel> getAuthUsers() {
        return AuthUsers;
    }

    public void setAuthUsers(List<UserModel> authUsers) {
        AuthUsers = authUsers;
    }

    public boolean isCanAuthUser() {
        return CanAuthUser;
    }

    public void setCanAuthUser(boolean canAuthUser) {
        CanAuthUser = canAuthUser;
    }
}
