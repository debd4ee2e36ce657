/*
 * Serializable month view: a list of CalendarDayNewModel days plus a Right string, each a public
 * field with a plain getter and setter.
 */
package com.eltatro.oa.util.doman.schedulenew;

import java.io.Serializable;
import java.util.List;

public class CalendarMonthNewModel implements Serializable {

	public List<CalendarDayNewModel> CalendarDayModelList;
	public String Right;

	public List<CalendarDayNewModel> getCalendarDayModelList() {
		return CalendarDayModelList;
	}

	public void setCalendarDayModelList(
			List<CalendarDayNewModel> calendarDayModelList) {
		CalendarDayModelList = calendarDayModelList;
	}

	public String getRight() {
		return Right;
	}

	public void setRight(String right) {
		Right = right;
	}

}
