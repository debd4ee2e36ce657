/*
 * Abstract base for the month and week units; it hands the day lists, header format and today to
 * CalendarUnit, moving the format to the third argument.
 */
package com.eltatro.oa.ui.schedulenew.calendarView.widget;

import com.eltatro.oa.ui.schedulenew.calendarView.util.CalendarUnit;
import com.eltatro.oa.util.doman.schedulenew.CalendarDayNewModel;

import java.util.List;

public abstract class RangeUnit extends CalendarUnit {

    protected RangeUnit(List<CalendarDayNewModel> monthColumns, String headerFormat, List<CalendarDayNewModel> datas, CalendarDayNewModel today) {
        super(monthColumns, datas, headerFormat, today);
    }



}
