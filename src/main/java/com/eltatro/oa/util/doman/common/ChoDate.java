/*
 * Keeps a date as separate year, month and day strings and converts it to and from year-month-day
 * text. Values are copied as they are, with no checks and no zero padding.
 */
package com.eltatro.oa.util.doman.common;

/**
 * 选择的日期（年、月、日分开保存）
 */
public class ChoDate {

	private String Year;	// 年
	private String Month;	// 月，两位
	private String Date;	// 日，两位

	/**
	 * 日期文字，格式为 年-月-日，如 2015-06-01
	 */
	public String getTime() {
		// For example, "2015", "06" and "01" give "2015-06-01"; a field that was never set appears
		// as "null".
		return Year + "-" + Month + "-" + Date;
	}

	/**
	 * 从日期文字（年-月-日）取出年、月、日
	 */
	public void initTime(String time) {
		// Text with fewer than two dashes throws ArrayIndexOutOfBoundsException, and null throws
		// NullPointerException; "2015-6-1" stores "6" and "1" without padding.
		String[] strs = time.split("-");
		Year = strs[0];
		Month = strs[1];
		Date = strs[2];
	}

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

	public String getMonth() {
		return Month;
	}

	public void setMonth(String month) {
		Month = month;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}
}
