/*
 * Serializable holder for one calendar page: the date text it was built from, a title for the week
 * view, and the list of day cells.
 */
package com.eltatro.oa.ui.dbattendance.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个月（或一周）的日历格子，month为生成时所用的日期文本，showStr为周视图的标题
 */
public class CalendarDateModel implements Serializable {
	private String month;
	private String showStr;
	/**
	 * Starts as an empty list, so getDayModelList returns non-null unless a setter passes null.
	 * Serializing also writes each CalendarDateDayModel, so that type must stay serializable.
	 */
	private List<CalendarDateDayModel> dayModelList = new ArrayList<CalendarDateDayModel>();

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getShowStr() {
		return showStr;
	}

	public void setShowStr(String showStr) {
		this.showStr = showStr;
	}

	public List<CalendarDateDayModel> getDayModelList() {
		return dayModelList;
	}

	public void setDayModelList(List<CalendarDateDayModel> dayModelList) {
		this.dayModelList = dayModelList;
	}
}
