/*
 * Carries only integer on and off times with no date parts. AttendanceSettingModel lists it as its
 * configured work hours.
 */
package com.eltatro.oa.util.doman.kaoqin;

public class AttendanceWorkHourSimpleModel {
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
