/*
 * One calendar day: date, color, event name and record count, all held as strings. The record
 * count is text too, so it must be parsed before any arithmetic.
 */
package com.eltatro.oa.util.doman.today;

import java.io.Serializable;

/**
 * 日历中的一天
 */
public class CalendarDayModel implements Serializable {

	private String Date;	// 日期
	private String Color;	// 颜色
	private String EventName;	// 事件名称
	private String RecordCount;	// 记录数

	public String getDate() {
		return Date;
	}

	public String getColor() {
		return Color;
	}

	public String getEventName() {
		return EventName;
	}

	public String getRecordCount() {
		return RecordCount;
	}
}
