/*
 * Serializable view data for one approval, extending ApprovalBasicModel: type, status, ID,
 * applicant, apply time, template, two approver collections, comment count and permission flags.
 * Every field is set and read through plain accessors, and setters keep the caller's object or
 * list reference as given. Allowed operations live in the SupportOps bitmask, which isCanOps
 * tests.
 */
package com.eltatro.oa.util.doman.approve;

import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

public class ApprovalViewModel extends ApprovalBasicModel implements
		Serializable {

	/**
	 * Approvers holds plain users, while ApproverList further down holds ArropvalInfoApproverModel
	 * entries that also carry each approver's message and operate time; nothing here keeps the two
	 * in step.
	 */
	private List<UserModel> Approvers;
	private UserModel NextApprover;
	private int CommentQty;
	private String TypeId;
	private boolean IsEditable;

	private String TypeName;
	private int Status;
	private ID ApprovalID;
	private UserModel Applicant;
	private String ApplyTime;
	private ApprovalTemplModel Templ;
	/**
	 * A boxed Boolean, unlike the other flags, so it stays null until set, and a caller that
	 * unboxes getCanApproval() before then gets a NullPointerException.
	 */
	private Boolean CanApproval;
	private int MemberType;
	/**
	 * Starts true, so a freshly built model counts as in use until setInUse(false) is called.
	 */
	private boolean InUse = true;
	private boolean CanInvalid;
	/**
	 * Bitmask of supported operations, tested with isCanOps; it is 0, meaning no bits set, until
	 * setSupportOps is called.
	 */
	private int SupportOps;

	public int getSupportOps() {
		return SupportOps;
	}

	public void setSupportOps(int supportOps) {
		SupportOps = supportOps;
	}

	public boolean isInUse() {
		return InUse;
	}

	public void setInUse(boolean inUse) {
		InUse = inUse;
	}
	
	private List<ArropvalInfoApproverModel> ApproverList;

	
	
	public int getMemberType() {
		return MemberType;
	}

	public void setMemberType(int memberType) {
		MemberType = memberType;
	}

	public boolean isCanInvalid() {
		return CanInvalid;
	}

	public void setCanInvalid(boolean canInvalid) {
		CanInvalid = canInvalid;
	}

	
	
	

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public ID getApprovalID() {
		return ApprovalID;
	}

	public void setApprovalID(ID approvalID) {
		ApprovalID = approvalID;
	}

	public UserModel getApplicant() {
		return Applicant;
	}

	public void setApplicant(UserModel applicant) {
		Applicant = applicant;
	}

	public String getApplyTime() {
		return ApplyTime;
	}

	public void setApplyTime(String applyTime) {
		ApplyTime = applyTime;
	}

	public ApprovalTemplModel getTempl() {
		return Templ;
	}

	public void setTempl(ApprovalTemplModel templ) {
		Templ = templ;
	}

	public Boolean getCanApproval() {
		return CanApproval;
	}

	public void setCanApproval(Boolean canApproval) {
		CanApproval = canApproval;
	}

	public List<UserModel> getApprovers() {
		return Approvers;
	}

	public void setApprovers(List<UserModel> approvers) {
		Approvers = approvers;
	}

	public UserModel getNextApprover() {
		return NextApprover;
	}

	public void setNextApprover(UserModel nextApprover) {
		NextApprover = nextApprover;
	}

	public int getCommentQty() {
		return CommentQty;
	}

	public void setCommentQty(int commentQty) {
		CommentQty = commentQty;
	}

	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public boolean isIsEditable() {
		return IsEditable;
	}

	public void setIsEditable(boolean isEditable) {
		IsEditable = isEditable;
	}

	public List<ArropvalInfoApproverModel> getApproverList() {
		return ApproverList;
	}

	/**
	 * Stores the given list itself, so later changes to that list show through getApproverList.
	 */
	public void setApproverList(List<ArropvalInfoApproverModel> approverList) {
		ApproverList = approverList;
	}
	
	/**
	 * True only when every bit of ops is set in SupportOps: with SupportOps 5 (binary 101), ops 4
	 * gives 5&4=4, so true; ops 6 gives 5&6=4, not 6, so false; ops 0 is always true.
	 */
	public boolean isCanOps(int ops){
		return (this.SupportOps & ops) == ops;
	}
	
	


}
