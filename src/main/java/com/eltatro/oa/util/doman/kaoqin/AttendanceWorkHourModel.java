/*
 * Adds four date-time strings to the integer on and off times: the on and off date-times and a
 * border date-time for each. The strings are stored separately and are never derived from OnTime
 * or OffTime here, so whoever fills them must keep them consistent.
 */
package com.eltatro.oa.util.doman.kaoqin;

public class AttendanceWorkHourModel {
	/**
	 * 上班时间
	 */
	public int OnTime;
	/**
	 * 下班时间
	 */
	public int OffTime;
	
	/**
	 * 上班日期时间
	 */
	public String OnTimeDateTime;
	
	/**
	 * 下班日期时间
	 */
	public String OffTimeDateTime;
	
	/**
	 * 上班边界日期时间
	 */
	public String OnTimeBorderDateTime;
	
	
	/**
	 * 下班边界日期时间
	 */
	public String OffTimeBorderDateTime;
	
	/**
	 * The accessors are not grouped by field. setOnTime sits further down, next to the OffTime
	 * pair.
	 */
	public int getOnTime() {
		return OnTime;
	}
	public String getOnTimeDateTime() {
		return OnTimeDateTime;
	}
	public void setOnTimeDateTime(String onTimeDateTime) {
		OnTimeDateTime = onTimeDateTime;
	}
	public String getOffTimeDateTime() {
		return OffTimeDateTime;
	}
	public void setOffTimeDateTime(String offTimeDateTime) {
		OffTimeDateTime = offTimeDateTime;
	}
	/**
	 * The border values are stored like the other strings, with no order enforced against
	 * OnTimeDateTime or OffTimeDateTime.
	 */
	public String getOnTimeBorderDateTime() {
		return OnTimeBorderDateTime;
	}
	public void setOnTimeBorderDateTime(String onTimeBorderDateTime) {
		OnTimeBorderDateTime = onTimeBorderDateTime;
	}
	public String getOffTimeBorderDateTime() {
		return OffTimeBorderDateTime;
	}
	public void setOffTimeBorderDateTime(String offTimeBorderDateTime) {
		OffTimeBorderDateTime = offTimeBorderDateTime;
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
