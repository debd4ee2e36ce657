/*
 * Serializable calendar day that holds a date string and a color; getDate returns the date passed
 * through TimeUtil.formatTime2, and equals and hashCode compare that formatted form.
 */
package com.eltatro.oa.util.doman.schedulenew;

import com.eltatro.oa.util.common.TimeUtil;

import java.io.Serializable;

public class CalendarDayNewModel implements Serializable {
	
	/**
	 * 当天的日期代表
	 */
	public String Date;
	
	/**
	 * 当前日期在当前月下所占的颜色
	 */
	public String Color;

	public String getDate() {
		return TimeUtil.formatTime2(Date);
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		Color = color;
	}

	/**
	 * Returns 0 when TimeUtil.isBigDay holds for the other day's formatted date against this day's
	 * raw Date, and -1 otherwise; it never returns a positive value.
	 */
	public int compareTo(CalendarDayNewModel two) {
		if (TimeUtil.isBigDay(two.getDate(), Date)) {
			return 0;
		} else {
			return -1;
		}
	}

	@Override
	public boolean equals(Object o) {
		boolean flag;
		try {
			flag = getDate().equals(((CalendarDayNewModel) o).getDate());
		} catch (Exception e) {
			flag = super.equals(o);
		}
		return flag;
	}

	@Override
	public int hashCode() {
		try {
			String d = getDate();
			return d == null ? super.hashCode() : d.hashCode();
		} catch (Exception e) {
			return super.hashCode();
		}
	}
	
}
