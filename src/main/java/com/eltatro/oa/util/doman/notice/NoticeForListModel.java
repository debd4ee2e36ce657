/*
 * Notice list row: ID, title, content, publish time, target department and an unread flag, all
 * private and read-only. UnRead is false by default, so a notice whose flag was never set reads as
 * already read.
 */
package com.eltatro.oa.util.doman.notice;

import java.io.Serializable;

/**
 * 公告（列表）
 */
public class NoticeForListModel implements Serializable {

	private String NoticeId;	// 公告ID
	private String Title;	// 标题
	private String Content;	// 内容
	private String CreateDate;	// 发布时间
	private String DeptName;	// 发布到的部门
	private boolean UnRead;	// 是否未读

	public String getNoticeId() {
		return NoticeId;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public String getDeptName() {
		return DeptName;
	}

	public boolean isUnRead() {
		return UnRead;
	}
}
