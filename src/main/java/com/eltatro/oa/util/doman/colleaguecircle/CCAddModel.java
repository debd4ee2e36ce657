/*
 * Mutable Serializable holder for a new post: a numeric Type, text Content, attached files, share
 * fields, a ViewType string and two user lists. Every field is public, so callers can bypass the
 * accessors, and each setter stores the reference it is given rather than a copy.
 */
package com.eltatro.oa.util.doman.colleaguecircle;

import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CCAddModel implements Serializable {

	public int Type ;
	public String Content ;
	public List<FileModels> Files ;
	public String ShareThumbPicFileKey ;
	public String ShareContent ;
	public String ShareUrl ;
	public String ViewType ;
	/**
	 * Starts as an empty ArrayList, as RemindUserIdList does, so the getters return a non-null
	 * list until a setter is passed null; Files has no initializer and stays null until set.
	 */
	public List<UserModel> ViewUserIdList = new ArrayList<UserModel>() ;
	public List<UserModel> RemindUserIdList = new ArrayList<UserModel>() ;
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public List<FileModels> getFiles() {
		return Files;
	}
	public void setFiles(List<FileModels> files) {
		Files = files;
	}
	public String getShareThumbPicFileKey() {
		return ShareThumbPicFileKey;
	}
	public void setShareThumbPicFileKey(String shareThumbPicFileKey) {
		ShareThumbPicFileKey = shareThumbPicFileKey;
	}
	public String getShareContent() {
		return ShareContent;
	}
	public void setShareContent(String shareContent) {
		ShareContent = shareContent;
	}
	public String getShareUrl() {
		return ShareUrl;
	}
	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}
	public String getViewType() {
		return ViewType;
	}
	public void setViewType(String viewType) {
		ViewType = viewType;
	}
	/**
	 * Returns the live list, so adding to it changes this model.
	 */
	public List<UserModel> getViewUserIdList() {
		return ViewUserIdList;
	}
	public void setViewUserIdList(List<UserModel> viewUserIdList) {
		ViewUserIdList = viewUserIdList;
	}
	public List<UserModel> getRemindUserIdList() {
		return RemindUserIdList;
	}
	public void setRemindUserIdList(List<UserModel> remindUserIdList) {
		RemindUserIdList = remindUserIdList;
	}
}
