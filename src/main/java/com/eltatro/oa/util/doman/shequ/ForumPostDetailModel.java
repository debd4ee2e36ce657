/*
 * Details of one forum post, with public fields for the author, text, time, pin state and
 * attachments, plus a bit set of allowed operations.
 */
package com.eltatro.oa.util.doman.shequ;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.UserModel;

import java.util.List;

/**
 * 帖子详情
 */
public class ForumPostDetailModel {

	public int SupportOps;	// 可以的操作（位）：1 删除，2 置顶
	public UserModel User;	// 发帖人
	public String Title;	// 标题
	public String Content;	// 内容
	public String PostTime;	// 发帖时间
	public boolean IsTop;	// 是否置顶
	public List<FileModel> Files;	// 附件

	public boolean isTop() {
		return IsTop;
	}

	/**
	 * 判断 SupportOps 是否包含指定的操作位
	 */
	public boolean isCanSupport(int ops) {
		// Requires every bit of ops to be present: with SupportOps 3, isCanSupport(2) is true;
		// with SupportOps 1 it is false. An ops value of 0 always gives true.
		return (SupportOps & ops) == ops;
	}

	public UserModel getUser() {
		return User;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public String getPostTime() {
		return PostTime;
	}

	public List<FileModel> getFiles() {
		return Files;
	}
}
