/*
 * Comment on a notice with author, content and time; CreateTime is plain text, and nothing here
 * parses it.
 */
package com.eltatro.oa.util.doman.notice;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

/**
 * 公告的评论
 */
public class CommentModel implements Serializable {

	private UserModel Author;	// 评论人
	private String Content;	// 内容
	private String CreateTime;	// 评论时间

	public UserModel getAuthor() {
		return Author;
	}

	public String getContent() {
		return Content;
	}

	public String getCreateTime() {
		return CreateTime;
	}
}
