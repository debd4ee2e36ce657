/*
 * One user's check data for a day, holding separate check records for going on work and going off
 * work. Each record stays null until set. Unlike the check records it holds, this class is not
 * Serializable.
 */
package com.eltatro.oa.util.doman.attendance;

import com.eltatro.oa.util.doman.UserModel;

public class UtdUserDailyCheckDataModel {
    private UtdCheckDataModel OffWorkCheckData;
    /*	下班打卡数据*/
    private UtdCheckDataModel OnWorkCheckData;
    /*	上班打卡数据*/
    private UserModel User;

    public UtdCheckDataModel getOffWorkCheckData() {
        return OffWorkCheckData;
    }

    public void setOffWorkCheckData(UtdCheckDataModel offWorkCheckData) {
        OffWorkCheckData = offWorkCheckData;
    }

    public UtdCheckDataModel getOnWorkCheckData() {
        return OnWorkCheckData;
    }

    public void setOnWorkCheckData(UtdCheckDataModel onWorkCheckData) {
        OnWorkCheckData = onWorkCheckData;
    }

    public UserModel getUser() {
        return User;
    }

    public void setUser(UserModel user) {
        User = user;
    }
}
