/*
 * Serializable result for the current user's attendance: a CanAttendance flag, the server time as
 * a String, and a list of MAttendanceWorkShiftModel shifts, each carrying its check slots. The
 * fields are public and mirrored by plain accessors. On a new instance, CanAttendance is false and
 * both references are null.
 */
package com.eltatro.oa.util.doman.dbattendance;

import java.io.Serializable;
import java.util.List;

public class MAttendanceMyWorkModel implements Serializable {
    public boolean CanAttendance;
    public String ServerTime;
    public List<MAttendanceWorkShiftModel> WorkShiftList;

    public boolean isCanAttendance() {
        return CanAttendance;
    }

    public void setCanAttendance(boolean canAttendance) {
        CanAttendance = canAttendance;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String serverTime) {
        ServerTime = serverTime;
    }

    public List<MAttendanceWorkShiftModel> getWorkShiftList() {
        return WorkShiftList;
    }

    public void setWorkShiftList(List<MAttendanceWorkShiftModel> workShiftList) {
        WorkShiftList = workShiftList;
    }
}
