/*
 * Holds one user comment: its ID, the UserModel who wrote it, the creation time as text, the
 * content, and a list of FileModel attachments, all behind plain accessors.
 */
package com.eltatro.base.util.doman.doc.other;

import java.util.List;

public class UserCommentModel {
		
	public ID getId() {
		return Id;
	}
	public void setId(ID id) {
		Id = id;
	}
	public UserModel getUser() {
		return User;
	}
	public void setUser(UserModel user) {
		User = user;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	/**
	 * Returns the stored list itself, so the caller's changes show in this object; it is null
	 * until set.
	 */
	public List<FileModel> getAdditionalFiles() {
		return AdditionalFiles;
	}
	public void setAdditionalFiles(List<FileModel> additionalFiles) {
		AdditionalFiles = additionalFiles;
	}



	private ID Id; 
	private UserModel User; 
	private String CreateTime; 
	private String Content;
	private List<FileModel> AdditionalFiles; 
}
