/*
 * Mutable holder for one day in the attendance date picker, with the same day kept as a full date
 * string, a short date string and a weekday label; nothing is checked or derived.
 */
package com.eltatro.oa.ui.kaoqin.zidingyi;

/**
 * 考勤日期选择列表中的一天：完整日期、短日期与星期
 */
public class Time60Model {
	private String longTime;
	private String shortTime;
	private String weekDay;

	public String getLongTime() {
		return longTime;
	}

	public void setLongTime(String longTime) {
		this.longTime = longTime;
	}

	public String getShortTime() {
		return shortTime;
	}

	public void setShortTime(String shortTime) {
		this.shortTime = shortTime;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}
}
