/*
 * Wraps the list of check-ins saved on the device that have not yet been sent.
 */
package com.eltatro.oa.util.doman.checkin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存在本地、还没发送的签到
 */
public class CheckInListLocalModel implements Serializable {

	/**
	 * Starts as an empty list, so a new instance never returns null; callers add to and remove
	 * from this same list.
	 */
	private List<CheckInLocalModel> list = new ArrayList<CheckInLocalModel>();	// 保存在本地、还没发送的签到

	public List<CheckInLocalModel> getList() {
		return list;
	}
}
