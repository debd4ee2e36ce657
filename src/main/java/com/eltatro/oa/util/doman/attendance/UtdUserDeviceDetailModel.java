/*
 * Pairs a UserModel with a list of UtdUserDeviceInfoModel entries in a Serializable holder. Both
 * getters return the stored references unchanged, so either may be null when never set.
 */
package com.eltatro.oa.util.doman.attendance;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

public class UtdUserDeviceDetailModel implements Serializable {
    private List<UtdUserDeviceInfoModel> DeviceInfos;
    private UserModel User;

    public List<UtdUserDeviceInfoModel> getDeviceInfos() {
        return this.DeviceInfos;
    }

    public void setDeviceInfos(List<UtdUserDeviceInfoModel> list) {
        this.DeviceInfos = list;
    }

    public UserModel getUser() {
        return this.User;
    }

    public void setUser(UserModel userModel) {
        this.User = userModel;
    }
}
