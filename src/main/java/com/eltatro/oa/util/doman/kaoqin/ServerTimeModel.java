/*
 * Carries three strings: the server time, an enable-attendance date and an attendance date.
 * ServerTime and EnableAttendanceDate are private and are reached only through their accessors,
 * while AttendanceDate is also a public field.
 */
package com.eltatro.oa.util.doman.kaoqin;

public class ServerTimeModel {

	private String ServerTime;
	private String EnableAttendanceDate;
	public String AttendanceDate;
	
	

	public String getAttendanceDate() {
		return AttendanceDate;
	}

	public void setAttendanceDate(String attendanceDate) {
		AttendanceDate = attendanceDate;
	}

	public String getServerTime() {
		return ServerTime;
	}

	public void setServerTime(String serverTime) {
		ServerTime = serverTime;
	}

	public String getEnableAttendanceDate() {
		return EnableAttendanceDate;
	}

	public void setEnableAttendanceDate(String enableAttendanceDate) {
		EnableAttendanceDate = enableAttendanceDate;
	}
}
