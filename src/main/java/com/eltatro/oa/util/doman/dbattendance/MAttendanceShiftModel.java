/*
 * Attendance shift ID and name; the private fields have no setters, so they stay null unless
 * written reflectively.
 */
package com.eltatro.oa.util.doman.dbattendance;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 班次
 */
public class MAttendanceShiftModel implements Serializable {

	private ID ShiftID;	// 班次ID
	private String ShiftName;	// 班次名称

	public ID getShiftID() {
		return ShiftID;
	}

	public String getShiftName() {
		return ShiftName;
	}
}
