/*
 * Details of one right: description, remarks, a bit set of allowed operations and the list of
 * users holding it.
 */
package com.eltatro.oa.util.doman.powerset;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * 权限详情
 */
public class RightDetailModel implements Serializable {

	private String Description;	// 说明
	private String Remarks;	// 备注
	/**
	 * Read as bits, so test with a mask: any value with bit 1 set allows editing the people in
	 * charge.
	 */
	private int SupportOps;	// 可以的操作（位）：1 编辑负责人
	private List<UserModel> Users;	// 拥有该权限的人

	public String getDescription() {
		return Description;
	}

	public String getRemarks() {
		return Remarks;
	}

	public int getSupportOps() {
		return SupportOps;
	}

	public void setSupportOps(int supportOps) {
		SupportOps = supportOps;
	}

	public List<UserModel> getUsers() {
		return Users;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show here.
	 */
	public void setUsers(List<UserModel> users) {
		Users = users;
	}
}
