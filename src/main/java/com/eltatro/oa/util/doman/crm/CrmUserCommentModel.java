package com.eltatro.oa.util.doman.crm;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.util.List;

/**
 * Plain data holder for one comment by a user. Fields are public and also exposed through getters
 * and setters, so both access paths must stay in step.
 */
public class CrmUserCommentModel {
	
	public ID Id;
	public UserModel User;
	/**
	 * The time is kept as a string exactly as supplied. No parsing or format check happens here.
	 */
	public String CreateTime;
	public String Content;
	/**
	 * May be null. The getter returns the same list reference with no empty-list fallback.
	 */
	public List<FileModel> AdditionalFiles;
	
	
	/**
	 * @return the id
	 */
	public ID getId() {
		return Id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(ID id) {
		Id = id;
	}
	
	
	/**
	 * @return the user
	 */
	public UserModel getUser() {
		return User;
	}
	/**
	 * @param user the user to set
	 */
	public void setUser(UserModel user) {
		User = user;
	}
	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return CreateTime;
	}
	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	/**
	 * @return the content
	 */
	public String getContent() {
		return Content;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		Content = content;
	}
	/**
	 * @return the additionalFiles
	 */
	public List<FileModel> getAdditionalFiles() {
		return AdditionalFiles;
	}
	/**
	 * @param additionalFiles the additionalFiles to set
	 */
	public void setAdditionalFiles(List<FileModel> additionalFiles) {
		AdditionalFiles = additionalFiles;
	}
	

}
