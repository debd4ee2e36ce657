/*
 * Serializable per-date summary for calendar user analysis: a date string, a total user count and
 * a list of CalendarUserAnalyseDetailModel groups.
 */
package com.eltatro.oa.util.doman.schedulenew;

import java.io.Serializable;
import java.util.List;

public class CalendarUserAnalyseModel implements Serializable {

	/**时间*/
	public String Date;

	/**总人数*/
	public int UserCount;
	
	/**列表*/
	public List<CalendarUserAnalyseDetailModel> CalendarUserAnalyseDetailList;

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	/**
	 * The total is stored as given and is not summed from the detail groups' counts.
	 */
	public int getUserCount() {
		return UserCount;
	}

	public void setUserCount(int userCount) {
		UserCount = userCount;
	}

	public List<CalendarUserAnalyseDetailModel> getCalendarUserAnalyseDetailList() {
		return CalendarUserAnalyseDetailList;
	}

	public void setCalendarUserAnalyseDetailList(
			List<CalendarUserAnalyseDetailModel> calendarUserAnalyseDetailList) {
		CalendarUserAnalyseDetailList = calendarUserAnalyseDetailList;
	}

}
