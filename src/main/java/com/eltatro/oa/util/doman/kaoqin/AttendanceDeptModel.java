/*
 * Bundles a department view: the server time as a string, one AttendanceDeptDataModel per user
 * with that user's check records, and a list of AttendanceWorkHourModel work hours.
 */
package com.eltatro.oa.util.doman.kaoqin;

import java.util.List;

public class AttendanceDeptModel {
	/**
	 * ServerTime is a plain string that is never parsed here, so readers get exactly what the
	 * producer wrote.
	 */
	public String ServerTime;
	public List<AttendanceDeptDataModel> DeptUserCheckDatas;
	public List<AttendanceWorkHourModel> WorkHours;
	
	public List<AttendanceWorkHourModel> getWorkHours() {
		return WorkHours;
	}
	public void setWorkHours(List<AttendanceWorkHourModel> workHours) {
		WorkHours = workHours;
	}
	/**
	 * Every list getter here returns null until its setter runs.
	 */
	public List<AttendanceDeptDataModel> getDeptUserCheckDatas() {
		return DeptUserCheckDatas;
	}
	public void setDeptUserCheckDatas(List<AttendanceDeptDataModel> deptUserCheckDatas) {
		DeptUserCheckDatas = deptUserCheckDatas;
	}
	public String getServerTime() {
		return ServerTime;
	}
	public void setServerTime(String serverTime) {
		ServerTime = serverTime;
	}
}
