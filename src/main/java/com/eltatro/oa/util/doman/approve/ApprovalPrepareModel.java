/*
 * Data gathered before starting an approval: one approver, a list of approvers, the people to
 * inform, and the template that describes the form's fields. Unlike ApprovalTemplModel, this class
 * is not Serializable.
 */
package com.eltatro.oa.util.doman.approve;

import com.eltatro.oa.util.doman.UserModel;

import java.util.List;

/**审批准备信息
 */
public class ApprovalPrepareModel{
	/**
	 * The single Approver is kept alongside ApproverList, and nothing in this class keeps the two
	 * consistent.
	 */
	private UserModel Approver;
	private List<UserModel> ApproverList;
	private List<UserModel> InformPeople;
	private ApprovalTemplModel Templ;
	public List<UserModel> getApproverList() {
		return ApproverList;
	}

	public void setApproverList(List<UserModel> approverList) {
		ApproverList = approverList;
	}

	public ApprovalTemplModel getTempl() {
		return Templ;
	}

	public void setTempl(ApprovalTemplModel templ) {
		Templ = templ;
	}

	public UserModel getApprover() {
		return Approver;
	}

	public void setApprover(UserModel approver) {
		Approver = approver;
	}


	public List<UserModel> getInformPeople() {
		return InformPeople;
	}

	public void setInformPeople(List<UserModel> informPeople) {
		InformPeople = informPeople;
	}

}
