/*
 * Serializable result of a contact search, pairing a user model with the list of matching contact
 * list models. Both getters return the stored reference unchanged, or null if it was never set.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：联系人查找返回的列表模型
 */
public class NCrmContactForSearchListModel implements Serializable {

    public UserModel User;
    /**
     * Elements compare equal by ContactID only, per NCrmContactForListModel.equals, so list
     * lookups such as contains match on the ID alone.
     */
    public List<NCrmContactForListModel> CrmContactForListModelList;

    /**
     * 获取查询到的联系人信息
     * @return
     */
    public UserModel getUser() {
        return User;
    }

    /**
     * 设置查找到的联系人信息
     * @param user
     */
    public void setUser(UserModel user) {
        User = user;
    }

    /**
     * 获取查找到的联系人列表
     * @return
     */
    public List<NCrmContactForListModel> getCrmContactForListModelList() {
        return CrmContactForListModelList;
    }

    /**
     * 设置查找到的联系人列表
     * @param crmContactForListModelList
     */
    public void setCrmContactForListModelList(List<NCrmContactForListModel> crmContactForListModelList) {
        CrmContactForListModelList = crmContactForListModelList;
    }
}
