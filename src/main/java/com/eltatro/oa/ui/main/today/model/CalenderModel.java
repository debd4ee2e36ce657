/*
 * Mutable holder for one calendar day: a day string, a weekday string and two remark lines, set
 * one by one through setters with no checks.
 */
package com.eltatro.oa.ui.main.today.model;

/**
 * 日历中的一天：日期、星期和两行备注
 */
public class CalenderModel {

	private String day;
	private String weekday;
	private String remark1;
	private String remark2;

	public void setDay(String day) {
		this.day = day;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}
}
