/*
 * Carries one notice's details for display: its ID, text, author, time, target department,
 * attachments and whether the viewer may edit it. No setter or constructor is declared, so unset
 * fields stay null and CanEdit stays false. The ID field's type is the task package ID, a string
 * Id and Version pair.
 */
package com.eltatro.oa.util.doman.notice;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.task.ID;

import java.io.Serializable;
import java.util.List;

/**
 * 公告详情
 */
public class SingleNoticeModel implements Serializable {

	private ID ID;	// 公告ID
	private String Title;	// 标题
	private String Content;	// 内容
	private UserModel Author;	// 发布人
	private String CreateTime;	// 发布时间
	private String DeptId;	// 发布到的部门ID
	private String DeptName;	// 发布到的部门名称
	private List<FileModel> AttachFiles;	// 附件
	private boolean CanEdit;	// 是否可以编辑

	public ID getID() {
		return ID;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public UserModel getAuthor() {
		return Author;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getDeptId() {
		return DeptId;
	}

	public String getDeptName() {
		return DeptName;
	}

	public List<FileModel> getAttachFiles() {
		return AttachFiles;
	}

	public boolean isCanEdit() {
		return CanEdit;
	}
}
