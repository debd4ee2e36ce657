/*
 * Holds the data sent for one clock-in: the coordinates and place name, an optional photo
 * FileModel, and the wifi name and MAC address. Unlike AttendanceCheckDataModel, it carries no
 * time, no method and no abnormal flag, and it implements Serializable.
 */
package com.eltatro.oa.util.doman.kaoqin;

import com.eltatro.base.util.doman.doc.other.FileModel;

import java.io.Serializable;

public class AttendanceDakaModel implements Serializable{
	/**
	 * 经度
	 */
	public String Longitude;
	/**
	 * 纬度
	 */
	public String Latitude;
	/**
	 * 拍照文件
	 */
	public FileModel File;

	/**
	 * 位置名称
	 */
	public String PlaceName;
	/**
	 * wifi名称
	 */
	public String WifiName;
	/**
	 * mac地址
	 */
	public String MacAddress;
	/**
	 * The coordinates stay strings, exactly as the sender supplied them, with no conversion or
	 * checks.
	 */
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
	public String getMacAddress() {
		return MacAddress;
	}
	public void setMacAddress(String macAddress) {
		MacAddress = macAddress;
	}
	/**
	 * File stays null unless a photo is set, and the getter returns it unchanged.
	 */
	public FileModel getFile() {
		return File;
	}
	public void setFile(FileModel file) {
		File = file;
	}
}
