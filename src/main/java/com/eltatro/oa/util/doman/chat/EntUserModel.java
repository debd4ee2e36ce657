package com.eltatro.oa.util.doman.chat;

import com.eltatro.oa.util.doman.UserModel;

/**
 * 一个 聊天 User 的实体类
 */
public class EntUserModel extends UserModel {
	// EntId (the enterprise id, so one user can be told apart across enterprises) comes from
	// UserModel.
}
