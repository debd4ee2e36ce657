/*
 * Carries the data of one attendance punch: the date and shift id, the on and off shift hours, a
 * Wi-Fi list, and where the punch came from (Wi-Fi name, MAC address, latitude and longitude as
 * strings, place name, device id and name). Callers fill the fields through the setters and then
 * call bundleParams to copy the request fields into a string-keyed map. The shift hours and the
 * Wi-Fi list are not written by bundleParams and are only reachable through their getters.
 */
package com.eltatro.oa.util.doman.attendance;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UtdWorkShiftModel implements Serializable {
    private String AttendanceDate;
    /**
     * bundleParams sends this under the key PunchType, not CheckType.
     */
    private int CheckType;
    private String DeviceId;
    private String DeviceName;
    private String Latitude;
    private String Longitude;
    private String MacAddress;
    /**
     * Not part of the map built by bundleParams.
     */
    private UtdWorkShiftHourModel OffWorkShiftHour;
    private UtdWorkShiftHourModel OnWorkShiftHour;
    private String PlaceName;
    private String ShiftId;
    /**
     * Not part of the map built by bundleParams.
     */
    private List<UtdShiftWifiModel> WifiList;
    private String WifiName;

    public UtdWorkShiftHourModel getOffWorkShiftHour() {
        return this.OffWorkShiftHour;
    }

    public void setOffWorkShiftHour(UtdWorkShiftHourModel utdWorkShiftHourModel) {
        this.OffWorkShiftHour = utdWorkShiftHourModel;
    }

    public UtdWorkShiftHourModel getOnWorkShiftHour() {
        return this.OnWorkShiftHour;
    }

    public void setOnWorkShiftHour(UtdWorkShiftHourModel utdWorkShiftHourModel) {
        this.OnWorkShiftHour = utdWorkShiftHourModel;
    }

    public String getAttendanceDate() {
        return this.AttendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.AttendanceDate = attendanceDate;
    }

    public String getShiftId() {
        return this.ShiftId;
    }

    public void setShiftId(String shiftId) {
        this.ShiftId = shiftId;
    }

    public List<UtdShiftWifiModel> getWifiList() {
        return this.WifiList;
    }

    public void setWifiList(List<UtdShiftWifiModel> list) {
        this.WifiList = list;
    }

    public int getCheckType() {
        return this.CheckType;
    }

    public void setCheckType(int checkType) {
        this.CheckType = checkType;
    }

    public String getWifiName() {
        return this.WifiName;
    }

    public void setWifiName(String wifiName) {
        this.WifiName = wifiName;
    }

    public String getLongitude() {
        return this.Longitude;
    }

    public void setLongitude(String longitude) {
        this.Longitude = longitude;
    }

    public String getLatitude() {
        return this.Latitude;
    }

    public void setLatitude(String latitude) {
        this.Latitude = latitude;
    }

    public String getPlaceName() {
        return this.PlaceName;
    }

    public void setPlaceName(String placeName) {
        this.PlaceName = placeName;
    }

    public String getMacAddress() {
        return this.MacAddress;
    }

    public void setMacAddress(String macAddress) {
        this.MacAddress = macAddress;
    }

    public String getDeviceId() {
        return this.DeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.DeviceId = deviceId;
    }

    public String getDeviceName() {
        return this.DeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.DeviceName = deviceName;
    }

    /**
     * Fills the caller's raw Map in place and returns nothing. Existing entries with the same keys
     * are overwritten. The seven String fields go in as they are, so an unset one becomes a null
     * value; a HashMap accepts this, but a Hashtable would throw NullPointerException.
     */
    public void bundleParams(Map map) {
        map.put("WifiName", getWifiName());
        map.put("MacAddress", getMacAddress());
        map.put("PlaceName", getPlaceName());
        map.put("DeviceId", getDeviceId());
        map.put("DeviceName", getDeviceName());
        map.put("Latitude", getLatitude());
        map.put("Longitude", getLongitude());
        // Appending "" turns the int into its decimal text; for example, a CheckType of 1 is
        // stored as "1".
        map.put("PunchType", getCheckType() + "");
        // The same concatenation on a String turns a null date into the text "null" rather than a
        // null value.
        map.put("AttendanceDate", getAttendanceDate() + "");
        // TextUtils.isEmpty is true for both null and "", so in those cases the ShiftId key is
        // left out rather than sent empty. A map reused from an earlier call keeps its old ShiftId
        // entry.
        if (!TextUtils.isEmpty(getShiftId())) {
            map.put("ShiftId", getShiftId() + "");
        }
    }
}
