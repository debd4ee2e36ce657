/*
 * Serializable working-hours summary of one shift: its ID, name, and int on and off times. These
 * are the same four fields that open MAttendanceShiftDetailModel, without that class's date rules,
 * places or WiFi list. The fields are public and mirrored by plain accessors.
 */
package com.eltatro.oa.util.doman.dbattendance;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

public class MAttendanceShiftWorkHourModel implements Serializable {
    public ID ShiftID;
    public String ShiftName;
    public int OnTime;
    public int OffTime;

    public ID getShiftID() {
        return ShiftID;
    }

    public void setShiftID(ID shiftID) {
        ShiftID = shiftID;
    }

    public String getShiftName() {
        return ShiftName;
    }

    public void setShiftName(String shiftName) {
        ShiftName = shiftName;
    }

    public int getOnTime() {
        return OnTime;
    }

    public void setOnTime(int onTime) {
        OnTime = onTime;
    }

    public int getOffTime() {
        return OffTime;
    }

    public void setOffTime(int offTime) {
        OffTime = offTime;
    }
}
