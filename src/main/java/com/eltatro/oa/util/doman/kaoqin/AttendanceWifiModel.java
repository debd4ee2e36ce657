/*
 * Pairs a wifi name with a MAC address. It is the element type of the Wifis lists in
 * AttendanceSettingModel and AttendanceMyModel.
 */
package com.eltatro.oa.util.doman.kaoqin;

public class AttendanceWifiModel {
	/**
	 * wifi名称
	 */
	public String WifiName;
	
	/**
	 * Mac地址
	 */
	public String MacAddress;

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
}
