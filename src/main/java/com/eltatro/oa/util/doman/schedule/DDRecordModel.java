/*
 * One person's day in a department daily report: user id and name, comment count, the day's
 * summary and that day's RecordModel entries.
 */
package com.eltatro.oa.util.doman.schedule;

import java.io.Serializable;
import java.util.List;

/**
 * 部门日报中一个人一天的记录
 */
public class DDRecordModel implements Serializable {

	private int UserId;	// 用户ID
	private String UserName;	// 用户名
	private int CommentCount;	// 评论数
	private String SummaryContent;	// 当天小结
	/**
	 * No empty list is created here, so this is null until something fills it.
	 */
	private List<RecordModel> RecordList;	// 记录

	public int getUserId() {
		return UserId;
	}

	public String getUserName() {
		return UserName;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public String getSummaryContent() {
		return SummaryContent;
	}

	public List<RecordModel> getRecordList() {
		return RecordList;
	}
}
