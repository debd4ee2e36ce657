/*
 * Attendance location as a place name and a longitude and latitude pair, all private strings with
 * getters and setters. The coordinates are text, so parse them before comparing distances.
 */
package com.eltatro.oa.util.doman.kaoqin;

import java.io.Serializable;

/**
 * 考勤地点
 */
public class AttendanceWorkPlaceModel implements Serializable {

	private String Longitude;	// 经度
	private String Latitude;	// 纬度
	private String PlaceName;	// 地点名称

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
}
