/*
 * Check-in extra data reduced to the place name alone, with a read-only getter.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * 客户动态中签到的附加数据
 */
public class ClientDynamicExtraDataForCheckIn implements Serializable {

	public String PlaceName;	// 地点名称

	public String getPlaceName() {
		return PlaceName;
	}
}
