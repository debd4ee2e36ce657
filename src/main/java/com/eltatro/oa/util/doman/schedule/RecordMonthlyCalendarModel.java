/*
 * Wraps the list of monthly calendar dates, each with a flag for whether a record exists. The list
 * is held by reference and is null until set.
 */
package com.eltatro.oa.util.doman.schedule;

import java.util.List;

public class RecordMonthlyCalendarModel {
	
	private List<RecordMonthlyDateSelectModel> DateSelectModelList ;

	public List<RecordMonthlyDateSelectModel> getDateSelectModelList() {
		return DateSelectModelList;
	}

	public void setDateSelectModelList(
			List<RecordMonthlyDateSelectModel> dateSelectModelList) {
		DateSelectModelList = dateSelectModelList;
	}

	
	

}
