/*
 * Holds one activity entry: who created it and when, the source it refers to and whether that
 * source is unbound, and its title, text, extra data, tag and client name. It also carries files,
 * a comment count, contact names and a reminder time. Times are kept as strings and are not parsed
 * or checked here. Every accessor only reads or writes its public field, so the entry holds no
 * derived values.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * 动态model
 */
public class NCrmDynamicModel implements Serializable{
	
	/// 发起人
	public UserModel User;
	
	/// 日期
	public String CreatedTime;
	
	/// 类型
	public String SourceType;
	
	/// 类型Id
	public String SourceId;
	
	/// 类型是否已解绑
	public boolean IsSourceTypeUnBind;
	
	/**
	 * Title is stored separately from Detail; neither is derived from the other.
	 */
	public String Title;
	
	/// 内容
	public String Detail;

	/// 额外数据
	public String ExtraData;
	
	/// 动态标签
	public String TagName;
	
	/// 客户名
	public String ClientName;
	
	/// 附件
	public List<FileModel> Files; 
	
	/// 评论个数
	public int CommentCount; 
	
	 /// 联系人
	public List<String> ContactNameList;
	
	/// 提醒时间
	public String RemindTime;
	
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
	/**
	 * The boolean getter drops the Is from the field name while the setter keeps it, as
	 * setIsSourceTypeUnBind; both act on IsSourceTypeUnBind.
	 */
	public boolean isSourceTypeUnBind() {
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
	public String getClientName() {
		return ClientName;
	}
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	/**
	 * Returns the stored list reference, which is null until set, so changes made through it show
	 * up in this entry.
	 */
	public List<FileModel> getFiles() {
		return Files;
	}
	public void setFiles(List<FileModel> files) {
		Files = files;
	}
	public int getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
	public List<String> getContactNameList() {
		return ContactNameList;
	}
	public void setContactNameList(List<String> contactNameList) {
		ContactNameList = contactNameList;
	}
	public String getRemindTime() {
		return RemindTime;
	}
	public void setRemindTime(String remindTime) {
		RemindTime = remindTime;
	}
	
}
