/*
 * Converts a Gregorian date to a Chinese lunar date by counting days from a fixed base date, then
 * subtracting whole lunar years and then whole lunar months taken from the bit-packed lunarInfo
 * table. init does all the work and stores the solar month and day plus the lunar year, month,
 * day, leap flag and end-of-year flag. Every getter only reads these fields, so init must run
 * first, as the constructor does. Festival lookups match MMdd keys against the solar or lunar
 * festival table.
 */
package com.eltatro.oa.ui.dbattendance.utils;

import java.util.Calendar;

/**
 * 公历日期转农历（1900-2100），并给出公历、农历节日名称
 */
public class Lunar {

	/** 1900-2100年的农历数据：低4位闰月月份，第5-16位各月大小，第17位闰月大小 */
	private static final int[] lunarInfo = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
			0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
			0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
			0x0d520 };

	private static final String[] monthNames = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] dayTens = { "初", "十", "廿", "三" };
	private static final String[] dayUnits = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/** 公历节日 MMdd */
	private static final String[][] sFestivals = { { "0101", "元旦" }, { "0214", "情人节" }, { "0308", "妇女节" },
			{ "0312", "植树节" }, { "0401", "愚人节" }, { "0501", "劳动节" }, { "0504", "青年节" }, { "0601", "儿童节" },
			{ "0701", "建党节" }, { "0801", "建军节" }, { "0910", "教师节" }, { "1001", "国庆节" }, { "1225", "圣诞节" } };
	/** 农历节日 MMdd */
	private static final String[][] lFestivals = { { "0101", "春节" }, { "0115", "元宵节" }, { "0505", "端午节" },
			{ "0707", "七夕" }, { "0815", "中秋节" }, { "0909", "重阳节" }, { "1208", "腊八" } };

	private int solarMonth, solarDay;
	private int lunarYear, lunarMonth, lunarDay;
	/**
	 * True when the current lunar month is the leap copy of lunarMonth.
	 */
	private boolean isLeap;
	/**
	 * Set only on the last day of a non-leap twelfth month in a year whose leap month is not 12.
	 * It produces the 除夕 name.
	 */
	private boolean isLastDayOfYear;

	public Lunar(long timeInMillis) {
		init(timeInMillis);
	}

	/** 按给定时间重新计算 */
	public void init(long timeInMillis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMillis);
		int year = cal.get(Calendar.YEAR);
		solarMonth = cal.get(Calendar.MONTH) + 1;
		solarDay = cal.get(Calendar.DAY_OF_MONTH);

		Calendar base = Calendar.getInstance();
		// Clearing drops the time of day, so both calendars sit at midnight and their difference
		// is a whole number of days.
		base.clear();
		base.set(1900, Calendar.JANUARY, 31);
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(year, solarMonth - 1, solarDay);
		// Rounding absorbs a daylight-saving hour, e.g. a difference of 23 hours still counts as
		// one day.
		int offset = (int) Math.round((day.getTimeInMillis() - base.getTimeInMillis()) / 86400000.0);

		int y = 1900;
		int daysOfYear = 0;
		// Subtracts whole lunar years until offset reaches zero or below. The bound 2101 stops the
		// loop at the end of the table.
		for (; y < 2101 && offset > 0; y++) {
			daysOfYear = yearDays(y);
			offset -= daysOfYear;
		}
		// A negative offset means the last year subtracted was overshot, so its length is added
		// back and y steps back to it. Zero means day one of the year y already points at.
		if (offset < 0) {
			offset += daysOfYear;
			y--;
		}
		lunarYear = y;
		int leap = leapMonth(y);
		isLeap = false;
		int m = 1;
		int daysOfMonth = 0;
		// Walks the months the same way. When a leap month exists, the pass after month leap is
		// repeated once with m held at leap and leapDays as its length, so a leap after month 4
		// runs 4, leap 4, 5.
		for (; m < 13 && offset > 0; m++) {
			if (leap > 0 && m == (leap + 1) && !isLeap) {
				--m;
				isLeap = true;
				daysOfMonth = leapDays(y);
			} else {
				daysOfMonth = monthDays(y, m);
			}
			offset -= daysOfMonth;
			// Clears the flag once the month after the leap has been subtracted, so later months
			// count as ordinary.
			if (isLeap && m == (leap + 1))
				isLeap = false;
		}
		// Landing exactly on a boundary next to the leap month needs the flag corrected. After the
		// leap month the date is day one of month leap+1, and after the ordinary month leap it is
		// day one of the leap month.
		if (offset == 0 && leap > 0 && m == leap + 1) {
			if (isLeap) {
				isLeap = false;
			} else {
				isLeap = true;
				--m;
			}
		}
		// Overshooting inside a month adds that month's length back and steps back to it. The
		// remainder is then the zero-based day.
		if (offset < 0) {
			offset += daysOfMonth;
			--m;
		}
		lunarMonth = m;
		// offset is zero-based here, e.g. 14 gives day 15.
		lunarDay = offset + 1;
		int monthLen = isLeap ? leapDays(y) : monthDays(y, m);
		isLastDayOfYear = lunarMonth == 12 && !isLeap && lunarDay == monthLen && leap != 12;
	}

	private static int yearDays(int y) {
		// 348 is twelve 29-day months. Each set bit from 0x8000 down to 0x10 adds one day for a
		// 30-day month, e.g. seven set bits give 355, and then the leap month's days are added.
		int sum = 348;
		for (int i = 0x8000; i > 0x8; i >>= 1)
			sum += (lunarInfo[y - 1900] & i) != 0 ? 1 : 0;
		return sum + leapDays(y);
	}

	private static int leapMonth(int y) {
		// Zero means the year has no leap month.
		return lunarInfo[y - 1900] & 0xf;
	}

	private static int leapDays(int y) {
		// The leap month's length comes from bit 0x10000: set gives 30 days and clear gives 29.
		if (leapMonth(y) != 0)
			return (lunarInfo[y - 1900] & 0x10000) != 0 ? 30 : 29;
		return 0;
	}

	private static int monthDays(int y, int m) {
		// Month m is read from bit 0x10000 >> m, so month 1 uses 0x8000 and month 12 uses 0x10.
		return (lunarInfo[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
	}

	public int getLunarYear() {
		return lunarYear;
	}

	/** 农历月名，闰月前加“闰”，如“正”、“闰四” */
	public String getLunarMonthString() {
		// monthNames is zero-based, so lunarMonth 1 picks index 0.
		return (isLeap ? "闰" : "") + monthNames[lunarMonth - 1];
	}

	/** 农历日名，如“初一”、“十五”、“廿三”、“三十” */
	public String getLunarDayString() {
		// Days 10, 20 and 30 are special-cased because lunarDay % 10 - 1 would be -1 for them.
		// Otherwise, e.g. 23 gives dayTens[2] + dayUnits[2] = 廿三.
		if (lunarDay == 10)
			return "初十";
		if (lunarDay == 20)
			return "二十";
		if (lunarDay == 30)
			return "三十";
		return dayTens[lunarDay / 10] + dayUnits[lunarDay % 10 - 1];
	}

	private static String key(int month, int day) {
		// Zero-pads both parts, e.g. month 3 day 8 gives 0308, the form both festival tables use.
		return (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
	}

	private static String find(String[][] table, String key) {
		// Linear scan that returns the first name with that key, or null when none matches.
		for (String[] f : table)
			if (f[0].equals(key))
				return f[1];
		return null;
	}

	/** 是否公历节日 */
	public boolean isSFestival() {
		return getSFestivalName() != null;
	}

	public String getSFestivalName() {
		return find(sFestivals, key(solarMonth, solarDay));
	}

	/** 是否农历节日（含除夕） */
	public boolean isLFestival() {
		return getLFestivalName() != null;
	}

	public String getLFestivalName() {
		// New Year's Eve takes precedence over the table, and a leap month never matches a lunar
		// festival.
		if (isLastDayOfYear)
			return "除夕";
		if (isLeap)
			return null;
		return find(lFestivals, key(lunarMonth, lunarDay));
	}
}
