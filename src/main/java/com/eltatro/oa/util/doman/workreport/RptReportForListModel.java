/*
 * One work report in a list: a doman package ID, title, sender, send time and read flag. Only
 * IsRead has a setter, so marking a report as read changes just this local object.
 */
package com.eltatro.oa.util.doman.workreport;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

/**
 * 工作汇报（列表）
 */
public class RptReportForListModel implements Serializable {

	private ID ID;	// 汇报ID
	private String Title;	// 标题
	private UserModel User;	// 汇报人
	private String SendTime;	// 发送时间
	private boolean IsRead;	// 是否已读

	public ID getID() {
		return ID;
	}

	public String getTitle() {
		return Title;
	}

	public UserModel getUser() {
		return User;
	}

	public String getSendTime() {
		return SendTime;
	}

	public boolean isIsRead() {
		return IsRead;
	}

	public void setIsRead(boolean isRead) {
		IsRead = isRead;
	}
}
