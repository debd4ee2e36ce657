/*
 * One approver entry in an approval: UserModel's user fields plus the approver record ID, the
 * approval opinion, the operate time and a suggestion. It is serializable so it can travel inside
 * ApprovalViewModel's ApproverList.
 */
package com.eltatro.oa.util.doman.approve;

import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class ArropvalInfoApproverModel extends UserModel implements Serializable {

	private ID ApproverID;
	/**
	 * 审批意见
	 */
	private String Message;
	/**
	 * 操作时间
	 */
	private String OperateTime;
	
	private String Suggestion;
	
	
	
	
	
	public String getSuggestion() {
		return Suggestion;
	}

	public void setSuggestion(String suggestion) {
		Suggestion = suggestion;
	}

	public ID getApproverID() {
		return ApproverID;
	}

	public void setApproverID(ID approverID) {
		ApproverID = approverID;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getOperateTime() {
		return OperateTime;
	}

	public void setOperateTime(String operateTime) {
		OperateTime = operateTime;
	}

}
