package com.eltatro.base.util.doman.doc;

public class DocCmnModel extends DocBaseModel {
	private int FlowId;//流程ID
	private String CreatedTime;//创建时间
	/**
	 * This field hides the UpdatedTime in DocBaseModel. The overrides below read and write only
	 * this one, so the parent's field stays null on a DocCmnModel.
	 */
	private String UpdatedTime;//修改时间
	/**
	 * Same share-first bit layout as DocClassModel, not the view-first one of DocFlowModel; 24
	 * means modify plus checkout.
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

	@Override
	public String getUpdatedTime() {
		return UpdatedTime;
	}

	@Override
	public void setUpdatedTime(String updatedTime) {
		UpdatedTime = updatedTime;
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
}
