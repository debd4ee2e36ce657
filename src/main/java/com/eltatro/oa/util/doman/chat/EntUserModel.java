package com.eltatro.oa.util.doman.chat;

import com.eltatro.oa.util.doman.task.UserModel;

/**
 * 一个 聊天 User 的实体类
 */
public class EntUserModel extends UserModel {

	/**
	 * Adds the enterprise id to the user fields, so one user can be told apart across enterprises.
	 */
	private String EntId;

	public String getEntId() {
		return EntId;
	}

	public void setEntId(String entId) {
		EntId = entId;
	}

}
