/*
 * Data for one day: display date and weekday strings, a separate date string for queries, a
 * comment count, the day's records and a summary text. DWRecordModel.initDwptList reads
 * RecordList, CommentCount and SummaryContent to decide which rows to show for this day, and it
 * needs RecordList to be non-null.
 */
package com.eltatro.oa.util.doman.schedule;

import java.util.List;

public class PWRecordModel {

	private String DateString ; 
	private String WeekString ; 
	private String DateForQuery ; 
	private int CommentCount ; 
	private List<RecordModel> RecordList ;
	
	/**
	 * A null or empty summary adds no summary row when the day is flattened.
	 */
	private String SummaryContent ;
	
	public String getDateString() {
		return DateString;
	}
	public void setDateString(String dateString) {
		DateString = dateString;
	}
	public String getWeekString() {
		return WeekString;
	}
	public void setWeekString(String weekString) {
		WeekString = weekString;
	}
	public String getDateForQuery() {
		return DateForQuery;
	}
	public void setDateForQuery(String dateForQuery) {
		DateForQuery = dateForQuery;
	}
	public int getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
	public List<RecordModel> getRecordList() {
		return RecordList;
	}
	public void setRecordList(List<RecordModel> recordList) {
		RecordList = recordList;
	}
	public String getSummaryContent() {
		return SummaryContent;
	}
	public void setSummaryContent(String summaryContent) {
		SummaryContent = summaryContent;
	}
	
}
