/*
 * Serializable settings of one regular shift: its id and name, the date range it covers, explicit
 * dates to include or exclude, on and off times, the allowed location error, the assigned users,
 * and the wifi networks and work places accepted for checking. It holds only plain fields with
 * getters and setters. No field is validated, defaulted or derived from another, so every list
 * getter returns null until set.
 */
package com.eltatro.oa.util.doman.attendance;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * 普通排班（普通班制）
 */
public class UtdShiftNormalModel implements Serializable{
    /**
     * Plain int with no range check, so zero and negative values are stored as given.
     */
    private int AllowLocationErrorRange;//允许位置误差范围
    private String EndDate;//排班结束时间
    /**
     * Both date lists hold strings in whatever format the sender uses, and nothing here stops a
     * date from appearing in both lists.
     */
    private List<String> NeedWorkDays;//需要排班的日期
    private List<String> NotNeedWorkDays;//不需要排班的日期

    /**
     * Times are ints while dates are strings, and nothing checks that OffTime falls after OnTime.
     */
    private int OffTime;//下班时间
    private int OnTime;//上班时间
    private ID ShiftID;
    private String ShiftName;//班次名称
    private String StartDate;//排班开始时间

    /**
     * Users are listed directly here, whereas the roster shift model instead pairs each user with
     * that user's own days.
     */
    private List<UserModel> Users;
    private List<UtdShiftWifiModel> Wifis;//wifi列表
    /**
     * Stored independently of the date lists, and nothing recomputes it when they change.
     */
    private int WorkDays;//工作天数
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

    public List<String> getNeedWorkDays() {
        return NeedWorkDays;
    }

    public void setNeedWorkDays(List<String> needWorkDays) {
        NeedWorkDays = needWorkDays;
    }

    public List<String> getNotNeedWorkDays() {
        return NotNeedWorkDays;
    }

    public void setNotNeedWorkDays(List<String> notNeedWorkDays) {
        NotNeedWorkDays = notNeedWorkDays;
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

    public List<UserModel> getUsers() {
        return Users;
    }

    public void setUsers(List<UserModel> users) {
        Users = users;
    }

    public List<UtdShiftWifiModel> getWifis() {
        return Wifis;
    }

    public void setWifis(List<UtdShiftWifiModel> wifis) {
        Wifis = wifis;
    }

    public int getWorkDays() {
        return WorkDays;
    }

    public void setWorkDays(int workDays) {
        WorkDays = workDays;
    }

    public List<UtdShiftWorkPlaceModel> getWorkPlaces() {
        return WorkPlaces;
    }

    public void setWorkPlaces(List<UtdShiftWorkPlaceModel> workPlaces) {
        WorkPlaces = workPlaces;
    }
}
