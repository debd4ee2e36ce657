/*
 * Holds the clock-in settings: the SMS reminder switch, the work days as one int, the simple on
 * and off work hours, the allowed places and the allowed wifis.
 */
package com.eltatro.oa.util.doman.kaoqin;

import java.util.List;

public class AttendanceSettingModel {

	/**
	 *  打卡异常，短信提醒用户的打卡设置
	 */
	public boolean RemindMsg;
	
	/**
	 * 工作日集合
	 */
	public int WorkDays;
	
	/**
	 * 工作时间
	 */
	public List<AttendanceWorkHourSimpleModel> WorkHours;
	
	/**
	 * 打卡地点
	 */
	public List<AttendanceWorkPlaceModel> WorkPlaces;
	
	/**
	 * wifi打卡
	 */
	public List<AttendanceWifiModel> Wifis;

	public boolean isRemindMsg() {
		return RemindMsg;
	}

	public void setRemindMsg(boolean remindMsg) {
		RemindMsg = remindMsg;
	}

	/**
	 * The whole set of work days is held in one int, and this class applies no encoding or range
	 * checks to it.
	 */
	public int getWorkDays() {
		return WorkDays;
	}

	public void setWorkDays(int workDays) {
		WorkDays = workDays;
	}

	/**
	 * Work hours here are AttendanceWorkHourSimpleModel entries, which carry only integer on and
	 * off times. AttendanceMyModel and AttendanceDeptModel instead use AttendanceWorkHourModel,
	 * which adds date-time strings.
	 */
	public List<AttendanceWorkHourSimpleModel> getWorkHours() {
		return WorkHours;
	}

	public void setWorkHours(List<AttendanceWorkHourSimpleModel> workHours) {
		WorkHours = workHours;
	}

	public List<AttendanceWorkPlaceModel> getWorkPlaces() {
		return WorkPlaces;
	}

	public void setWorkPlaces(List<AttendanceWorkPlaceModel> workPlaces) {
		WorkPlaces = workPlaces;
	}

	public List<AttendanceWifiModel> getWifis() {
		return Wifis;
	}

	public void setWifis(List<AttendanceWifiModel> wifis) {
		Wifis = wifis;
	}
}
