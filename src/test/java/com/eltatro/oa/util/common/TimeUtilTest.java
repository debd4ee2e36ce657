/*
 * Pins the TimeUtil rules that list times, date-range checks and shift times depend on. Where the
 * expected text depends on today, the inputs are built relative to the current clock with at();
 * the rest use fixed 2015 dates. Shift tests work in minutes since midnight, and a shift that ends
 * past midnight carries an extra 1440.
 */
package com.eltatro.oa.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

/** 列表时间显示、日期范围校验、排班时间换算所依赖的 TimeUtil 规则 */
public class TimeUtilTest {

	/**
	 * Builds a local time daysAgo days before now at hour:minute, keeping the current seconds, in
	 * the 'T'-separated server form; callers can swap the T for a space to cover the other form.
	 */
	private static String at(int daysAgo, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(c.getTime());
	}

	@Test
	public void listTimeIsFriendlyForServerTimes() {
		assertEquals("08:05", TimeUtil.getTime(at(0, 8, 5)));
		assertEquals("昨天 23:59", TimeUtil.getTime(at(1, 23, 59).replace('T', ' ')));
		assertEquals("2015-06-01 12:30", TimeUtil.getTime("2015-06-01 12:30:00"));
		assertEquals("2015-06-01 12:30", TimeUtil.getTime("2015-06-01T12:30:00.123", false));
		assertEquals("2015-06-01", TimeUtil.formatTime2("2015-06-01T12:30:00"));
		assertEquals("12:30", TimeUtil.formatTime9("2015-06-01 12:30:00"));
		assertEquals("不是时间", TimeUtil.formatTime("不是时间"));
	}

	@Test
	public void dateRangeChecks() {
		// 搜索：结束日不早于开始日（同一天可以）；统计：开始日不能晚于结束日
		assertTrue(TimeUtil.isBigDay("2015-06-02", "2015-06-01"));
		// Only the dates are compared here: the same day counts as not earlier, even though the
		// second value is later that day.
		assertTrue(TimeUtil.isBigDay("2015-06-01", "2015-06-01 18:00:00"));
		assertFalse(TimeUtil.isBigDay("2015-05-31", "2015-06-01"));
		assertFalse(TimeUtil.isBigDayOnlyBig("2015-06-01", "2015-06-01"));
		assertTrue(TimeUtil.isBigDayOnlyBig("2015-06-02", "2015-06-01"));
		assertTrue(TimeUtil.isBigDay(TimeUtil.getCurrtTime()));
		assertFalse(TimeUtil.isBigDay(TimeUtil.addDayToDate(TimeUtil.getCurrtTime(), -1)));
		assertEquals("2015-02-28", TimeUtil.MonthAdd2("2015-03-28", -1));
		assertEquals("2014-12", TimeUtil.MonthAdd("2015-01", -1));
		assertEquals("2015-06-01", TimeUtil.getNowWeekBegin("2015-06-07"));
		assertEquals("2015", TimeUtil.appGetYear("2015/6/5"));
		assertEquals("06", TimeUtil.appGetmonthOfYear("2015/6/5"));
	}

	@Test
	public void shiftTimesInMinutes() {
		// 8 × 60 + 30 = 510 minutes since midnight.
		assertEquals(510, TimeUtil.timeStrToInt("08:30"));
		assertTrue(TimeUtil.isBigTime("22:00", "06:00")); // 下班在次日
		assertFalse(TimeUtil.isBigTime("09:00", "18:00"));
		// 360 + 1440 is 06:00 on the next day; the string shows only the clock time and drops the
		// extra day.
		assertEquals("06:00", TimeUtil.timeIntToStr(360 + 1440));
		assertEquals(15, TimeUtil.getMins("2015-06-01 09:15", "2015-06-01 09:00"));
	}
}
