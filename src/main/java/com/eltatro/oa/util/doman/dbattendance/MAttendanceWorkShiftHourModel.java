/*
 * Serializable entry for one check slot in a work shift: an int CheckType, the scheduled WorkTime
 * as a String, an int ButtonType, and the MAttendanceCheckDataModel recorded for the slot.
 */
package com.eltatro.oa.util.doman.dbattendance;

import java.io.Serializable;

public class MAttendanceWorkShiftHourModel implements Serializable {
    public int CheckType;
    public String WorkTime;
    public int ButtonType;
    /**
     * CheckData is a plain reference with no default, so a slot with no recorded check holds null
     * here.
     */
    public MAttendanceCheckDataModel CheckData;

    public int getCheckType() {
        return CheckType;
    }

    public void setCheckType(int checkType) {
        CheckType = checkType;
    }

    public String getWorkTime() {
        return WorkTime;
    }

    public void setWorkTime(String workTime) {
        WorkTime = workTime;
    }

    public int getButtonType() {
        return ButtonType;
    }

    public void setButtonType(int buttonType) {
        ButtonType = buttonType;
    }

    public MAttendanceCheckDataModel getCheckData() {
        return CheckData;
    }

    public void setCheckData(MAttendanceCheckDataModel checkData) {
        CheckData = checkData;
    }
}
