/*
 * One month of the attendance calendar: its year plus the ordered day cells, with leading blank
 * cells first, as filled by AttendanceDateUtils.getDateList.
 */
package com.eltatro.oa.ui.dbattendance.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttendanceDateModel implements Serializable {
	private int timeYear;
	private List<AttendanceDateDayModel> list;

	/**
	 * The list starts empty, so getList returns null only after setList(null).
	 */
	public AttendanceDateModel() {
		list = new ArrayList<AttendanceDateDayModel>();
	}

	public List<AttendanceDateDayModel> getList() {
		return list;
	}

	public void setList(List<AttendanceDateDayModel> list) {
		this.list = list;
	}

	public int getTimeYear() {
		return timeYear;
	}

	public void setTimeYear(int timeYear) {
		this.timeYear = timeYear;
	}

}
