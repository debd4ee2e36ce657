/*
 * Holds the project's order-receiving staff with the same kind of permission mask and the same
 * all-bits test as the maintainer and message-receiver lists.
 */
package com.eltatro.oa.util.doman.cloud;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * 项目接单人员列表
 */
public class WxDealReceiveUserListModel implements Serializable {

    /*可操作权限：0:查看/ 1:添加员工/ 2:编辑/ 4:删除*/
    public int SupportOps;
    public List<UserModel> UserModelList;

    public int getSupportOps() {
        return SupportOps;
    }

    public void setSupportOps(int SupportOps) {
        this.SupportOps = SupportOps;
    }

    public List<UserModel> getUserModelList() {
        return UserModelList;
    }

    public void setUserModelList(List<UserModel> UserModelList) {
        this.UserModelList = UserModelList;
    }

    /**
     * A control with several bits needs all of them: mask 3 with control 6 gives 3&6=2, which is
     * not 6, so the result is false.
     */
    public boolean isCanOps(int control){
        return (SupportOps & control) == control;
    }

}
