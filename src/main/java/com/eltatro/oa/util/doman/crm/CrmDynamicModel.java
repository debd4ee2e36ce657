/*
 * Holds one activity entry: the acting user, creation time, a source type and id pair, text
 * content, attachments, a comment count, a client name and contact names. All fields are public
 * and the accessors do no conversion, so times, counts and the extra data stay as raw strings.
 */
package com.eltatro.oa.util.doman.crm;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.UserModel;

import java.util.List;

public class CrmDynamicModel {

	public UserModel User;

	public String CreatedTime;

	public String SourceType;

	public String SourceId;

	/**
	 * Its getter is named isIsSourceTypeUnBind, with the prefix repeated; the flag defaults to
	 * false.
	 */
	public boolean IsSourceTypeUnBind;

	public String Title;

	public String Detail;

	/**
	 * Kept as an opaque string; no method here parses it.
	 */
	public String ExtraData;

	public String TagName;

	/**
	 * Attachments use FileModel from the base package; the list is null when none was set.
	 */
	public List<FileModel> Files;

	public String CommentCount;

	public String ClientName;

	/**
	 * Contacts appear here only as name strings, whereas CrmSaleActivityDetailModel keeps full
	 * contact objects.
	 */
	public List<String> ContactNameList;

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

	public String getSourceType() {
		return SourceType;
	}

	public void setSourceType(String sourceType) {
		SourceType = sourceType;
	}

	public String getSourceId() {
		return SourceId;
	}

	public void setSourceId(String sourceId) {
		SourceId = sourceId;
	}

	public boolean isIsSourceTypeUnBind() {
		return IsSourceTypeUnBind;
	}

	public void setIsSourceTypeUnBind(boolean isSourceTypeUnBind) {
		IsSourceTypeUnBind = isSourceTypeUnBind;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public String getExtraData() {
		return ExtraData;
	}

	public void setExtraData(String extraData) {
		ExtraData = extraData;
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

	public String getClientName() {
		return ClientName;
	}

	public void setClientName(String clientName) {
		ClientName = clientName;
	}

	public List<String> getContactNameList() {
		return ContactNameList;
	}

	public void setContactNameList(List<String> contactNameList) {
		ContactNameList = contactNameList;
	}

}
