/*
 * Serializable settings of one roster-style shift: id and name, date range, on and off times,
 * allowed location error, wifi networks and work places, plus a per-user list of work days. Unlike
 * the regular shift, it has no shared include or exclude date lists and no plain user list.
 * Instead, each UserWorkDays entry carries one user together with that user's days. All members
 * are plain accessors with no defaults, so every list getter returns null until set.
 */
package com.eltatro.oa.util.doman.attendance;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.List;

/**
 * 排班制
 */
public class UtdShiftScheduleModel implements Serializable {
    private ID ShiftID;
    private String ShiftName;//班次名称

    private int AllowLocationErrorRange;//允许位置误差范围
    private String EndDate;//排班结束时间


    /**
     * Times are kept as ints and dates as strings, and nothing checks their order or range.
     */
    private int OffTime;//下班时间
    private int OnTime;//上班时间

    private String StartDate;//排班开始时间
    /**
     * Reading days through each entry's getWorkDays reformats them once, which rewrites the stored
     * strings inside the list that entry holds.
     */
    private List<UtdShiftScheduleUserWorkDayModel> UserWorkDays;
    private List<UtdShiftWifiModel> Wifis;//wifi列表
    private List<UtdShiftWorkPlaceModel> WorkPlaces;//场所地点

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

    public int getAllowLocationErrorRange() {
        return AllowLocationErrorRange;
    }

    public void setAllowLocationErrorRange(int allowLocationErrorRange) {
        AllowLocationErrorRange = allowLocationErrorRange;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getOffTime() {
        return OffTime;
    }

    public void setOffTime(int offTime) {
        OffTime = offTime;
    }

    public int getOnTime() {
        return OnTime;
    }

    public void setOnTime(int onTime) {
        OnTime = onTime;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public List<UtdShiftScheduleUserWorkDayModel> getUserWorkDays() {
        return UserWorkDays;
    }

    public void setUserWorkDays(List<UtdShiftScheduleUserWorkDayModel> userWorkDays) {
        UserWorkDays = userWorkDays;
    }

    public List<UtdShiftWifiModel> getWifis() {
        return Wifis;
    }

    public void setWifis(List<UtdShiftWifiModel> wifis) {
        Wifis = wifis;
    }

    public List<UtdShiftWorkPlaceModel> getWorkPlaces() {
        return WorkPlaces;
    }

    public void setWorkPlaces(List<UtdShiftWorkPlaceModel> workPlaces) {
        WorkPlaces = workPlaces;
    }
}
