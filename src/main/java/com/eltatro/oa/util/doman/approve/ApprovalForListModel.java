/*
 * Plain data holder for one entry in an approval list. It carries the approval id, role, status,
 * the cooperating user's name and avatar URL, time, type name, abstract, an error flag, and the
 * enterprise id, enterprise-user id and name of the current approver. Role and Status are stored
 * as plain ints with no range checks, and only getters and setters exist.
 */
package com.eltatro.oa.util.doman.approve;

public class ApprovalForListModel {
	private int Role;
	private int Status;
	private int ApprovalId;//审批id
	private String CooUserName;//审批的用户名
	private String CooUserLogoUrl;//审批的头像
	private String ApprovalTime;//时间
	private String TypeName;//类型
	private String CurApprovalEntId;//企业id
	private String CurApprovalEntUserId;//用户的企业id
	private String Abstract;//摘要
	private boolean HasWrong;//是否有错
	
	public String getCurApprovalEntId() {
		return CurApprovalEntId;
	}

	public void setCurApprovalEntId(String curApprovalEntId) {
		CurApprovalEntId = curApprovalEntId;
	}

	public String getCurApprovalEntUserId() {
		return CurApprovalEntUserId;
	}

	public void setCurApprovalEntUserId(String curApprovalEntUserId) {
		CurApprovalEntUserId = curApprovalEntUserId;
	}

	public String getCurApprovalUserName() {
		return CurApprovalUserName;
	}

	public void setCurApprovalUserName(String curApprovalUserName) {
		CurApprovalUserName = curApprovalUserName;
	}

	/**
	 * Declared after its accessors but otherwise like the other fields; getCurApprovalUserName and
	 * setCurApprovalUserName read and write it.
	 */
	private String CurApprovalUserName;//用户名
	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getRole() {
		return Role;
	}

	public void setRole(int role) {
		Role = role;
	}

	public int getApprovalId() {
		return ApprovalId;
	}

	public void setApprovalId(int approvalId) {
		ApprovalId = approvalId;
	}

	public String getCooUserName() {
		return CooUserName;
	}

	public void setCooUserName(String cooUserName) {
		CooUserName = cooUserName;
	}

	public String getCooUserLogoUrl() {
		return CooUserLogoUrl;
	}

	public void setCooUserLogoUrl(String cooUserLogoUrl) {
		CooUserLogoUrl = cooUserLogoUrl;
	}

	public String getApprovalTime() {
		return ApprovalTime;
	}

	public void setApprovalTime(String approvalTime) {
		ApprovalTime = approvalTime;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getAbstract() {
		return Abstract;
	}

	public void setAbstract(String abstractText) {
		Abstract = abstractText;
	}

	public boolean isHasWrong() {
		return HasWrong;
	}

	public void setHasWrong(boolean hasWrong) {
		HasWrong = hasWrong;
	}

}
