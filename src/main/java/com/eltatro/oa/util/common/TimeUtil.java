/*
 * Parses the many time string forms that the server and local storage use into Date, then turns
 * them into display strings, week and month bounds, shifted days or months, single fields and day
 * comparisons. Most string methods call parse first, so they accept the same inputs, then format
 * with a new SimpleDateFormat or work on a Calendar in the default time zone. Day comparisons go
 * through daysBetween, which counts calendar midnights rather than 24-hour blocks. Unparsable
 * input is handled per group: reformat and add return it unchanged, field returns an empty string,
 * and the calendar(String, pattern) extractors fall back to the current time.
 */
package com.eltatro.oa.util.common;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 时间工具。服务器时间可为 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-ddTHH:mm:ss"（可带毫秒和时区）、
 * "yyyy-MM-dd HH:mm"、"yyyy-MM-dd"、"yyyy/M/d"、"yyyy-MM"、"HH:mm"、毫秒数，都能解析。
 * 日期串的约定：日 "yyyy-MM-dd"（getTime2），月 "yyyy-MM"（getTime10），时分 "HH:mm"（getTime9）。
 * 解析不了的时间，格式化方法原样返回（null 返回空串）。
 */
public class TimeUtil {

	/** "yyyy-MM-dd HH:mm:ss" */
	public static SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** "yyyy-MM-dd" */
	public static SimpleDateFormat sdformat7 = new SimpleDateFormat("yyyy-MM-dd");
	/** "yyyy-MM-dd"，与 getTime16 相同 */
	public static SimpleDateFormat sdformat16 = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Patterns are tried in this order and each must consume the whole string: "yyyy-MM-dd HH:mm"
	 * fails the first pattern and matches the second, and a date-only string isn't taken by
	 * "yyyy-MM" because text would be left over.
	 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM",
			"HH:mm:ss", "HH:mm" };
	private static final String[] WEEK_XQ = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	private static final String[] WEEK_Z = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	/**
	 * MINUTE, HOUR and DAY are lengths in milliseconds.
	 */
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	// ======================== 解析与格式化 ========================

	/**
	 * 解析时间串，解析不了返回null
	 */
	public static Date parse(String time) {
		if (time == null) {
			return null;
		}
		String s = time.trim();
		if (s.length() == 0) {
			return null;
		}
		// 12 or 13 digits are read as epoch milliseconds; other digit-only strings fall through
		// and match no pattern.
		if (s.matches("\\d{12,13}")) {// 毫秒数（本地存的下载时间）
			return new Date(Long.parseLong(s));
		}
		if (s.startsWith("/Date(")) {// .NET JSON 日期 /Date(1433139000000)/
			try {
				// Takes the text between "(" and the first ")" and drops a trailing four-digit
				// offset, so "/Date(123+0800)/" -> 123; the offset itself doesn't shift the
				// result.
				String num = s.substring(6, s.indexOf(')')).replaceAll("[+-]\\d{4}$", "");
				return new Date(Long.parseLong(num));
			} catch (Exception e) {
				return null;
			}
		}
		// ISO "T" becomes a space and slashes become dashes, so "yyyy/M/d" meets the "yyyy-MM-dd"
		// pattern; when parsing, numeric fields accept single digits.
		s = s.replace('T', ' ').replace('/', '-');
		// Removes fractional seconds such as ".123" before the patterns are tried.
		s = s.replaceAll("\\.\\d+", "").trim();
		// Strips a trailing "Z" or an offset written ±hh:mm or ±hhmm; if anything was removed,
		// that offset becomes the parsing time zone.
		String rest = s.replaceAll("(Z|[+-]\\d{2}:?\\d{2})$", "").trim();
		TimeZone zone = null;
		if (rest.length() < s.length()) {
			String z = s.substring(rest.length()).trim();
			// The offset is rebuilt as GMT±hh:mm: "+0800" -> "GMT" + "+08" + ":" + "00" =
			// "GMT+08:00", and "Z" becomes GMT.
			zone = TimeZone.getTimeZone(z.equals("Z") ? "GMT" : "GMT" + z.substring(0, 3) + ":" + z.substring(z.length() - 2));
		}
		s = rest;
		for (String pattern : PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			// Non-lenient parsing rejects impossible values such as month 13 instead of rolling
			// them over.
			format.setLenient(false);
			if (zone != null) {
				format.setTimeZone(zone);
			}
			ParsePosition pos = new ParsePosition(0);
			Date date = format.parse(s, pos);
			// A non-null date isn't enough; the parse position must reach the end, so trailing
			// text makes the pattern fail.
			if (date != null && pos.getIndex() == s.length()) {
				// A time-only string gives a Date on the epoch day, since no date fields were
				// parsed.
				return date;
			}
		}
		return null;
	}

	private static String format(Date date, String pattern) {
		// Each call builds a new formatter in the default time zone and locale.
		return new SimpleDateFormat(pattern).format(date);
	}

	/** 解析后按格式输出，解析不了原样返回 */
	private static String reformat(String time, String pattern) {
		Date date = parse(time);
		if (date == null) {
			// Unparsable input is returned unchanged, so the raw text is shown; null becomes "".
			return time == null ? "" : time;
		}
		return format(date, pattern);
	}

	private static Calendar calendar(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	/** 当天0点 */
	private static Calendar dayStart(Date date) {
		Calendar c = calendar(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** 两个日期相差的天数（按日历日，b - a） */
	private static int daysBetween(Date a, Date b) {
		long diff = dayStart(b).getTimeInMillis() - dayStart(a).getTimeInMillis();
		// Both ends are cut to midnight and the difference is rounded, so a 23- or 25-hour
		// daylight-saving day still counts as one, and 23:50 to 00:10 the next day gives 1.
		return (int) Math.round(diff / (double) DAY);
	}

	private static String pad(int n) {
		return n > 9 ? "" + n : "0" + n;
	}

	// ======================== Date -> 字符串 ========================

	/** "yyyy-MM-dd HH:mm" */
	public static String getTime(Date date) {
		return format(date, "yyyy-MM-dd HH:mm");
	}

	/** "yyyy-MM-dd" */
	public static String getTime2(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	/** "HH:mm" */
	public static String getTime9(Date date) {
		return format(date, "HH:mm");
	}

	/** "yyyy-MM" */
	public static String getTime10(Date date) {
		return format(date, "yyyy-MM");
	}

	/** "MM月dd日" */
	public static String getTime11(Date date) {
		return format(date, "MM月dd日");
	}

	/** 同 sdformat16："yyyy-MM-dd" */
	public static String getTime16(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	/** "yyyy" */
	public static String getTimeYear(Date date) {
		return format(date, "yyyy");
	}

	/** 月份，不补零，如 "6" */
	public static String getTimeMonth(Date date) {
		return format(date, "M");
	}

	/** "yyyy-MM-dd HH:mm:ss" */
	public static String getTimesdf(Date date) {
		return format(date, "yyyy-MM-dd HH:mm:ss");
	}

	/** 今天 "yyyy-MM-dd" */
	public static String getCurrtTime() {
		return getTime2(new Date());
	}

	/** "yyyy" */
	public static String appTodayGetYear(Date date) {
		return format(date, "yyyy");
	}

	/** "MM" */
	public static String appTodayGetmonthOfYear(Date date) {
		return format(date, "MM");
	}

	/** "MM月dd日" */
	public static String appTodayGetMonthDay(Date date) {
		return format(date, "MM月dd日");
	}

	// ======================== 周、月 ========================

	/** 本周一 "yyyy-MM-dd" */
	public static String getNowWeekBegin() {
		return getTime2(weekBegin(new Date()));
	}

	/** day 所在周的周一 "yyyy-MM-dd"；day 解析不了时为本周一 */
	public static String getNowWeekBegin(String day) {
		Date date = parse(day);
		// Unlike the formatting methods, an unparsable day falls back to now instead of returning
		// the input.
		return getTime2(weekBegin(date == null ? new Date() : date));
	}

	/** 本周日 "yyyy-MM-dd" */
	public static String getNowWeekEnd() {
		Calendar c = calendar(weekBegin(new Date()));
		// Sunday is Monday plus six days, matching the week that starts on Monday.
		c.add(Calendar.DAY_OF_MONTH, 6);
		return getTime2(c.getTime());
	}

	/** 一周从周一开始 */
	private static Date weekBegin(Date date) {
		Calendar c = dayStart(date);
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		// Calendar numbers the days Sunday 1 to Saturday 7, so Wednesday (4) steps back 4 - 2 = 2
		// days and Sunday steps back 6.
		int offset = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
		c.add(Calendar.DAY_OF_MONTH, -offset);
		return c.getTime();
	}

	/** 当月一号 "yyyy-MM-dd" */
	public static String getFirstday_Month(Date date) {
		Calendar c = calendar(date);
		// Only the day changes; the time of day is kept, and getTime2 leaves it out of the output.
		c.set(Calendar.DAY_OF_MONTH, 1);
		return getTime2(c.getTime());
	}

	/** 当月第一天和最后一天，键 "first"、"last"，值 "yyyy-MM-dd" */
	public static Map<String, String> getFirstday_Lastday_Month(Date date) {
		Map<String, String> map = new HashMap<String, String>();
		Calendar c = calendar(date);
		c.set(Calendar.DAY_OF_MONTH, 1);
		map.put("first", getTime2(c.getTime()));
		// getActualMaximum gives this month's length, e.g. 29 for February in a leap year.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		map.put("last", getTime2(c.getTime()));
		return map;
	}

	// ======================== 日期加减 ========================

	private static String add(String time, int field, int amount, String pattern) {
		Date date = parse(time);
		if (date == null) {
			// Unparsable input comes back unchanged, null included.
			return time;
		}
		Calendar c = calendar(date);
		// Calendar.add clamps month overflow to the last valid day: the 31st plus one month into a
		// 30-day month gives the 30th.
		c.add(field, amount);
		return format(c.getTime(), pattern);
	}

	/** "yyyy-MM-dd" 加减天数 */
	public static String addDayToDate(String day, int days) {
		return add(day, Calendar.DAY_OF_MONTH, days, "yyyy-MM-dd");
	}

	/** 同 addDayToDate */
	public static String DayAdd(String day, int days) {
		return addDayToDate(day, days);
	}

	/** "yyyy-MM-dd" 加减月数 */
	public static String addMonthToDate(String day, int months) {
		return add(day, Calendar.MONTH, months, "yyyy-MM-dd");
	}

	/** 同 addMonthToDate */
	public static String MonthAdd2(String day, int months) {
		return addMonthToDate(day, months);
	}

	/** "yyyy-MM" 加减月数 */
	public static String MonthAdd(String month, int months) {
		// parse reads "yyyy-MM" as the first of that month, so -1 from January rolls back to
		// December of the previous year.
		return add(month, Calendar.MONTH, months, "yyyy-MM");
	}

	// ======================== 取年月日 ========================

	private static String field(String time, String pattern) {
		Date date = parse(time);
		// Unlike reformat, unparsable input gives an empty string here.
		return date == null ? "" : format(date, pattern);
	}

	/** 年 "yyyy"（日期可为 yyyy-MM-dd 或 yyyy/M/d） */
	public static String appGetYear(String time) {
		return field(time, "yyyy");
	}

	/** 月 "MM" */
	public static String appGetmonthOfYear(String time) {
		return field(time, "MM");
	}

	/** 日 "dd" */
	public static String appGetdayOfMonth(String time) {
		return field(time, "dd");
	}

	/** 日，不补零，如 "5" */
	public static String appGetday(String time) {
		return field(time, "d");
	}

	/** "yyyy-MM-dd" 的年 */
	public static String getYear7(String day) {
		return field(day, "yyyy");
	}

	/** "yyyy-MM-dd" 的月 "MM" */
	public static String getMonth7(String day) {
		return field(day, "MM");
	}

	/** "yyyy-MM-dd" 的日 "dd" */
	public static String getDay7(String day) {
		return field(day, "dd");
	}

	/** "yyyy-MM" 的年 */
	public static String getYear10(String month) {
		return field(month, "yyyy");
	}

	/** "yyyy-MM" 的月 "MM" */
	public static String getMonth10(String month) {
		return field(month, "MM");
	}

	/** "yyyy-MM" -> "yyyy年MM月" */
	public static String getTime10To17(String month) {
		return reformat(month, "yyyy年MM月");
	}

	/** "MM月dd日" */
	public static String appMonthAndDay(String time) {
		return reformat(time, "MM月dd日");
	}

	/** "yyyy-MM-dd" */
	public static String appYearMonthAndDay(String time) {
		return reformat(time, "yyyy-MM-dd");
	}

	/** 服务器时间转为 "yyyy-MM-dd HH:mm:ss"，空为空串 */
	public static String appGetServiceTime(String time) {
		// Blank-only input becomes "" here; other unparsable text goes through reformat and is
		// returned unchanged.
		if (time == null || time.trim().length() == 0) {
			return "";
		}
		return reformat(time, "yyyy-MM-dd HH:mm:ss");
	}

	/** "HH:mm" */
	public static String appGetCheckinTime(String time) {
		return reformat(time, "HH:mm");
	}

	// 按给定格式解析后取各部分（月从1开始）；格式默认 "yyyy-MM-dd HH:mm"；解析不了取当前时间

	private static Calendar calendar(String time, String pattern) {
		Date date = null;
		if (time != null) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			// The given pattern is used leniently and a matching prefix is enough; only if this
			// gives nothing is the general parse tried, then the current time.
			date = format.parse(time.trim(), new ParsePosition(0));
		}
		if (date == null) {
			date = parse(time);
		}
		return calendar(date == null ? new Date() : date);
	}

	public static String timeGetYear(String time) {
		return timeGetYear(time, "yyyy-MM-dd HH:mm");
	}

	public static String timeGetYear(String time, String pattern) {
		return "" + calendar(time, pattern).get(Calendar.YEAR);
	}

	public static String timeGetMonth(String time) {
		return timeGetMonth(time, "yyyy-MM-dd HH:mm");
	}

	public static String timeGetMonth(String time, String pattern) {
		// Calendar.MONTH counts from 0, hence the +1; the result isn't padded, so June gives "6".
		return "" + (calendar(time, pattern).get(Calendar.MONTH) + 1);
	}

	public static String timeGetDay(String time) {
		return timeGetDay(time, "yyyy-MM-dd HH:mm");
	}

	public static String timeGetDay(String time, String pattern) {
		return "" + calendar(time, pattern).get(Calendar.DAY_OF_MONTH);
	}

	public static String timeGetHour(String time) {
		return timeGetHour(time, "yyyy-MM-dd HH:mm");
	}

	public static String timeGetHour(String time, String pattern) {
		// HOUR_OF_DAY is the 24-hour value from 0 to 23.
		return "" + calendar(time, pattern).get(Calendar.HOUR_OF_DAY);
	}

	public static String timeGetMins(String time) {
		return timeGetMins(time, "yyyy-MM-dd HH:mm");
	}

	public static String timeGetMins(String time, String pattern) {
		return "" + calendar(time, pattern).get(Calendar.MINUTE);
	}

	// ======================== 显示格式 ========================

	/** "yyyy-MM-dd HH:mm" */
	public static String formatTime(String time) {
		return reformat(time, "yyyy-MM-dd HH:mm");
	}

	/** "yyyy-MM-dd" */
	public static String formatTime2(String time) {
		return reformat(time, "yyyy-MM-dd");
	}

	/** 所在月 "yyyy-MM" */
	public static String formatTime2_10(String time) {
		return reformat(time, "yyyy-MM");
	}

	/** "yyyy-MM-dd" */
	public static String formatTime5(String time) {
		return reformat(time, "yyyy-MM-dd");
	}

	/** "MM月dd日" */
	public static String formatTime6(String time) {
		return reformat(time, "MM月dd日");
	}

	/** "MM月dd日" */
	public static String formatTime8(String time) {
		return reformat(time, "MM月dd日");
	}

	/** "HH:mm" */
	public static String formatTime9(String time) {
		return reformat(time, "HH:mm");
	}

	/** "yyyy-MM" */
	public static String formatTime10(String time) {
		return reformat(time, "yyyy-MM");
	}

	/** "MM-dd HH:mm" */
	public static String formatCrmTime(String time) {
		return reformat(time, "MM-dd HH:mm");
	}

	/** noYear 为 true 时 "MM月dd日"，否则 "yyyy年MM月dd日" */
	public static String formatTimeDay(String time, boolean noYear) {
		return reformat(time, noYear ? "MM月dd日" : "yyyy年MM月dd日");
	}

	/** "MM/dd" */
	public static String formatToupiaoTime1(String time) {
		return reformat(time, "MM/dd");
	}

	/** "yyyy-MM-dd HH:mm" */
	public static String formatToupiaoTime2(String time) {
		return reformat(time, "yyyy-MM-dd HH:mm");
	}

	/** "yyyy-MM-dd HH:mm" */
	public static String getDeviceTime(String time) {
		return reformat(time, "yyyy-MM-dd HH:mm");
	}

	/** "yyyy年MM月dd日 星期X" */
	public static String getMyFormat(String time) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		// getDay(Date) gives 1 to 7, which getDaysWeek maps to 星期日 to 星期六.
		return format(date, "yyyy年MM月dd日") + " " + getDaysWeek(getDay(date));
	}

	/** "MM月dd日 星期X" */
	public static String getMyFormat_NoYear(String time) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		return format(date, "MM月dd日") + " " + getDaysWeek(getDay(date));
	}

	/** "yyyy-MM-dd 星期X" */
	public static String getTimeAndWeek_ymd(String time) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		return format(date, "yyyy-MM-dd") + " " + getDaysWeek(getDay(date));
	}

	/**
	 * 列表时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"
	 */
	public static String getTime(String time) {
		return getTime(time, true);
	}

	/**
	 * friendly 为 true 时同 getTime(String)，否则 "yyyy-MM-dd HH:mm"
	 */
	public static String getTime(String time, boolean friendly) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		if (!friendly) {
			return format(date, "yyyy-MM-dd HH:mm");
		}
		Date now = new Date();
		// Counts calendar days, not hours: a time at 23:50 yesterday seen at 00:10 today gives 1
		// and shows as 昨天.
		int days = daysBetween(date, now);
		if (days == 0) {
			return format(date, "HH:mm");
		} else if (days == 1) {
			return "昨天 " + format(date, "HH:mm");
		} else if (calendar(date).get(Calendar.YEAR) == calendar(now).get(Calendar.YEAR)) {
			return format(date, "MM-dd HH:mm");
		}
		return format(date, "yyyy-MM-dd HH:mm");
	}

	/** 工作汇报列表时间，同 getTime(String) */
	public static String getWorkReportListTime(String time) {
		return getTime(time, true);
	}

	/** 距今多久：N天 / N小时 / N分钟 */
	public static String hasGoneLongTime(String time) {
		Date date = parse(time);
		if (date == null) {
			return "";
		}
		// Future times are clamped to 0 and the minute branch is floored at 1, so 30 s ago shows
		// "1分钟"; division truncates, so 90 minutes shows "1小时".
		long diff = Math.max(0, System.currentTimeMillis() - date.getTime());
		if (diff >= DAY) {
			return diff / DAY + "天";
		} else if (diff >= HOUR) {
			return diff / HOUR + "小时";
		}
		return Math.max(1, diff / MINUTE) + "分钟";
	}

	// ======================== 星期 ========================

	/** 星期几：Calendar.DAY_OF_WEEK，1 周日 … 7 周六 */
	public static int getDay(Date date) {
		return calendar(date).get(Calendar.DAY_OF_WEEK);
	}

	/** 从今天到该日期的天数（该日期在今天之后为正，今天为0，之前为负） */
	public static int getDay(String time) {
		Date date = parse(time);
		if (date == null) {
			return 0;
		}
		// The order (today, date) makes later dates positive; tomorrow gives 1 and yesterday -1.
		return daysBetween(new Date(), date);
	}

	/** 1 周日 … 7 周六 -> "星期日" … "星期六" */
	public static String getDaysWeek(int dayOfWeek) {
		// (d - 1 + 7) % 7 maps 1..7 to 0..6, and also 0 to 6 (星期六) and 8 to 0; values below -6
		// give a negative index and throw.
		return WEEK_XQ[(dayOfWeek - 1 + 7) % 7];
	}

	/** 1 周日 … 7 周六 -> "周日" … "周六" */
	public static String getDays(int dayOfWeek) {
		return WEEK_Z[(dayOfWeek - 1 + 7) % 7];
	}

	/** 日期是周几："周一" … */
	public static String getWeek(String time) {
		Date date = parse(time);
		return date == null ? "" : getDays(getDay(date));
	}

	// ======================== 比较、计算 ========================

	/** 毫秒数，解析不了为0 */
	public static long getTimeLong(String time) {
		Date date = parse(time);
		return date == null ? 0 : date.getTime();
	}

	/** 日期在今天或之后 */
	public static boolean isBigDay(String day) {
		Date date = parse(day);
		// Compares calendar days only, so any time today counts, even an earlier hour.
		return date != null && daysBetween(new Date(), date) >= 0;
	}

	/** 日期 a 不早于 b（同一天也为true） */
	public static boolean isBigDay(String a, String b) {
		Date da = parse(a), db = parse(b);
		// daysBetween(db, da) is positive when a falls on a later day than b.
		return da != null && db != null && daysBetween(db, da) >= 0;
	}

	/** 日期 a 晚于 b（同一天为false） */
	public static boolean isBigDayOnlyBig(String a, String b) {
		Date da = parse(a), db = parse(b);
		return da != null && db != null && daysBetween(db, da) > 0;
	}

	/** 时间（"yyyy-MM-dd HH:mm"）晚于 当前时间+offset毫秒 */
	public static boolean isBigDayyMdHm(String time, long offset) {
		Date date = parse(time);
		// Compares exact milliseconds; with an offset of 30 * 60 * 1000 the time must be more than
		// 30 minutes ahead.
		return date != null && date.getTime() > System.currentTimeMillis() + offset;
	}

	/** 时分 a 不早于 b（"HH:mm"），如上班 22:00、下班 06:00 时为true（下班在次日） */
	public static boolean isBigTime(String a, String b) {
		// Minutes since midnight are compared: "22:00" = 1320 and "06:00" = 360, so the result is
		// true.
		return timeStrToInt(a) >= timeStrToInt(b);
	}

	/** 是否同一天 */
	public static boolean isSameDay(String a, String b) {
		Date da = parse(a), db = parse(b);
		// Hours don't matter; two times on the same calendar day count as equal.
		return da != null && db != null && daysBetween(da, db) == 0;
	}

	/** a - b 的分钟数（时间为 "yyyy-MM-dd HH:mm"），解析不了为0 */
	public static int getMins(String a, String b) {
		Date da = parse(a), db = parse(b);
		if (da == null || db == null) {
			return 0;
		}
		// Integer division truncates toward zero, so 90 seconds gives 1 and -90 seconds gives -1.
		return (int) ((da.getTime() - db.getTime()) / MINUTE);
	}

	/** 从 a 到 b 的小时数，保留一位小数，如 "8.5" */
	public static String getHours(String a, String b) {
		Date da = parse(a), db = parse(b);
		if (da == null || db == null) {
			return "0";
		}
		// The sign follows b minus a; "0.#" prints at most one decimal with half-even rounding, so
		// 8.0 hours gives "8" and 510 minutes gives "8.5".
		return new DecimalFormat("0.#").format((db.getTime() - da.getTime()) / (double) HOUR);
	}

	/** "HH:mm" -> 分钟数，如 "08:30" -> 510 */
	public static int timeStrToInt(String time) {
		if (time == null) {
			return 0;
		}
		String[] parts = time.trim().split(":");
		try {
			// Parts after the second are ignored: "08:30:15" -> 8 * 60 + 30 = 510, "8" -> 480, and
			// non-numeric text gives 0.
			return Integer.parseInt(parts[0].trim()) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 分钟数 -> "HH:mm"，超过一天的取当天部分，如 1800 -> "06:00" */
	public static String timeIntToStr(int minutes) {
		// Adding 1440 before the second modulo moves negatives into the day: -30 -> 1410 ->
		// "23:30", and 1800 -> 360 -> "06:00".
		int m = ((minutes % 1440) + 1440) % 1440;
		return pad(m / 60) + ":" + pad(m % 60);
	}
}
