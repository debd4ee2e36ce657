/*
 * Extends the shared approval fields with the type, template and approver ids used to start an
 * approval, plus temporary lists of picked files and approvers. The inherited buildParams writes
 * none of these added fields, so they reach request parameters only if they are added separately.
 */
package com.eltatro.oa.util.doman.approve;

import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批发起需要的model
 */
public class ApprovalAddModel extends ApprovalBasicModel {
	private String TypeId;
	private String TemplId;
	private String ApproverUserId;// 审批人id
	/**
	 * This list and the two temporary lists start empty, so their getters return non-null until a
	 * setter passes null. fileListTemp is also public and can be replaced without going through
	 * its setter.
	 */
	private List<String> ApproverUserIdList = new ArrayList<String>();
	/*****************************************************/
	public List<FileModels> fileListTemp = new ArrayList<FileModels>();// 临时的选择的文件
	private List<UserModel> usermodelTempList = new ArrayList<UserModel>();//临时的审批人
	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public String getTemplId() {
		return TemplId;
	}

	public void setTemplId(String templId) {
		TemplId = templId;
	}

	public String getApproverUserId() {
		return ApproverUserId;
	}

	public void setApproverUserId(String approverUserId) {
		ApproverUserId = approverUserId;
	}

	public void setApproverUserIdList(List<String> approverUserIdList) {
		ApproverUserIdList = approverUserIdList;
	}

	public List<String> getApproverUserIdList() {
		return ApproverUserIdList;
	}

	public List<FileModels> getFileListTemp() {
		return fileListTemp;
	}

	public void setFileListTemp(List<FileModels> fileListTemp) {
		this.fileListTemp = fileListTemp;
	}

	public List<UserModel> getUsermodelTempList() {
		return usermodelTempList;
	}

	public void setUsermodelTempList(List<UserModel> usermodelTempList) {
		this.usermodelTempList = usermodelTempList;
	}

}
