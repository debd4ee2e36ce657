/*
 * Place name and coordinates attached to a check-in event; the coordinates stay strings, so parse
 * them before any distance math.
 */
package com.eltatro.oa.util.doman.crm;

import java.io.Serializable;

/**
 * 客户动态中签到的附加数据
 */
public class DynamicExtraDataForCheckIn implements Serializable {

	public String PlaceName;	// 地点名称
	public String Longitude;	// 经度
	public String Latitude;	// 纬度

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
