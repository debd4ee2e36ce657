/*
 * One row of a flattened list. Type says which payload is valid: 0 (day header) and 2 (day
 * summary) use pwmodel, and 1 uses recordModel; Type starts at 0.
 */
package com.eltatro.oa.util.doman.schedule;

public class DeptCustomModel{
	private RecordModel recordModel ;
	private int Type = 0;
	
	private PWRecordModel pwmodel;
	
	
	public PWRecordModel getPwmodel() {
		return pwmodel;
	}
	public int getType() {
		return Type;
	}
	public RecordModel getRecordModel() {
		return recordModel;
	}
	/**
	 * 日期项（Type 0）
	 * 
	 * @param pwmodel
	 */
	public void setPwmodel(PWRecordModel pwmodel) {
		Type = 0;
		this.pwmodel = pwmodel;
	} 
	/**
	 * 小结项（Type 2）
	 * @param pwmodel
	 */
	public void setPwmodel_XJ(PWRecordModel pwmodel) {
		Type = 2;
		this.pwmodel = pwmodel; 
	}
	public void setRecordModel(RecordModel recordModel) {
		// No setter clears the other payload field, so read only the field that matches Type.
		Type = 1;
		this.recordModel = recordModel;
	}
	

}
