/*
 * Combines the project's maintainer list and message-receiver list into one settings object. Each
 * part carries its own user list and permission mask, and both getters return null until set.
 */
package com.eltatro.oa.util.doman.cloud;

import java.io.Serializable;

/**
 * 项目人员设置模型
 */
public class WxUserManageModel implements Serializable {

    public WxAdminListModel AdminListModel;
    public WxMsgReceiveUserListModel MsgReceiveUserListModel;

    public WxAdminListModel getAdminListModel() {
        return AdminListModel;
    }

    public void setAdminListModel(WxAdminListModel AdminListModel) {
        this.AdminListModel = AdminListModel;
    }

    public WxMsgReceiveUserListModel getMsgReceiveUserListModel() {
        return MsgReceiveUserListModel;
    }

    public void setMsgReceiveUserListModel(WxMsgReceiveUserListModel MsgReceiveUserListModel) {
        this.MsgReceiveUserListModel = MsgReceiveUserListModel;
    }

}
