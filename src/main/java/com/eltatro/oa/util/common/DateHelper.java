/*
 * Formats and parses dates with SimpleDateFormat patterns. It returns an empty string or null,
 * instead of throwing, for null input or unparseable text.
 */
package com.eltatro.oa.util.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化/解析
 */
public class DateHelper {

	/**
	 * 按格式把日期转为字符串，date为null时返回空串
	 */
	public static String getDateString(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		// A new formatter is made per call because SimpleDateFormat is not thread-safe. An invalid
		// pattern still throws IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 同 getDateString
	 */
	public static String getDateFormat(Date date, String pattern) {
		return getDateString(date, pattern);
	}

	/**
	 * 当前时间按格式转为字符串
	 */
	public static String getToday(String pattern) {
		return getDateString(new Date(), pattern);
	}

	/**
	 * 按格式解析日期，解析不了返回null
	 */
	public static Date toDate(String str, String pattern) {
		if (str == null) {
			return null;
		}
		try {
			// Parsing is lenient and stops at the end of the match. A month of 13 rolls over into
			// the next year, and trailing text after the pattern is ignored.
			return new SimpleDateFormat(pattern).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}
}
