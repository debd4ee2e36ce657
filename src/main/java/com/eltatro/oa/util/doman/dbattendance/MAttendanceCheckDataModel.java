/*
 * Serializable record of one attendance check: a time string, an int CheckMethod code, coordinates
 * and a place name as Strings, a WiFi name, an attached FileModel, an abnormal flag and a
 * description. Every field is public and also has a plain getter and setter over the same value.
 * MAttendanceDeptWorkUserModel keeps a list of these per user, and MAttendanceWorkShiftHourModel
 * holds one per check slot.
 */
package com.eltatro.oa.util.doman.dbattendance;

import com.eltatro.base.util.doman.doc.other.FileModel;

import java.io.Serializable;

public class MAttendanceCheckDataModel implements Serializable {
    public String CheckTime;
    public int CheckMethod;
    /**
     * Longitude and Latitude are Strings, so this class enforces no numeric range or format on
     * them; any parsing is left to the code that reads them.
     */
    public String Longitude;
    public String Latitude;
    public String PlaceName;
    public String WifiName;
    public FileModel File;
    public boolean IsAbnormal;
    public String Description;

    public String getCheckTime() {
        return CheckTime;
    }

    public void setCheckTime(String checkTime) {
        CheckTime = checkTime;
    }

    public int getCheckMethod() {
        return CheckMethod;
    }

    public void setCheckMethod(int checkMethod) {
        CheckMethod = checkMethod;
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

    public String getWifiName() {
        return WifiName;
    }

    public void setWifiName(String wifiName) {
        WifiName = wifiName;
    }

    public FileModel getFile() {
        return File;
    }

    public void setFile(FileModel file) {
        File = file;
    }

    /**
     * The accessor keeps the field name after the is prefix, so JavaBeans introspection sees the
     * property as isAbnormal, matching setIsAbnormal, rather than abnormal.
     */
    public boolean isIsAbnormal() {
        return IsAbnormal;
    }

    public void setIsAbnormal(boolean isAbnormal) {
        IsAbnormal = isAbnormal;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
