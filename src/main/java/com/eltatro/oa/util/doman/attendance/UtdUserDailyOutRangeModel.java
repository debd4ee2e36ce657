/*
 * Holds one out-of-range category in the daily statistics: id, name and number of people.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;

/**
 * 不在考勤范围的统计
 */
public class UtdUserDailyOutRangeModel implements Serializable {

	private int Id;
	private String Name;	// 名称
	private int Count;	// 人数

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public int getCount() {
		return Count;
	}
}
