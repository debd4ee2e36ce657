/*
 * Extends a directory listing with the user's rights bitmask, the names of its administrators and
 * whether it is a department directory.
 */
package com.eltatro.base.util.doman.doc;

import java.util.List;

public class DocEntWithRightModel extends DocEntModel {
	/**
	 * RightEnum bits follow the comment below. For example, 17 = 1 + 16 means share and check out.
	 */
	private int RightEnum;//用户权限
	//1：分享(Share) 2：可移动和复制(MoveCopy) 4：可删除(Del) 8：可修改(Modify) 16：可检出(CheckOut)
	private List<String> AdminNames; //管理员名称列表
	private boolean IsDept; // 当前是否部门目录

	public int getRightEnum() {
		return RightEnum;
	}

	public void setRightEnum(int rightEnum) {
		RightEnum = rightEnum;
	}

	public List<String> getAdminNames() {
		return AdminNames;
	}

	public void setAdminNames(List<String> adminNames) {
		AdminNames = adminNames;
	}

	public boolean isIsDept() {
		return IsDept;
	}

	public void setIsDept(boolean isDept) {
		IsDept = isDept;
	}
}
