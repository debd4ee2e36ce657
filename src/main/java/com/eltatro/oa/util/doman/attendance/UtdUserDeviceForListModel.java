/*
 * Pairs a UserModel with an int device count. The count is set independently and is not derived
 * from any list in this class.
 */
package com.eltatro.oa.util.doman.attendance;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class UtdUserDeviceForListModel implements Serializable {
    /**
     * Reads 0 until set.
     */
    private int DeviceCount;
    private UserModel User;

    public int getDeviceCount() {
        return this.DeviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.DeviceCount = deviceCount;
    }

    public UserModel getUser() {
        return this.User;
    }

    public void setUser(UserModel userModel) {
        this.User = userModel;
    }
}
