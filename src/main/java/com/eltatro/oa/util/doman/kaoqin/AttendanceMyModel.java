/*
 * Collects one user's clock-in state. It holds the user's check records, the button type and
 * description, an abnormal flag, the server's current time, the allowed wifis, and work hours that
 * carry full date-times. The lists stay null until set, and ButtonType is 0 until set.
 */
package com.eltatro.oa.util.doman.kaoqin;

import java.util.List;

public class AttendanceMyModel {
	/**
	 * 打卡时间列表
	 */
	public List<AttendanceCheckDataModel> CheckDatas;
	/**
	 * 打卡按钮类型
	 */
	public int ButtonType;
	/**
	 * 是否异常
	 */
	public boolean IsAbnormal;
	/**
	 * 打卡按钮描述
	 */
	public String ButtonDescription;
	
	/**
	 * 服务器当前时间
	 */
	public String ServerTime;
	
	/**
	 * 可用的wifi
	 */
	public List<AttendanceWifiModel> Wifis;
	
	/**
	 * 工作时间
	 */
	public List<AttendanceWorkHourModel> WorkHours;
	
	/**
	 * Wifis uses AttendanceWifiModel, the same type AttendanceSettingModel stores, so configured
	 * wifi entries can be placed here without conversion.
	 */
	public List<AttendanceWifiModel> getWifis() {
		return Wifis;
	}
	public void setWifis(List<AttendanceWifiModel> wifis) {
		Wifis = wifis;
	}
	public List<AttendanceCheckDataModel> getCheckDatas() {
		return CheckDatas;
	}
	public void setCheckDatas(List<AttendanceCheckDataModel> checkDatas) {
		CheckDatas = checkDatas;
	}
	/**
	 * WorkHours uses AttendanceWorkHourModel, which adds date-time strings to the integer times
	 * kept in AttendanceSettingModel.
	 */
	public List<AttendanceWorkHourModel> getWorkHours() {
		return WorkHours;
	}
	public void setWorkHours(List<AttendanceWorkHourModel> workHours) {
		WorkHours = workHours;
	}
	public int getButtonType() {
		return ButtonType;
	}
	public void setButtonType(int buttonType) {
		ButtonType = buttonType;
	}
	/**
	 * Like AttendanceCheckDataModel, the getter is spelled isIsAbnormal because the field name
	 * starts with Is.
	 */
	public boolean isIsAbnormal() {
		return IsAbnormal;
	}
	public void setIsAbnormal(boolean isAbnormal) {
		IsAbnormal = isAbnormal;
	}
	public String getButtonDescription() {
		return ButtonDescription;
	}
	public void setButtonDescription(String buttonDescription) {
		ButtonDescription = buttonDescription;
	}
	public String getServerTime() {
		return ServerTime;
	}
	public void setServerTime(String serverTime) {
		ServerTime = serverTime;
	}
}
