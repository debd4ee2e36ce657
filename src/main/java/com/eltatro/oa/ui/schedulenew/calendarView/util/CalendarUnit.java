/*
 * Holds one page of the calendar: the days to display, the full month grid they come from, today
 * and one selected day. Both lists are copied in the constructor, and null lists give empty ones.
 * The month shown in the header and used by isInMonth is taken from the middle entry of the grid,
 * falling back to the displayed days and then to the selection.
 */
package com.eltatro.oa.ui.schedulenew.calendarView.util;

import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.schedulenew.CalendarDayNewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 日历显示的一段日期（一月或一周）：要显示的日期、所在月的全部日期、今天和选中的日期
 */
public abstract class CalendarUnit {

	/** 要显示的日期，按7天一行 */
	private final List<CalendarDayNewModel> mDays = new ArrayList<CalendarDayNewModel>();
	/** 所在月的全部日期（日历网格） */
	private final List<CalendarDayNewModel> mDatas = new ArrayList<CalendarDayNewModel>();
	private final String mHeaderFormat;
	private final CalendarDayNewModel mToday;
	private CalendarDayNewModel mSelected;

	protected CalendarUnit(List<CalendarDayNewModel> monthColumns, List<CalendarDayNewModel> datas, String headerFormat,
			CalendarDayNewModel today) {
		if (monthColumns != null) {
			mDays.addAll(monthColumns);
		}
		if (datas != null) {
			mDatas.addAll(datas);
		}
		mHeaderFormat = headerFormat;
		mToday = today;
	}

	public List<CalendarDayNewModel> getDays() {
		return mDays;
	}

	public CalendarDayNewModel getFrom() {
		// When no days are shown, the selection is returned instead, and that can be null.
		return mDays.isEmpty() ? mSelected : mDays.get(0);
	}

	public CalendarDayNewModel getTo() {
		return mDays.isEmpty() ? mSelected : mDays.get(mDays.size() - 1);
	}

	public void select(CalendarDayNewModel day) {
		mSelected = day;
	}

	public void deselect(CalendarDayNewModel day) {
		// Clears only when the given day is the current selection; any other day leaves it in
		// place.
		if (mSelected != null && mSelected.equals(day)) {
			mSelected = null;
		}
	}

	public boolean isSelected(CalendarDayNewModel day) {
		return mSelected != null && mSelected.equals(day);
	}

	public boolean isToday(CalendarDayNewModel day) {
		return mToday != null && mToday.equals(day);
	}

	/**
	 * 日期是否属于所加载的月（网格首尾是相邻月的日期）
	 */
	public boolean isInMonth(CalendarDayNewModel day) {
		// Two days count as the same month when TimeUtil.formatTime2_10 gives equal strings for
		// them. This throws if getMonthDay returns null, which happens when both lists are empty
		// and nothing is selected.
		return TimeUtil.formatTime2_10(day.getDate()).equals(TimeUtil.formatTime2_10(getMonthDay().getDate()));
	}

	/**
	 * 标题：所加载的月（网格中间的日期所在月）
	 */
	public String getHeaderText() {
		CalendarDayNewModel day = getMonthDay();
		java.util.Date date = day == null ? null : TimeUtil.parse(day.getDate());
		// An empty string is returned when there is no reference day or TimeUtil.parse gives null.
		return date == null ? "" : new SimpleDateFormat(mHeaderFormat, Locale.CHINA).format(date);
	}

	private CalendarDayNewModel getMonthDay() {
		if (!mDatas.isEmpty()) {
			// The middle of the grid lies inside the loaded month, because neighbouring-month days
			// only fill the first and last rows. For example, a 42-day grid uses index 21.
			return mDatas.get(mDatas.size() / 2);
		}
		return mDays.isEmpty() ? mSelected : mDays.get(mDays.size() / 2);
	}

	/** 前后翻页不限 */
	public boolean hasNext() {
		return true;
	}

	public boolean hasPrev() {
		return true;
	}
}
