/*
 * Carries the staff who maintain a project together with a bit mask saying which actions on that
 * list are allowed, and tests the mask with isCanOps.
 */
package com.eltatro.oa.util.doman.cloud;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * 项目维护人员列表
 */
public class WxAdminListModel implements Serializable {

    public List<UserModel> UserModelList;
    /*可操作权限：0:查看/ 1:添加员工/ 2:编辑/ 4:删除*/
    public int SupportOps;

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
     * True only when every bit of control is set in SupportOps. With SupportOps 3, control 2 gives
     * 3&2=2, so true; control 4 gives 0, so false; control 0 is true for any mask.
     */
    public boolean isCanOps(int control){
        return (SupportOps & control) == control;
    }
}
