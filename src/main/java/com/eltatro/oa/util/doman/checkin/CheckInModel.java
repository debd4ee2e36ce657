/*
 * Holds one check-in record: its ID, the person and their avatar, the time, and the place with its
 * coordinates.
 */
package com.eltatro.oa.util.doman.checkin;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 签到
 */
public class CheckInModel implements Serializable {

	/**
	 * This field has the same name as its type ID, so getID returns this field.
	 */
	private ID ID;	// 签到ID
	private String EntUserName;	// 签到人
	private String LogoUrl;	// 签到人头像
	private String CheckInTime;	// 签到时间
	private String PlaceName;	// 地点名称
	private String Longitude;	// 经度
	private String Latitude;	// 纬度

	public ID getID() {
		return ID;
	}

	public String getEntUserName() {
		return EntUserName;
	}

	public String getLogoUrl() {
		return LogoUrl;
	}

	public String getCheckInTime() {
		return CheckInTime;
	}

	public String getPlaceName() {
		return PlaceName;
	}

	public String getLongitude() {
		return Longitude;
	}

	public String getLatitude() {
		return Latitude;
	}
}
