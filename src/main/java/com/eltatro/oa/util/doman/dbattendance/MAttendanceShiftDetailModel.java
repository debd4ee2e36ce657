/*
 * Serializable full definition of one shift: its ID and name, on and off times as ints, a
 * WorkDateType int, a WorkDateByWeek int, a list of date strings, and the work places and WiFi
 * networks that belong to it. Every field is public, with matching plain accessors that read and
 * write it directly. The list getters return whatever reference was stored, null included.
 */
package com.eltatro.oa.util.doman.dbattendance;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.List;

public class MAttendanceShiftDetailModel implements Serializable {
    public ID ShiftID;
    public String ShiftName;
    /**
     * OnTime and OffTime are plain ints with no unit or range checked here, and nothing requires
     * OffTime to be greater than OnTime.
     */
    public int OnTime;
    public int OffTime;
    /**
     * WorkDateType is an int code whose values this class does not check. WorkDateByWeek and
     * WorkDateByDateList are separate fields, and both are kept whatever code WorkDateType holds.
     */
    public int WorkDateType;
    public int WorkDateByWeek;
    public List<String> WorkDateByDateList;
    /**
     * Each Wifis entry pairs a network name with a MacAddress string. Both lists are stored as
     * given, with no copy and no null default.
     */
    public List<MAttendanceShiftWorkPlaceModel> WorkPlaces;
    public List<MAttendanceShiftWifiModel> Wifis;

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

    public int getWorkDateType() {
        return WorkDateType;
    }

    public void setWorkDateType(int workDateType) {
        WorkDateType = workDateType;
    }

    public int getWorkDateByWeek() {
        return WorkDateByWeek;
    }

    public void setWorkDateByWeek(int workDateByWeek) {
        WorkDateByWeek = workDateByWeek;
    }

    public List<String> getWorkDateByDateList() {
        return WorkDateByDateList;
    }

    public void setWorkDateByDateList(List<String> workDateByDateList) {
        WorkDateByDateList = workDateByDateList;
    }

    public List<MAttendanceShiftWorkPlaceModel> getWorkPlaces() {
        return WorkPlaces;
    }

    public void setWorkPlaces(List<MAttendanceShiftWorkPlaceModel> workPlaces) {
        WorkPlaces = workPlaces;
    }

    public List<MAttendanceShiftWifiModel> getWifis() {
        return Wifis;
    }

    public void setWifis(List<MAttendanceShiftWifiModel> wifis) {
        Wifis = wifis;
    }
}
