/*
 * A full document entry that adds a flow id, creation time, operation bitmask and check-out state
 * to DocBaseModel. setDocFileModel copies every field from a DocFileModel list item. It writes
 * this class's fields directly, writes the inherited ones through their setters, and converts the
 * text file length to an int.
 */
package com.eltatro.base.util.doman.doc;

import android.text.TextUtils;

import com.eltatro.base.util.doman.doc.define.DocFileModel;

public class DocCmnModel extends DocBaseModel {
	private int FlowId;//流程ID
	private String CreatedTime;//创建时间
	/**
	 * SupportOp uses the same bit layout as DocClassModel. For example, 6 = 2 + 4 means move/copy
	 * and delete.
	 */
	private int SupportOp;//支持的操作
	//0：无上传(Upload) 1：可分享(Share) 2：可移动和复制(MoveCopy) 4：可删除(Del) 8：可修改(Modify) 16：可检出(CheckOut)
	private boolean IsCheckOut;//文档是否被检出；


	private  String CheckOutUserName;//检出用户的名称
	private  String CheckOutStatus;//检出状态
	private  String CheckOutTime;//检出时间

	public int getFlowId() {
		return FlowId;
	}

	public void setFlowId(int flowId) {
		FlowId = flowId;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	public int getSupportOp() {
		return SupportOp;
	}

	public void setSupportOp(int supportOp) {
		SupportOp = supportOp;
	}

	public boolean isIsCheckOut() {
		return IsCheckOut;
	}

	public void setIsCheckOut(boolean isCheckOut) {
		IsCheckOut = isCheckOut;
	}

	public String getCheckOutUserName() {
		return CheckOutUserName;
	}

	public void setCheckOutUserName(String checkOutUserName) {
		CheckOutUserName = checkOutUserName;
	}

	public String getCheckOutStatus() {
		return CheckOutStatus;
	}

	public void setCheckOutStatus(String checkOutStatus) {
		CheckOutStatus = checkOutStatus;
	}

	public String getCheckOutTime() {
		return CheckOutTime;
	}

	public void setCheckOutTime(String checkOutTime) {
		CheckOutTime = checkOutTime;
	}

	/**
	 * 用文档列表中的一项填充，和 DocFileModel.setDocCmnModel 相反
	 */
	public void setDocFileModel(DocFileModel fileModel) {
		// fileModel must not be null, or this first getter call throws NullPointerException before
		// any field is changed.
		FlowId = fileModel.getFlowId();
		CreatedTime = fileModel.getCreatedTime();
		// The inherited fields are private in DocBaseModel, so they have to be written through
		// setters.
		setUpdatedTime(fileModel.getUpdatedTime());
		SupportOp = fileModel.getSupportOp();
		IsCheckOut = fileModel.isIsCheckOut();
		CheckOutUserName = fileModel.getCheckOutUserName();
		CheckOutStatus = fileModel.getCheckOutStatus();
		CheckOutTime = fileModel.getCheckOutTime();
		setId(fileModel.getId());
		setFileName(fileModel.getName());
		setExtensionName(fileModel.getExtensionName());
		int fileLength;
		try {
			// Null or empty text gives 0 without parsing, and text such as "2048" gives 2048.
			fileLength = TextUtils.isEmpty(fileModel.getFileLength()) ? 0 : Integer.parseInt(fileModel.getFileLength());
		} catch (NumberFormatException e) {
			// Non-numeric text such as "12kb", or an out-of-range value such as "3000000000",
			// makes parseInt throw. The length then falls back to 0 and the rest of the copy
			// continues.
			fileLength = 0;
		}
		setFileLength(fileLength);
		setFileKey(fileModel.getFileKey());
		setThumbImgUrl(fileModel.getThumbImgUrl());
		setFileUrl(fileModel.getFileUrl());
		setFileType(fileModel.getFileType());
		setMd5(fileModel.getMd5());
	}
}
