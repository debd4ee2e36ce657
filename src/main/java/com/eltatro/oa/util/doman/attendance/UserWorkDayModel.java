/*
 * Serializable holder pairing one integer user id with a list of work-day strings. Both are set
 * and read through plain accessors, with no checks and no defaults.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;
import java.util.List;

public class UserWorkDayModel implements Serializable {

    private int UserId;
    private List<String> WorkDays;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        this.UserId = userId;
    }

    public List<String> getWorkDays() {
        return WorkDays;
    }

    public void setWorkDays(List<String> workDays) {
        this.WorkDays = workDays;
    }
}
