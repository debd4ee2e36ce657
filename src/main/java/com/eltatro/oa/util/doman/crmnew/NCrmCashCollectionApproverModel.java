/*
 * Describes one approver entry with company and record ids, display data, an approver ID,
 * operation time, suggestion text and an int result. Fields are public and the getters and setters
 * only read or assign them, with no checks.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

public class NCrmCashCollectionApproverModel implements Serializable {
	
	public int EntId; //	公司id	
	public int Id; //	Id	
	public String Name; //	Name	
	public String LogoUrl;
	public String MeettingPh;    //	MeettingPh	
	public ID ApproverID; //	ApproverID	
	public String OperateTime ; //操作时间
	public String Suggestion ; //审批意见
	/**
	 * An int defaulting to 0, so an approver with no recorded result reads as 0.
	 */
	public int Result ; //审批结果
	
	public int getEntId() {
		return EntId;
	}
	public void setEntId(int entId) {
		EntId = entId;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getLogoUrl() {
		return LogoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}
	public String getMeettingPh() {
		return MeettingPh;
	}
	public void setMeettingPh(String meettingPh) {
		MeettingPh = meettingPh;
	}
	public ID getApproverID() {
		return ApproverID;
	}
	/**
	 * Stores the reference given; null is accepted and returned later by getApproverID.
	 */
	public void setApproverID(ID approverID) {
		ApproverID = approverID;
	}
	
	public String getOperateTime() {
		return OperateTime;
	}
	public void setOperateTime(String operateTime) {
		OperateTime = operateTime;
	}
	public String getSuggestion() {
		return Suggestion;
	}
	public void setSuggestion(String suggestion) {
		Suggestion = suggestion;
	}
	public int getResult() {
		return Result;
	}
	public void setResult(int result) {
		Result = result;
	}
	
	 
}
