/*
 * One user's weekly view: the name, the week choices and the per-day records as PWRecordModel.
 * Unlike the department model, it has no step that flattens days into display rows, so callers
 * read PWRecordList directly.
 */
package com.eltatro.oa.util.doman.schedule;

import java.util.List;

public class RecordWeeklyPersonalModel{
	
	private String UesrName ;
	private List<RecordWeeklyDateSelectModel> DateSelectList ;
	private List<PWRecordModel> PWRecordList ;
	public String getUesrName() {
		return UesrName;
	}
	public void setUesrName(String uesrName) {
		UesrName = uesrName;
	}
	public List<RecordWeeklyDateSelectModel> getDateSelectList() {
		return DateSelectList;
	}
	public void setDateSelectList(
			List<RecordWeeklyDateSelectModel> dateSelectList) {
		DateSelectList = dateSelectList;
	}
	public List<PWRecordModel> getPWRecordList() {
		return PWRecordList;
	}
	public void setPWRecordList(List<PWRecordModel> pWRecordList) {
		PWRecordList = pWRecordList;
	} 
	

	
}
