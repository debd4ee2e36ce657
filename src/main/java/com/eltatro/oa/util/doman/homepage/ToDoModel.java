/*
 * Fields common to every to-do item: source, actor, avatar, action text, content and time, all
 * read-only strings. Unlike the other models here, it does not implement Serializable.
 */
package com.eltatro.oa.util.doman.homepage;

/**
 * 待办（各类待办的共同部分）
 */
public class ToDoModel {

	private String SourceId;	// 来源ID
	private String UserName;	// 操作人
	private String LogoUrl;	// 操作人头像
	private String OpDesc;	// 操作描述
	private String Content;	// 内容
	private String DateTime;	// 时间

	public String getSourceId() {
		return SourceId;
	}

	public String getUserName() {
		return UserName;
	}

	public String getLogoUrl() {
		return LogoUrl;
	}

	public String getOpDesc() {
		return OpDesc;
	}

	public String getContent() {
		return Content;
	}

	public String getDateTime() {
		return DateTime;
	}
}
