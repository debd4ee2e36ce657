/*
 * Holds the detail of one sale activity: user, creation time, detail text, tag name, attachments,
 * comment count, client name and a list of contact objects. Accessors are direct field reads and
 * writes, and every reference field is null until set.
 */
package com.eltatro.oa.util.doman.crm;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.UserModel;

import java.util.List;

/**
 * 销售动态详细界面使用的model;
 */
public class CrmSaleActivityDetailModel {

	public UserModel User;

	public String CreatedTime;

	public String Detail;

	public String TagName;

	public List<FileModel> Files;

	/**
	 * Kept as a string, so a count must be parsed before it can be compared or added.
	 */
	public String CommentCount;

	public String ClientName;

	/**
	 * Elements are CrmSaleActivityDetailContactModel objects rather than the plain names used by
	 * CrmDynamicModel.
	 */
	public List<CrmSaleActivityDetailContactModel> ContactList;

	public UserModel getUser() {
		return User;
	}

	public void setUser(UserModel user) {
		User = user;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public String getTagName() {
		return TagName;
	}

	public void setTagName(String tagName) {
		TagName = tagName;
	}

	public List<FileModel> getFiles() {
		return Files;
	}

	public void setFiles(List<FileModel> files) {
		Files = files;
	}

	public String getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}

	public List<CrmSaleActivityDetailContactModel> getContactList() {
		return ContactList;
	}

	public void setContactList(List<CrmSaleActivityDetailContactModel> contactList) {
		ContactList = contactList;
	}

	public String getClientName() {
		return ClientName;
	}

	public void setClientName(String clientName) {
		ClientName = clientName;
	}

}
