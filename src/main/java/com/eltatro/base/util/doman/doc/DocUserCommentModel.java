/*
 * Groups comments by document version: the version number, a group description, the version time,
 * that version's file key and URL, and the comments or replies made on it.
 */
package com.eltatro.base.util.doman.doc;

import com.eltatro.base.util.doman.doc.other.UserCommentModel;

import java.util.List;

public class DocUserCommentModel {
	private  int GroupVersion;//当前版本
	private  String GroupDesc;  //此分组描述
	private String GroupTime;    //此版本时间
	private String FileKey;     //此版本key
	private String FileUrl;     //此版本url
	/**
	 * Comments holds comments and replies in one flat list. Nothing in this class orders or nests
	 * them, and the list is null until it is set.
	 */
	private List<UserCommentModel> Comments;    //评论或回复列表

	public int getGroupVersion() {
		return GroupVersion;
	}

	public void setGroupVersion(int groupVersion) {
		GroupVersion = groupVersion;
	}

	public String getGroupDesc() {
		return GroupDesc;
	}

	public void setGroupDesc(String groupDesc) {
		GroupDesc = groupDesc;
	}

	public String getFileKey() {
		return FileKey;
	}

	public void setFileKey(String fileKey) {
		FileKey = fileKey;
	}

	public String getFileUrl() {
		return FileUrl;
	}

	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}

	public List<UserCommentModel> getComments() {
		return Comments;
	}

	public void setComments(List<UserCommentModel> comments) {
		Comments = comments;
	}

	public String getGroupTime() {
		return GroupTime;
	}

	public void setGroupTime(String groupTime) {
		GroupTime = groupTime;
	}
}
