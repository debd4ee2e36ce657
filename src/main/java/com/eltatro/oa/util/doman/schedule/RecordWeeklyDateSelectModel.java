/*
 * One selectable week, holding one date string to show and another to send in queries; unlike most
 * models here, it is not Serializable.
 */
package com.eltatro.oa.util.doman.schedule;

/**
 * 周视图中可选的一周
 */
public class RecordWeeklyDateSelectModel {

	private String Title;
	private String DateShow;	// 显示的日期
	private String DateForQuery;	// 查询用的日期

	public String getTitle() {
		return Title;
	}

	public String getDateShow() {
		return DateShow;
	}

	public String getDateForQuery() {
		return DateForQuery;
	}
}
