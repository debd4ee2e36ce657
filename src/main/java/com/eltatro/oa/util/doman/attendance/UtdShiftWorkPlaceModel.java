/*
 * Holds one attendance location of a shift as a name and longitude and latitude strings. All
 * fields are settable, and the coordinates are kept as text with no parsing.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;

/**
 * 班次的考勤地点
 */
public class UtdShiftWorkPlaceModel implements Serializable {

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
