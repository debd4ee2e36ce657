/*
 * One nearby client: ID, name, place and coordinates, plus a ready-made distance text.
 * DistanceDescription is display text, not a number, so sorting it as a string does not order
 * clients by distance.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 附近的客户
 */
public class NCrmClientForNearbyModel implements Serializable {

	public ID ClientID;	// 客户ID
	public String Name;	// 客户名称
	public String PlaceName;	// 地点名称
	public String Longitude;	// 经度
	public String Latitude;	// 纬度
	public String DistanceDescription;	// 距离

	public ID getClientID() {
		return ClientID;
	}

	public String getName() {
		return Name;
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

	public String getDistanceDescription() {
		return DistanceDescription;
	}
}
