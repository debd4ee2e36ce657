/*
 * Parses "HH:mm" or "HH:mm:ss" strings into minutes since midnight for the attendance screens. Bad
 * input gives 0 instead of an exception.
 */
package com.eltatro.oa.ui.kaoqin;

/**
 * 考勤页面的时间换算
 */
class KaoqinTimeUtil {

	/**
	 * HH:mm或HH:mm:ss转为从0点起的分钟数，无法解析时为0
	 */
	static int minutesOfDay(String time) {
		if (time == null)
			return 0;
		// Example: "08:30:00" gives 8 * 60 + 30 = 510, and seconds are discarded. An empty string
		// or text that is not a number throws NumberFormatException, which is caught and gives 0.
		String[] parts = time.trim().split(":");
		try {
			int h = Integer.parseInt(parts[0].trim());
			int m = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
			return h * 60 + m;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
