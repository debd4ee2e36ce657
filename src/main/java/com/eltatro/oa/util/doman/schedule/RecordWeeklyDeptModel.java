/*
 * Holds a department's weekly view: the name, the week choices and a list of DWRecordModel, each
 * holding one user's days. Call initListData after DWRecordList is set and before reading rows,
 * because it builds each entry's display list.
 */
package com.eltatro.oa.util.doman.schedule;

import java.util.List;

public class RecordWeeklyDeptModel {
	
	private String DeptName ;
	
	private List<RecordWeeklyDateSelectModel> DateSelectList ;
	private List<DWRecordModel> DWRecordList ;
	public String getDeptName() {
		return DeptName;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
	public List<RecordWeeklyDateSelectModel> getDateSelectList() {
		return DateSelectList;
	}
	public void setDateSelectList(
			List<RecordWeeklyDateSelectModel> dateSelectList) {
		DateSelectList = dateSelectList;
	}
	public List<DWRecordModel> getDWRecordList() {
		return DWRecordList;
	}
	public void setDWRecordList(List<DWRecordModel> dWRecordList) {
		DWRecordList = dWRecordList;
	} 
	
	
	/**
	 * 为每个 DWRecordModel 生成过滤后的显示列表
	 */
	public void initListData()
	{
		// A null list is skipped. Each entry's PWRecordList must be non-null, or initDwptList
		// fails on that entry.
		if(DWRecordList != null)
		{
			for(int i=0; i<DWRecordList.size();i++)
			{
				DWRecordList.get(i).initDwptList();
			}
		}
	}
	
	
	
}
