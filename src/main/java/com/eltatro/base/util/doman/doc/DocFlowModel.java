/*
 * Adds a supported-operations bitmask to a flow entry. In this layout 1 is view, so 3 means view
 * and share.
 */
package com.eltatro.base.util.doman.doc;

public class DocFlowModel extends DocSimpleFlowModel {
	private int SupportOp;//1：查看(View) 2：分享(Share) 4：可移动和复制(MoveCopy) 8：可删除(Del) 16：可修改(Modify) 32：可检出(CheckOut)

	public int getSupportOp() {
		return SupportOp;
	}

	public void setSupportOp(int supportOp) {
		SupportOp = supportOp;
	}
}
