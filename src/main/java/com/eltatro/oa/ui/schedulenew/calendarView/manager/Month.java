/*
 * A month calendar unit whose displayed days are the whole month grid, with a "yyyy年MM月" header.
 */
package com.eltatro.oa.ui.schedulenew.calendarView.manager;

import com.eltatro.oa.ui.schedulenew.calendarView.widget.RangeUnit;
import com.eltatro.oa.util.doman.schedulenew.CalendarDayNewModel;

import java.util.List;

/**
 * 月视图：显示整月的日历网格
 */
public class Month extends RangeUnit {

	public Month(CalendarDayNewModel today, List<CalendarDayNewModel> monthList) {
		super(monthList, "yyyy年MM月", monthList, today);
	}

}
