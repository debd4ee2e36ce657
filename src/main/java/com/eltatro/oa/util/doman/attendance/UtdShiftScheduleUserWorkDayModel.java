/*
 * Serializable link between one user and that user's scheduled days, whose getter reformats the
 * stored day strings on first read.
 */
package com.eltatro.oa.util.doman.attendance;

import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 班次的排班信息
 */
public class UtdShiftScheduleUserWorkDayModel implements Serializable {

    private UserModel User;
    private List<String> WorkDays;
    /**
     * Records that the current list has already been reformatted. setWorkDays does not reset it,
     * so a list set afterwards is returned unformatted.
     */
    boolean isChange = false;
    public UserModel getUser() {
        return User;
    }

    public void setUser(UserModel user) {
        User = user;
    }

    public List<String> getWorkDays() {
        // A null or empty list is replaced by a fresh empty list and returned without setting the
        // flag.
        if (WorkDays==null||WorkDays.size()==0){
            WorkDays = new ArrayList<>();
            return WorkDays;
        }else if (!isChange){//将返回的数据进行格式化
            List<String> mWorkDays = new ArrayList<>();
            for (String workDay:WorkDays) {
                mWorkDays.add(TimeUtil.formatTime2(workDay));
            }
            // Refills the same list object in place, so any caller already holding it sees the
            // formatted strings.
            WorkDays.clear();
            WorkDays.addAll(mWorkDays);
            isChange = true;
        }
        return WorkDays;
    }

    public void setWorkDays(List<String> workDays) {
        WorkDays = workDays;
    }
}
