/*
 * One selectable date in a daily picker. The displayed text and the query value are kept in
 * separate fields, so they can differ.
 */
package com.eltatro.oa.util.doman.schedule;

public class RecordDailyDateSelectModel {
	
	private String Title ;
	private String DateShow ;// 显示的日期
	private String DateForQuery ;// 查询用的日期
	private boolean HasAddedRecord  ;// 是否已添加记录
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getDateShow() {
		return DateShow;
	}
	public void setDateShow(String dateShow) {
		DateShow = dateShow;
	}
	public String getDateForQuery() {
		return DateForQuery;
	}
	public void setDateForQuery(String dateForQuery) {
		DateForQuery = dateForQuery;
	}
	public boolean isHasAddedRecord() {
		return HasAddedRecord;
	}
	public void setHasAddedRecord(boolean hasAddedRecord) {
		HasAddedRecord = hasAddedRecord;
	} 
	

}
