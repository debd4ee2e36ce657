/*
 * Holds the project's message-receiver staff and a permission mask; WxUserManageModel pairs this
 * with the maintainer list.
 */
package com.eltatro.oa.util.doman.cloud;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * 消息接收人员列表
 */
public class WxMsgReceiveUserListModel implements Serializable {

    /*可操作权限：0:查看/ 1:添加员工/ 2:编辑/ 4:删除*/
    public int SupportOps;
    public List<UserModel> UserModelList;

    public List<UserModel> getUserModelList() {
        return UserModelList;
    }

    public void setUserModelList(List<UserModel> UserModelList) {
        this.UserModelList = UserModelList;
    }

    public int getSupportOps() {
        return SupportOps;
    }

    public void setSupportOps(int SupportOps) {
        this.SupportOps = SupportOps;
    }

    /**
     * Mask 7 with control 5 gives 7&5=5, so true; mask 4 with control 5 gives 4, so false.
     */
    public boolean isCanOps(int control){
        return (SupportOps & control) == control;
    }
}
