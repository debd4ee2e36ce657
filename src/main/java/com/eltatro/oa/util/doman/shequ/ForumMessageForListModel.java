/*
 * One forum message in a list: message id, post id, sender, content and send time. The fields are
 * public, so callers may write them directly and the getters return whatever was last written.
 */
package com.eltatro.oa.util.doman.shequ;

import com.eltatro.oa.util.doman.UserModel;

/**
 * 论坛消息（列表）
 */
public class ForumMessageForListModel {

	public int Id;	// 消息ID
	public int PostId;	// 帖子ID
	public UserModel User;	// 发送人
	public String Content;	// 内容
	public String SendTime;	// 时间

	public int getId() {
		return Id;
	}

	public int getPostId() {
		return PostId;
	}

	public UserModel getUser() {
		return User;
	}

	public String getContent() {
		return Content;
	}

	public String getSendTime() {
		return SendTime;
	}
}
