/*
 * Groups a department's daily view: the department name, the date choices and a list of
 * DDRecordModel entries. The lists are stored by reference and stay null until set. Unlike the
 * weekly department model, it has no step that builds display rows.
 */
package com.eltatro.oa.util.doman.schedule;

import java.util.List;

public class RecordDailyDeptModel{
	
	private String DeptName ;
	
	private List<RecordDailyDateSelectModel> DateSelectList ;
	private List<DDRecordModel> DDRecordList ;
	public String getDeptName() {
		return DeptName;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
	public List<RecordDailyDateSelectModel> getDateSelectList() {
		return DateSelectList;
	}
	public void setDateSelectList(List<RecordDailyDateSelectModel> dateSelectList) {
		DateSelectList = dateSelectList;
	}
	public List<DDRecordModel> getDDRecordList() {
		return DDRecordList;
	}
	public void setDDRecordList(List<DDRecordModel> dDRecordList) {
		DDRecordList = dDRecordList;
	} 
	
	
	
	
	
	
}
