/*
 * Serializable user comment posted in a meeting: author, creation time, text and attached files,
 * plus a link to the author's attendee state.
 */
package com.eltatro.oa.util.doman.telmeeting;

import com.eltatro.oa.util.doman.UserModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class UserCommentModel implements Serializable {
	private ID Id;
	private UserModel User;
	private Date CreateTime;
	private String Content;
	private List<FileModel> AdditionalFiles;
	@Expose(serialize=false)  
	private MeetingAttendForProcessingModel meetingAttendForProcessingModel;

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

	public Date getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(Date createTime) {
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

	public MeetingAttendForProcessingModel getMeetingAttendForProcessingModel() {
		return meetingAttendForProcessingModel;
	}

	public void setMeetingAttendForProcessingModel(
			MeetingAttendForProcessingModel meetingAttendForProcessingModel) {
		this.meetingAttendForProcessingModel = meetingAttendForProcessingModel;
	}

}
