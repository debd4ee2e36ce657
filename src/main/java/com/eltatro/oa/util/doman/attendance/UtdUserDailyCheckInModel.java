/*
 * Serializable daily check-in tally for one user: a user model and an int count, zero by default,
 * stored without checks.
 */
package com.eltatro.oa.util.doman.attendance;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

/**
 * 用户每日签到
 */

public class UtdUserDailyCheckInModel implements Serializable {
    private int CheckInCount;
    private UserModel User;

    public int getCheckInCount() {
        return CheckInCount;
    }

    public void setCheckInCount(int checkInCount) {
        CheckInCount = checkInCount;
    }

    public UserModel getUser() {
        return User;
    }

    public void setUser(UserModel user) {
        User = user;
    }
}
