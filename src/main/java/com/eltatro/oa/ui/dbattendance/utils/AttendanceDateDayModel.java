/*
 * Holds one cell of a month grid built by AttendanceDateUtils. A cell is either a real day,
 * carrying its formatted date, month label ending in "月", day of month, description and epoch
 * millis, or a blank padding cell whose day is 0.
 */
package com.eltatro.oa.ui.dbattendance.utils;

import com.eltatro.oa.util.common.TimeUtil;

import java.io.Serializable;
import java.util.Calendar;

public class AttendanceDateDayModel implements Serializable {
	private String timeData = "";
	private int timeDay;
	private String timeDescription;
	private long timeInMillis = 0;
	private String timeMonth = "";
	private boolean isCheck = false;

	//构造
	public AttendanceDateDayModel(Calendar calendar, String timeDescription, boolean isShowTime) {
		// When isShowTime is false the calendar is never read, so timeDay becomes 0, timeData and
		// timeMonth stay "", and timeDescription stays null; getDateList uses this to pad the days
		// before the 1st.
		if (isShowTime) {
			setTimeData(TimeUtil.getTime2(calendar.getTime()));
			setTimeMonth(TimeUtil.getTimeMonth(calendar.getTime()) + "月");
			setTimeDay(calendar.get(Calendar.DAY_OF_MONTH));
			setTimeDescription(timeDescription);
			this.timeInMillis = calendar.getTimeInMillis();
		} else {
			setTimeDay(0);
		}
	}

	public String getTimeData() {
		return timeData;
	}

	public void setTimeData(String timeData) {
		this.timeData = timeData;
	}

	public int getTimeDay() {
		return timeDay;
	}

	public void setTimeDay(int timeDay) {
		this.timeDay = timeDay;
	}

	public String getTimeDescription() {
		return timeDescription;
	}

	public void setTimeDescription(String timeDescription) {
		this.timeDescription = timeDescription;
	}

	public String getTimeMonth() {
		return timeMonth;
	}

	public void setTimeMonth(String timeMonth) {
		this.timeMonth = timeMonth;
	}
}
