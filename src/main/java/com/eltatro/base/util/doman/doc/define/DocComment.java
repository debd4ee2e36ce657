/*
 * Merges a user comment and its document-group data into one object. setUserCommentModel fills the
 * id, user, creation time, content and attached files, while setDocUserCommentModel fills the
 * group version, description, time, file key and url. The two methods write disjoint fields, so
 * they can be called in either order and both sets of values survive. hasComment and position are
 * public fields that neither method touches.
 */
package com.eltatro.base.util.doman.doc.define;

import com.eltatro.base.util.doman.doc.DocUserCommentModel;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.base.util.doman.doc.other.ID;
import com.eltatro.base.util.doman.doc.other.UserCommentModel;
import com.eltatro.base.util.doman.doc.other.UserModel;

import java.util.List;

public class DocComment {

	/**
	 * Stays false unless assigned directly; neither copy method sets it.
	 */
	public  boolean hasComment = false;
	
	/**
	 * Starts at 0 and likewise changes only by direct assignment.
	 */
	public int position = 0;
	
	/**
	 * Overwrites just the five group and file fields; a null model throws NullPointerException on
	 * the first getter call.
	 */
	public void setDocUserCommentModel(DocUserCommentModel model){
		this.GroupVersion=model.getGroupVersion();
		this.GroupDesc=model.getGroupDesc();
		this.GroupTime=model.getGroupTime();
		this.FileKey=model.getFileKey();
		this.FileUrl=model.getFileUrl();
	}
	
	/**
	 * Stores whatever list the model's getter returns for the attached files.
	 */
	public void setUserCommentModel(UserCommentModel model){
		this.Id=model.getId();
		this.User=model.getUser();
		this.CreateTime=model.getCreateTime();
		this.Content=model.getContent();
		this.AdditionalFiles=model.getAdditionalFiles();
	}
	
	private ID Id;
	
	private UserModel User;
	
	private String CreateTime;
	
	private String Content;
	
	private List<FileModel> AdditionalFiles;
	
	/**
	 * Reads 0 if setDocUserCommentModel was never called.
	 */
	private int GroupVersion;
	
	private String GroupDesc;
	
	private String GroupTime;
	
	private String FileKey;
	
	private String FileUrl;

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

	public List<FileModel> getAdditionalFiles() {
		return AdditionalFiles;
	}

	public void setAdditionalFiles(List<FileModel> additionalFiles) {
		AdditionalFiles = additionalFiles;
	}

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

	public String getGroupTime() {
		return GroupTime;
	}

	public void setGroupTime(String groupTime) {
		GroupTime = groupTime;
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
	
	
}
