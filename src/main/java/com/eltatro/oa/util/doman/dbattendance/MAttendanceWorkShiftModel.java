/*
 * Serializable model of one work shift for a date, with two groups of fields sharing one object.
 * The public fields describe the shift: its int ShiftInfoId, name, date, check slots and WiFi
 * networks. The private fields hold the details of one punch: check type, WiFi name, MAC address,
 * coordinates, place name and device id. bundleParams copies the punch details, the date and the
 * shift id into a caller's Map as string-keyed parameters, so the setters for those values must
 * run before it.
 */
package com.eltatro.oa.util.doman.dbattendance;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MAttendanceWorkShiftModel implements Serializable {
    public int ShiftInfoId;
    public String ShiftName;
    public String AttendanceDate;
    public List<MAttendanceWorkShiftHourModel> WorkShiftHourList;
    public List<MAttendanceShiftWifiModel> WifiList;

    public int getShiftInfoId() {
        return ShiftInfoId;
    }

    public void setShiftInfoId(int shiftInfoId) {
        ShiftInfoId = shiftInfoId;
    }

    public String getShiftName() {
        return ShiftName;
    }

    public void setShiftName(String shiftName) {
        ShiftName = shiftName;
    }

    public String getAttendanceDate() {
        return AttendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        AttendanceDate = attendanceDate;
    }

    public List<MAttendanceWorkShiftHourModel> getWorkShiftHourList() {
        return WorkShiftHourList;
    }

    public void setWorkShiftHourList(List<MAttendanceWorkShiftHourModel> workShiftHourList) {
        WorkShiftHourList = workShiftHourList;
    }

    public List<MAttendanceShiftWifiModel> getWifiList() {
        return WifiList;
    }

    public void setWifiList(List<MAttendanceShiftWifiModel> wifiList) {
        WifiList = wifiList;
    }

    /**
     * These private fields are reached only through the accessors below, and nothing in this class
     * sets them, so they stay null or 0 until a caller does.
     */
    private int CheckType;
    private String WifiName;
    private String Longitude;
    private String Latitude;
    private String PlaceName;
    private String MacAddress;
    private String DeviceId;

    public int getCheckType() {
        return CheckType;
    }

    public void setCheckType(int checkType) {
        CheckType = checkType;
    }

    public String getWifiName() {
        return WifiName;
    }

    public void setWifiName(String wifiName) {
        WifiName = wifiName;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String macAddress) {
        MacAddress = macAddress;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    /**
     * Adds entries to the given map and returns nothing. Any existing entries with the same keys
     * are replaced, as Map.put does, and the raw Map type lets any key and value types through.
     */
    public void bundleParams(Map args) {
        // These six String values are put as they stand, so an unset one lands in the map as a
        // null value; whether that is accepted depends on the Map implementation passed in.
        args.put("WifiName", getWifiName());
        args.put("MacAddress", getMacAddress());
        args.put("PlaceName", getPlaceName());
        args.put("DeviceId", getDeviceId());
        args.put("Latitude", getLatitude());
        args.put("Longitude", getLongitude());
        // Concatenating with an empty string turns the int into decimal text, so CheckType 2 is
        // sent as "2" under the key PunchType, a different name from the field.
        args.put("PunchType", "" + getCheckType());
        // The same concatenation turns a null AttendanceDate into the four-character text "null"
        // rather than a null value.
        args.put("AttendanceDate", "" + getAttendanceDate());
        // A ShiftInfoId of 0 counts as unset and the key is left out of the map. Any other value
        // is added as text, so 15 becomes "15", and negative values are added too.
        if (getShiftInfoId() != 0) {
            args.put("ShiftInfoId", "" + getShiftInfoId());
        }
    }
}
