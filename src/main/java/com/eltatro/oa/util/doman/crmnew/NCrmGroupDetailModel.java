/*
 * Sales team detail: name, leaders and members as UserModel lists, and a bit mask of allowed
 * operations tested through isCanOps.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * 销售团队详情
 */
public class NCrmGroupDetailModel implements Serializable {

	public ID ID;	// 团队ID
	public String Name;	// 团队名称
	public List<UserModel> HeaderUserList;	// 负责人
	public List<UserModel> UserList;	// 成员
	public int SupportOps;	// 可以的操作（位）：1 编辑，2 删除

	/**
	 * 判断 SupportOps 是否包含指定的操作位
	 */
	public boolean isCanOps(int ops) {
		// Every bit of ops must be set: with SupportOps 3, ops 1, 2 and 3 all pass; with
		// SupportOps 1, ops 2 fails; ops 0 always passes.
		return (SupportOps & ops) == ops;
	}

	public ID getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public List<UserModel> getHeaderUserList() {
		return HeaderUserList;
	}

	public List<UserModel> getUserList() {
		return UserList;
	}
}
