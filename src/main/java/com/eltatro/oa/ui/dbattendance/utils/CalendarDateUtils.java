/*
 * Builds Monday-first calendar grids for month and week views and memoizes them in two static
 * maps. getOneMonthData and getOneWeekData are synchronized and return a cached model when one
 * exists. getInitList and getWeekInitList request the previous, current and next month or week
 * through them, so repeated calls share the same model objects. Each day cell is a
 * CalendarDateDayModel snapshot of a Calendar that walks forward one day at a time.
 */
package com.eltatro.oa.ui.dbattendance.utils;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.common.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CalendarDateUtils {
	/**
	 * Week entries are keyed by the week's Monday formatted with getTime2, and month entries by
	 * the exact string passed in, so two spellings of one month are cached separately.
	 */
	private static HashMap<String, CalendarDateModel> weekCalendarMap = new HashMap<String, CalendarDateModel>();
	private static HashMap<String, CalendarDateModel> monthCalendarMap = new HashMap<String, CalendarDateModel>();

	/**
	 * The grid starts on the Monday on or before the 1st and ends on the Sunday on or after the
	 * last day. For a 31-day month starting Wednesday, dayInWeekDay is 3 and dayCount is 33; 33 %
	 * 7 = 5 gives dayCount2 = 2, for 35 cells.
	 */
	public static synchronized CalendarDateModel getOneMonthData(String time) {
		//先看是否在缓存里
		if (monthCalendarMap.containsKey(time)) {
			CalendarDateModel MonthModel = monthCalendarMap.get(time);
			if (MonthModel != null) {
				return MonthModel;
			}
		}
		//需要去创建
		CalendarDateModel model = new CalendarDateModel();

		List<CalendarDateDayModel> dayModelList = new ArrayList<CalendarDateDayModel>();
		model.setMonth(time);
		String timeyear = TimeUtil.getYear10(time);
		String timemonth = TimeUtil.getMonth10(time);
		// A non-numeric year or month part throws NumberFormatException before anything is cached.
		int nowYear = Integer.valueOf(timeyear);
		int nowMonth = Integer.valueOf(timemonth) - 1;

		Calendar hour11 = Calendar.getInstance();

		hour11.set(Calendar.YEAR, nowYear);
		hour11.set(Calendar.MONTH, nowMonth);
		hour11.set(Calendar.DAY_OF_MONTH, 1);

		hour11.set(Calendar.SECOND, 0);
		hour11.set(Calendar.MINUTE, 0);

		//本月日数
		int maxDate = hour11.getActualMaximum(Calendar.DAY_OF_MONTH);
		int dayInWeek = hour11.get(Calendar.DAY_OF_WEEK);
		int dayInWeekDay = dayInWeek - 1;
		if (dayInWeekDay == 0) {
			dayInWeekDay = 7;
		}
		//一号是周几
		//把日期往前调整到0
		hour11.add(Calendar.DAY_OF_MONTH, 0 - (dayInWeekDay - 1));
		//多少天
		int dayCount = maxDate + dayInWeekDay - 1;
		int dayCount2 = 0;
		if (dayCount % 7 > 0) {
			dayCount2 = 7 - dayCount % 7;
		}

		// Each cell snapshots the calendar before it advances, so consecutive cells are
		// consecutive days.
		for (int i2 = 0; i2 < dayCount + dayCount2; i2++) {
			dayModelList.add(new CalendarDateDayModel(hour11, ""));
			hour11.add(Calendar.DAY_OF_MONTH, 1);
		}
		model.setDayModelList(dayModelList);
		L.d("month:" + time + "--size:" + dayModelList.size());
		monthCalendarMap.put(time, model);
		return model;
	}

	/**
	 * Not synchronized itself; each getOneMonthData call locks separately. Because add rolls over
	 * the year, a January input yields the prior December, January and February.
	 */
	public static List<CalendarDateModel> getInitList(String time) {
		List<CalendarDateModel> calendarList = new ArrayList<CalendarDateModel>();

		String timeyear = TimeUtil.getYear10(time);
		String timemonth = TimeUtil.getMonth10(time);
		int nowYear = Integer.valueOf(timeyear);
		int nowMonth = Integer.valueOf(timemonth) - 1;

		Calendar hour11 = Calendar.getInstance();

		hour11.set(Calendar.YEAR, nowYear);
		hour11.set(Calendar.MONTH, nowMonth);
		hour11.set(Calendar.DAY_OF_MONTH, 1);

		hour11.set(Calendar.SECOND, 0);
		hour11.set(Calendar.MINUTE, 0);

		// The day is already 1, so stepping back a month cannot overflow into a different month.
		hour11.add(Calendar.MONTH, -1);

		for (int i = 0; i < 3; i++) {
			calendarList.add(getOneMonthData(hour11.get(Calendar.YEAR) + "-" + (hour11.get(Calendar.MONTH) + 1)));
			hour11.add(Calendar.MONTH, 1);
		}
		return calendarList;
	}

	/**
	 * Any day is first moved to the Monday of its week before the cache lookup, so all seven days
	 * share one model; setMonth records whichever day string first created it.
	 */
	public static synchronized CalendarDateModel getOneWeekData(String time) {
		String timeyear = TimeUtil.getYear7(time);
		String timemonth = TimeUtil.getMonth7(time);
		String timeday = TimeUtil.getDay7(time);
		int nowYear = Integer.valueOf(timeyear);
		int nowMonth = Integer.valueOf(timemonth) - 1;
		int nowDay = Integer.valueOf(timeday);

		Calendar hour11 = Calendar.getInstance();

		hour11.set(Calendar.YEAR, nowYear);
		hour11.set(Calendar.MONTH, nowMonth);
		hour11.set(Calendar.DAY_OF_MONTH, nowDay);

		hour11.set(Calendar.SECOND, 0);
		hour11.set(Calendar.MINUTE, 0);

		int dayInWeek = hour11.get(Calendar.DAY_OF_WEEK);
		int dayInWeekDay = dayInWeek - 1;
		if (dayInWeekDay == 0) {
			dayInWeekDay = 7;
		}
		//把日期往前调整到本周一
		hour11.add(Calendar.DAY_OF_MONTH, 0 - (dayInWeekDay - 1));
		String startTime = TimeUtil.getTime2(hour11.getTime());

		//先看是否在缓存里
		if (weekCalendarMap.containsKey(startTime)) {
			CalendarDateModel MonthModel = weekCalendarMap.get(startTime);
			if (MonthModel != null) {
				return MonthModel;
			}
		}
		//需要去创建
		CalendarDateModel model = new CalendarDateModel();

		List<CalendarDateDayModel> dayModelList = new ArrayList<CalendarDateDayModel>();
		model.setMonth(time);

		//多少天
		int dayCount = 7;
		// If one of the seven days is a 1st, the label is that month's first week. Otherwise, on
		// the Sunday, the week number is day/7 rounded up in the Sunday's month: the 17th gives
		// 17/7 = 2 with remainder 3, so week 3, passed through StringUtils.transition.
		boolean isHasShow = false;
		for (int i2 = 0; i2 < dayCount; i2++) {
			dayModelList.add(new CalendarDateDayModel(hour11, ""));

			int days = hour11.get(Calendar.DAY_OF_MONTH);
			if (days == 1) {
				isHasShow = true;
				model.setShowStr(hour11.get(Calendar.YEAR) + "年" + (hour11.get(Calendar.MONTH) + 1) + "月"
						+ "  第一周");
			} else if (i2 == dayCount - 1 && isHasShow == false) {
				int weekNum = days / 7;
				if (days % 7 > 0) {
					weekNum++;
				}
				model.setShowStr(hour11.get(Calendar.YEAR) + "年" + (hour11.get(Calendar.MONTH) + 1) + "月"
						+ "  第" + StringUtils.transition(weekNum + "") + "周");
			}
			hour11.add(Calendar.DAY_OF_MONTH, 1);
		}
		model.setDayModelList(dayModelList);
		weekCalendarMap.put(startTime, model);
		return model;
	}

	/**
	 * Steps back 7 days, then requests three consecutive weeks; getOneWeekData snaps each one to
	 * its Monday.
	 */
	public static List<CalendarDateModel> getWeekInitList(String time) {
		List<CalendarDateModel> calendarList = new ArrayList<CalendarDateModel>();

		String timeyear = TimeUtil.getYear7(time);
		String timemonth = TimeUtil.getMonth7(time);
		String timeday = TimeUtil.getDay7(time);
		int nowYear = Integer.valueOf(timeyear);
		int nowMonth = Integer.valueOf(timemonth) - 1;
		int nowDay = Integer.valueOf(timeday);

		Calendar hour11 = Calendar.getInstance();

		hour11.set(Calendar.YEAR, nowYear);
		hour11.set(Calendar.MONTH, nowMonth);
		hour11.set(Calendar.DAY_OF_MONTH, nowDay);

		hour11.set(Calendar.SECOND, 0);
		hour11.set(Calendar.MINUTE, 0);

		hour11.add(Calendar.DAY_OF_MONTH, -7);

		for (int i = 0; i < 3; i++) {
			// The key is built as year-month-day without zero padding and then parsed back by the
			// getYear7, getMonth7 and getDay7 helpers.
			calendarList.add(getOneWeekData(hour11.get(Calendar.YEAR) + "-" + (hour11.get(Calendar.MONTH) + 1) + "-" + hour11.get(Calendar.DAY_OF_MONTH)));
			hour11.add(Calendar.DAY_OF_MONTH, 7);
		}
		return calendarList;
	}
}
