/*
 * Serializable reminder entry tying a shift id to one work time string and an int work type. This
 * class does not define what each type value means.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;

/**
 * 班次提醒时间
 */

public class UtdShiftWorkHourForRemindModel implements Serializable {
    private int ShiftId;//	班次id
    private String WorkTime;//	上/下班时间
    private int WorkType;//	上班下班类型
    public int getShiftId() {
        return ShiftId;
    }

    public void setShiftId(int shiftId) {
        ShiftId = shiftId;
    }

    public String getWorkTime() {
        return WorkTime;
    }

    public void setWorkTime(String workTime) {
        WorkTime = workTime;
    }

    public int getWorkType() {
        return WorkType;
    }

    public void setWorkType(int workType) {
        WorkType = workType;
    }
}
