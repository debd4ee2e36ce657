/*
 * Serializable view of attendance for one date: the list of shifts, the String id of the current
 * shift, that shift's working hours, and a per-user list of check records. Every field is public,
 * with plain accessors that store and return references unchanged.
 */
package com.eltatro.oa.util.doman.dbattendance;

import java.io.Serializable;
import java.util.List;

public class MAttendanceDeptWorkModel implements Serializable {
    /**
     * AttendanceDate is a String, and no format is checked here.
     */
    public String AttendanceDate;
    public List<MAttendanceShiftModel> ShiftList;
    public String CurrentShiftId;
    public MAttendanceShiftWorkHourModel ShiftWorkHour;
    /**
     * Each entry pairs a UserModel with that user's check records. The list has no default, so
     * anyone reading it must allow for null.
     */
    public List<MAttendanceDeptWorkUserModel> WorkUserList;

    public String getAttendanceDate() {
        return AttendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        AttendanceDate = attendanceDate;
    }

    public List<MAttendanceShiftModel> getShiftList() {
        return ShiftList;
    }

    public void setShiftList(List<MAttendanceShiftModel> shiftList) {
        ShiftList = shiftList;
    }

    public String getCurrentShiftId() {
        return CurrentShiftId;
    }

    public void setCurrentShiftId(String currentShiftId) {
        CurrentShiftId = currentShiftId;
    }

    public MAttendanceShiftWorkHourModel getShiftWorkHour() {
        return ShiftWorkHour;
    }

    public void setShiftWorkHour(MAttendanceShiftWorkHourModel shiftWorkHour) {
        ShiftWorkHour = shiftWorkHour;
    }

    public List<MAttendanceDeptWorkUserModel> getWorkUserList() {
        return WorkUserList;
    }

    public void setWorkUserList(List<MAttendanceDeptWorkUserModel> workUserList) {
        WorkUserList = workUserList;
    }
}
