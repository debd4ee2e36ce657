/*
 * Serializable record of one attendance check: how and when it was made, an optional note and
 * attachment files, an abnormal flag, the position, the place and wifi names, and a note for
 * checks made outside the range. Every field is a plain value set and read through accessors
 * without conversion, so the time and the coordinates stay strings exactly as received.
 */
package com.eltatro.oa.util.doman.attendance;

import com.eltatro.base.util.doman.doc.other.FileModel;

import java.io.Serializable;
import java.util.List;

/**
 * 打卡数据
 */

public class UtdCheckDataModel implements Serializable{
    /**
     * Kept as a raw int, and this class defines no meaning for its values.
     */
    private int CheckMethod;//	打卡方式
    private String CheckTime;//	打卡时间
    private String Description;//		备注
    /**
     * Stays null until set, because this getter supplies no empty list, unlike several list
     * wrappers in this package.
     */
    private List<FileModel> Files;//		附件
    private boolean IsAbnormal;//	是否异常
    /**
     * Latitude and longitude are strings, so any distance comparison must parse them elsewhere.
     */
    private String Latitude;//	纬度
    private String Longitude;//	经度
    private String PlaceName;//	地点名称
    private String WifiName;//	wifi名称
    private String OutRangeDescription;//	场地外描述

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public int getCheckMethod() {
        return CheckMethod;
    }

    public void setCheckMethod(int checkMethod) {
        CheckMethod = checkMethod;
    }

    public String getCheckTime() {
        return CheckTime;
    }

    public void setCheckTime(String checkTime) {
        CheckTime = checkTime;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public List<FileModel> getFiles() {
        return Files;
    }

    public void setFiles(List<FileModel> files) {
        Files = files;
    }

    public boolean isAbnormal() {
        return IsAbnormal;
    }

    public void setIsAbnormal(boolean isAbnormal) {
        IsAbnormal = isAbnormal;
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

    public String getOutRangeDescription() {
        return OutRangeDescription;
    }

    public void setOutRangeDescription(String outRangeDescription) {
        OutRangeDescription = outRangeDescription;
    }
}
