/*
 * Builds the zero-padded string arrays that feed the time wheels; each array is made once, when
 * the class loads.
 */
package com.eltatro.oa.util.ui.wheel;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 时间滚轮的取值：两位数的月、时、分，以及某月的日。
 */
public class Util {

	public static final String[] MONTHS = range(1, 12);
	public static final String[] HOURS = range(0, 23);
	public static final String[] MINITES = range(0, 59);

	private static String[] range(int from, int to) {
		String[] r = new String[to - from + 1];
		for (int i = from; i <= to; i++) {
			// Pads single digits: range(1, 3) gives 01, 02, 03.
			r[i - from] = i < 10 ? "0" + i : "" + i;
		}
		return r;
	}

	/** 该月（"01"-"12"）的日，二月按今年是否闰年 */
	public static String[] getDayByMonth(String month) {
		// parseInt reads the padded form, so "02" becomes 2; text that is not a number throws
		// NumberFormatException.
		int m = Integer.parseInt(month);
		int days;
		if (m == 2) {
			days = new GregorianCalendar().isLeapYear(Calendar.getInstance().get(Calendar.YEAR)) ? 29 : 28;
		} else if (m == 4 || m == 6 || m == 9 || m == 11) {
			days = 30;
		} else {
			days = 31;
		}
		return range(1, days);
	}
}
