/*
 * A week calendar unit showing weekList while still receiving the full month grid and the
 * "yyyy年MM月" header format.
 */
package com.eltatro.oa.ui.schedulenew.calendarView.manager;

import com.eltatro.oa.ui.schedulenew.calendarView.widget.RangeUnit;
import com.eltatro.oa.util.doman.schedulenew.CalendarDayNewModel;

import java.util.List;

/**
 * 周视图：只显示月网格中的一行(7天)
 */
public class Week extends RangeUnit {

	public Week(CalendarDayNewModel today, List<CalendarDayNewModel> weekList, List<CalendarDayNewModel> monthList) {
		super(weekList, "yyyy年MM月", monthList, today);
	}

}
