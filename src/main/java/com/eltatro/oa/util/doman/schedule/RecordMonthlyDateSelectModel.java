/*
 * One calendar day: a date string for queries and whether a record was added on it. It has no
 * title or display date, unlike the daily variant.
 */
package com.eltatro.oa.util.doman.schedule;

public class RecordMonthlyDateSelectModel {
	private String DateForQuery ;
	private boolean HasAddedRecord  ;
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
