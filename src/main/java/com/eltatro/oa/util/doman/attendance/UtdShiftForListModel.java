/*
 * Holds one shift in a list: id, name, type, status, validity dates, times and a workday
 * description, all read-only.
 */
package com.eltatro.oa.util.doman.attendance;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 班次（列表）
 */
public class UtdShiftForListModel implements Serializable {

	private ID ShiftID;	// 班次ID
	private String ShiftName;	// 班次名称
	private int Type;	// 1 普通班次，2 倒班
	private int Status;	// 状态
	private String StartDate;	// 生效日期
	private String EndDate;	// 结束日期
	/**
	 * Minutes from midnight; for example, 540 is 09:00.
	 */
	private int OnTime;	// 上班时间（分钟）
	/**
	 * Values above 1440 run into the next day; for example, 1560 gives 1560 - 1440 = 120, which is
	 * 02:00 the next day.
	 */
	private int OffTime;	// 下班时间（分钟），超过1440为次日
	private String WorkDaysDescription;	// 工作日描述

	public ID getShiftID() {
		return ShiftID;
	}

	public String getShiftName() {
		return ShiftName;
	}

	public int getType() {
		return Type;
	}

	public int getStatus() {
		return Status;
	}

	public String getStartDate() {
		return StartDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public int getOnTime() {
		return OnTime;
	}

	public int getOffTime() {
		return OffTime;
	}

	public String getWorkDaysDescription() {
		return WorkDaysDescription;
	}
}
