/*
 * Holds one check-in point for the map: the user id and longitude and latitude strings.
 */
package com.eltatro.oa.util.doman.checkin;

import java.io.Serializable;

/**
 * 地图上的签到点
 */
public class CheckInSimpleModel implements Serializable {

	private String EntUserId;	// 签到人
	private String Longitude;	// 经度
	private String Latitude;	// 纬度

	public String getEntUserId() {
		return EntUserId;
	}

	public String getLongitude() {
		return Longitude;
	}

	public String getLatitude() {
		return Latitude;
	}
}
