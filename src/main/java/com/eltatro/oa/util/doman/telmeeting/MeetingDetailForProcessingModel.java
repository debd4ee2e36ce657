/*
 * Serializable detail view of a meeting in progress: meeting and sponsor ids, a status, the live
 * attendee states and the user comments posted so far.
 */
package com.eltatro.oa.util.doman.telmeeting;

import java.io.Serializable;
import java.util.List;

public class MeetingDetailForProcessingModel implements Serializable {
	
	private int MeetingId;
	private int SponsorEntUserId;
	//会议状态
	private int Status;
	/**
	 * Each attendee's CallStatus and CanOps mask live in the MeetingAttendForProcessingModel
	 * elements.
	 */
	private List<MeetingAttendForProcessingModel> MeetingAttendList;
	/**
	 * Null until set; setUserCommentList keeps the caller's list reference.
	 */
	private List<UserCommentModel> UserCommentList;
	
	public int getMeetingId() {
		return MeetingId;
	}
	public void setMeetingId(int meetingId) {
		MeetingId = meetingId;
	}
	public int getSponsorEntUserId() {
		return SponsorEntUserId;
	}
	public void setSponsorEntUserId(int sponsorEntUserId) {
		SponsorEntUserId = sponsorEntUserId;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public List<MeetingAttendForProcessingModel> getMeetingAttendList() {
		return MeetingAttendList;
	}
	public void setMeetingAttendList(
			List<MeetingAttendForProcessingModel> meetingAttendList) {
		MeetingAttendList = meetingAttendList;
	}
	public List<UserCommentModel> getUserCommentList() {
		return UserCommentList;
	}
	public void setUserCommentList(List<UserCommentModel> userCommentList) {
		UserCommentList = userCommentList;
	}
	
}
