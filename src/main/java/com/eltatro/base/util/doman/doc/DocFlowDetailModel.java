package com.eltatro.base.util.doman.doc;

import com.eltatro.base.util.doman.doc.other.ID;
import com.eltatro.base.util.doman.doc.other.UserBasicModel;

import java.io.Serializable;

/**
 * ID and UserBasicModel must be serializable at run time as well, or writing an instance fails.
 */
public class DocFlowDetailModel  implements  Serializable {
	private ID Id;//流程Id
	private int CommentQty;//评论数量
	private  UserBasicModel User;// 流程操作人
	private boolean IsNew;//文档IsNew:是否为本人新增标识
	/**
	 * Values are case-sensitive keys, for example lower-case add and share beside CheckIn; the
	 * full list follows the class.
	 */
	private String StatusDesc;//状态描述 Name修改过名称 Update修改过内容 CheckOut检出 CheckIn检入
	// add新增 share 分享 addVersion 新版本 UndoCheckOut 取消检出 AddComment 新增评论
	private String CheckOutTime; //检出时间
	private DocBaseModel CurrentDoc;//当前版本的数据
	private DocBaseModel FormalDoc;//原始版本的数据
	/**
	 * This layout is shifted one bit from DocCmnModel. Delete is 8 here but 4 there, so flags
	 * cannot be copied across unchanged.
	 */
	private int SupportOp;//1：查看(View) 2：分享(Share) 4：可移动和复制(MoveCopy) 8：可删除(Del) 16：可修改(Modify) 32：可检出(CheckOut)

	public ID getId() {
		return Id;
	}

	public void setId(ID id) {
		Id = id;
	}

	public int getCommentQty() {
		return CommentQty;
	}

	public void setCommentQty(int commentQty) {
		CommentQty = commentQty;
	}

	public UserBasicModel getUser() {
		return User;
	}

	public void setUser(UserBasicModel user) {
		User = user;
	}

	public String getStatusDesc() {
		return StatusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		StatusDesc = statusDesc;
	}

	public String getCheckOutTime() {
		return CheckOutTime;
	}

	public void setCheckOutTime(String checkOutTime) {
		CheckOutTime = checkOutTime;
	}

	public DocBaseModel getCurrentDoc() {
		return CurrentDoc;
	}

	public void setCurrentDoc(DocBaseModel currentDoc) {
		CurrentDoc = currentDoc;
	}

	public DocBaseModel getFormalDoc() {
		return FormalDoc;
	}

	public void setFormalDoc(DocBaseModel formalDoc) {
		FormalDoc = formalDoc;
	}

	public int getSupportOp() {
		return SupportOp;
	}

	public void setSupportOp(int supportOp) {
		SupportOp = supportOp;
	}

	public boolean isIsNew() {
		return IsNew;
	}

	public void setIsNew(boolean isNew) {
		IsNew = isNew;
	}
}
/*


Key	Value
CheckIn	检入
CheckOut	检出
AddComment	评论操作
Name	修改过名称
Update	修改内容
add	新增
share	分享
addVersion	新版本
UndoCheckOut	取消检出
 */
