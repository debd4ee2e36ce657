/*
 * Carries a list of UserForDimissedUserModel entries together with a permission flag, both as
 * public fields that are also reachable through getters and setters.
 */
package com.eltatro.oa.util.doman.dept;

import java.io.Serializable;
import java.util.List;

public class DimissedUserModel implements Serializable {
    //离职人员信息列表
    public List<UserForDimissedUserModel> DimissedUserModelList;
    //是否有权限
    public boolean HasRight;


    public List<UserForDimissedUserModel> getDimissedUserModelList() {
        // Returns the stored list as is, so it is null until set; no empty list is created here.
        return DimissedUserModelList;
    }

    public void setDimissedUserModelList(List<UserForDimissedUserModel> dimissedUserModelList) {
        DimissedUserModelList = dimissedUserModelList;
    }

    public boolean isHasRight() {
        return HasRight;
    }

    public void setHasRight(boolean hasRight) {
        HasRight = hasRight;
    }
}
