/*
 * Holds one user's per-day record groups and flattens them into one list of display rows.
 * initDwptList rebuilds DCmodelList from PWRecordList, emitting for each day a header row, one row
 * per record and an optional summary row. DCmodelList is created once and cleared on each rebuild,
 * so getDCmodelList always returns the same list instance.
 */
package com.eltatro.oa.util.doman.schedule;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DWRecordModel {
	
	private int UserId ;
	private String UserName  ;
	private List<PWRecordModel> PWRecordList ; 
	private List<DeptCustomModel> DCmodelList = new ArrayList<DeptCustomModel>();
	
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public List<PWRecordModel> getPWRecordList() {
		return PWRecordList;
	}
	public void setPWRecordList(List<PWRecordModel> pWRecordList) {
		PWRecordList = pWRecordList;
		
	}
	
	
	public List<DeptCustomModel> getDCmodelList() {
		return DCmodelList;
	}
	
	public void initDwptList()
	{
		// Clearing first makes repeated calls rebuild the list rather than append to it.
		// PWRecordList and each day's RecordList must be non-null.
		this.DCmodelList.clear();
		
		for(int i=0; i<this.PWRecordList.size() ; i++)
		{
			PWRecordModel pwModel = this.PWRecordList.get(i) ;
			List<RecordModel>  reList = pwModel.getRecordList();
			// A day with no records and zero comments is skipped, even if it has a summary.
			// Example: 2 records plus a summary give 4 rows: header, record 1, record 2, summary.
			if(reList.size() > 0 || pwModel.getCommentCount() > 0)
			{
				DeptCustomModel dcmodel =  new DeptCustomModel();
				dcmodel.setPwmodel(pwModel) ;
				DCmodelList.add(dcmodel);
				
				for(int j=0; j<reList.size() ; j++)
				{
					DeptCustomModel dcmodel2 =  new DeptCustomModel();
					RecordModel recordmodel = reList.get(j) ;
					//显示用的序号，从1开始
					recordmodel.setNumber(j+1) ;
					dcmodel2.setRecordModel(recordmodel);
					DCmodelList.add(dcmodel2);
					
					
				}
				if(!TextUtils.isEmpty(pwModel.getSummaryContent()))
				{
					DeptCustomModel dcmodel2 =  new DeptCustomModel();
					dcmodel2.setPwmodel_XJ(pwModel) ;
					DCmodelList.add(dcmodel2);
				}
			}
			
			
			
			
		}
	}
	
}
