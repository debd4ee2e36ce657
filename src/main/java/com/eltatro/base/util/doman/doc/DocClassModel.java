/*
 * A directory entry that extends DocClassSimpleModel with a public-directory flag, an update time
 * and a bitmask of supported operations.
 */
package com.eltatro.base.util.doman.doc;

public class DocClassModel  extends DocClassSimpleModel {
	private boolean IsPublic;//是否公共文档目录

	public boolean isIsPublic() {
		return IsPublic;
	}

	public void setIsPublic(boolean isPublic) {
		IsPublic = isPublic;
	}

	public String getUpdatedTime() {
		return UpdatedTime;
	}

	public void setUpdatedTime(String updatedTime) {
		UpdatedTime = updatedTime;
	}

	public int getSupportOp() {
		return SupportOp;
	}

	public void setSupportOp(int supportOp) {
		SupportOp = supportOp;
	}

	private String UpdatedTime;//修改时间

	/**
	 * SupportOp is a bit set following the comment below. For example, 9 = 1 + 8 means share and
	 * modify, and 0 means no operations.
	 */
	private int SupportOp;//支持的操作

	//0：无上传(Upload) 1：可分享(Share) 2：可移动和复制(MoveCopy) 4：可删除(Del) 8：可修改(Modify) 16：可检出(CheckOut)
}
