/*
 * Records one clock-in. It holds the time, an integer method code, the coordinates and place name
 * as strings, an optional photo FileModel, an abnormal flag, a wifi name and a description. It is
 * the element type of the check lists in AttendanceMyModel and AttendanceDeptDataModel.
 */
package com.eltatro.oa.util.doman.kaoqin;

import com.eltatro.base.util.doman.doc.other.FileModel;

public class AttendanceCheckDataModel {
	
	/**
	 * 打卡时间
	 */
	public String CheckTime;
	
	/**
	 * 打卡方式
	 */
	public int CheckMethod;
	
	/**
	 * 打卡经度
	 */
	public String Longitude;
	
	/**
	 * 打卡纬度
	 */
	public String Latitude;
	
	/**
	 * 打卡位置名称
	 */
	public String PlaceName;
	
	/**
	 * 拍照签到文件
	 */
	public FileModel File;
	
	/**
	 * 是否异常
	 */
	public boolean IsAbnormal;
	
	/**
	 * wifi名称
	 */
	public String WifiName;
	
	/**
	 * 描述
	 */
	public String Description;

	/**
	 * The time and the coordinates are kept as strings with no parsing or range checks, so their
	 * format is whatever the producer writes.
	 */
	public String getCheckTime() {
		return CheckTime;
	}

	public void setCheckTime(String checkTime) {
		CheckTime = checkTime;
	}

	/**
	 * CheckMethod is 0 until set. The class gives no meaning to the numbers it holds.
	 */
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

	/**
	 * File is null when no photo has been set, and nothing here requires one.
	 */
	public FileModel getFile() {
		return File;
	}

	public void setFile(FileModel file) {
		File = file;
	}

	/**
	 * The getter is named isIsAbnormal because the field name already begins with Is. Code that
	 * looks up the getter by name must use this spelling.
	 */
	public boolean isIsAbnormal() {
		return IsAbnormal;
	}

	public void setIsAbnormal(boolean isAbnormal) {
		IsAbnormal = isAbnormal;
	}

	public String getWifiName() {
		return WifiName;
	}

	public void setWifiName(String wifiName) {
		WifiName = wifiName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}
	
	
}
