/*
 * Describes one entry in a document's activity flow: the file's type, name, length and version
 * update time, the acting user's enterprise id, user id and name, what was done, the check-out
 * time, and whether the viewer added the document. It implements Serializable and is extended by
 * DocFlowModel, which adds an operation bitmask.
 */
package com.eltatro.base.util.doman.doc;

import com.eltatro.base.util.doman.doc.other.ID;

import java.io.Serializable;

public class DocSimpleFlowModel  implements  Serializable {
	private ID Id;//流程Id
	/**
	 * The comment lists codes 1 to 4, while the FileType interface also defines 5 for video, and
	 * the int accepts any value.
	 */
	private  int FileType;//文档文件的类型       1-图片 2-语音 3-文档 4-其他
	private String FileName;//文档文件的名称
	private int FileLength;//文档文件的长度
	private String FileUpdatedTime; //当前版本文件修改时间
    /**
     * StatusUserEntId and StatusUserId are kept as strings and together give the acting user's
     * enterprise and user id.
     */
    private  String StatusUserEntId;
	private String StatusUserId;
	/**
	 * StatusDesc holds plain text, such as CheckOut or addVersion. Letter case differs between the
	 * listed keys, for example add versus UndoCheckOut, so comparisons must match the exact case.
	 */
	private  String StatusDesc;//状态描述 Name修改过名称 Update修改过内容 CheckOut检出 CheckIn检入
	// add新增 share 分享 addVersion 新版本 UndoCheckOut 取消检出 AddComment 新增评论
	private String StatusUserName; //流程操作人名称
	private String CheckOutTime; //检出时间
	/**
	 * IsNew is a primitive boolean, so it reads false unless it is set.
	 */
	private boolean IsNew;//文档IsNew:是否为本人新增标识


	public String getStatusUserEntId() {
		return StatusUserEntId;
	}

	public void setStatusUserEntId(String statusUserEntId) {
		StatusUserEntId = statusUserEntId;
	}

	public String getStatusUserId() {
		return StatusUserId;
	}

	public void setStatusUserId(String statusUserId) {
		StatusUserId = statusUserId;
	}


	public String getFileUpdatedTime() {
		return FileUpdatedTime;
	}

	public void setFileUpdatedTime(String fileUpdatedTime) {
		FileUpdatedTime = fileUpdatedTime;
	}

	public ID getId() {
		return Id;
	}

	public void setId(ID id) {
		Id = id;
	}

	public int getFileType() {
		return FileType;
	}

	public void setFileType(int fileType) {
		FileType = fileType;
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public int getFileLength() {
		return FileLength;
	}

	public void setFileLength(int fileLength) {
		FileLength = fileLength;
	}

	public String getStatusDesc() {
		return StatusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		StatusDesc = statusDesc;
	}

	public String getStatusUserName() {
		return StatusUserName;
	}

	public void setStatusUserName(String statusUserName) {
		StatusUserName = statusUserName;
	}

	public String getCheckOutTime() {
		return CheckOutTime;
	}

	public void setCheckOutTime(String checkOutTime) {
		CheckOutTime = checkOutTime;
	}

	public boolean isIsNew() {
		return IsNew;
	}

	public void setIsNew(boolean isNew) {
		IsNew = isNew;
	}
}
