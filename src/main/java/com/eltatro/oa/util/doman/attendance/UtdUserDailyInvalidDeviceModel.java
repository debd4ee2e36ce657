/*
 * Serializable daily record for one user, pairing the on-work check and the off-work check each
 * with the nickname string of the user the device belongs to. The check fields and name fields
 * come in on and off pairs that are set independently, so a record may carry a check without a
 * name, or a name without a check. Nothing here compares the device owner with the user.
 */
package com.eltatro.oa.util.doman.attendance;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class UtdUserDailyInvalidDeviceModel implements Serializable {
    /**
     * Fields are null until set, and the getters return them unchanged.
     */
    private UtdCheckDataModel OffWorkCheckData;
    /*	下班打卡数据*/
     private String OffWorkDeviceBelongUserName;
    /*	下班设备归属用户昵称*/
     private UtdCheckDataModel OnWorkCheckData;
    /*	上班打卡数据*/
     private String OnWorkDeviceBelongUserName;
    /*	上班设备归属用户昵称*/
     private UserModel User;

    public UtdCheckDataModel getOffWorkCheckData() {
        return OffWorkCheckData;
    }

    public void setOffWorkCheckData(UtdCheckDataModel offWorkCheckData) {
        OffWorkCheckData = offWorkCheckData;
    }

    public String getOffWorkDeviceBelongUserName() {
        return OffWorkDeviceBelongUserName;
    }

    public void setOffWorkDeviceBelongUserName(String offWorkDeviceBelongUserName) {
        OffWorkDeviceBelongUserName = offWorkDeviceBelongUserName;
    }

    public UtdCheckDataModel getOnWorkCheckData() {
        return OnWorkCheckData;
    }

    public void setOnWorkCheckData(UtdCheckDataModel onWorkCheckData) {
        OnWorkCheckData = onWorkCheckData;
    }

    public String getOnWorkDeviceBelongUserName() {
        return OnWorkDeviceBelongUserName;
    }

    public void setOnWorkDeviceBelongUserName(String onWorkDeviceBelongUserName) {
        OnWorkDeviceBelongUserName = onWorkDeviceBelongUserName;
    }

    public UserModel getUser() {
        return User;
    }

    public void setUser(UserModel user) {
        User = user;
    }
}
