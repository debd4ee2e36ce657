/*
 * Holds an on time and an off time as ints, with the same shape as AttendanceWorkHourSimpleModel.
 * Nothing here enforces an order or range between the two values.
 */
package com.eltatro.oa.util.doman.kaoqin;

public class AttendanceWorkHourForAddModel {
	/**
	 * 上班时间
	 */
	public int OnTime;
	
	/**
	 * 下班时间
	 */
	public int OffTime;

	public int getOnTime() {
		return OnTime;
	}

	public void setOnTime(int onTime) {
		OnTime = onTime;
	}

	public int getOffTime() {
		return OffTime;
	}

	public void setOffTime(int offTime) {
		OffTime = offTime;
	}
	
	
}
