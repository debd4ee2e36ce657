/*
 * Serializable summary row for a meeting: id, title, start time, sponsor name and avatar, attendee
 * count and a numeric status. getStatusStr derives a display label from that status through the
 * STATUS_MEETING constants.
 */
package com.eltatro.oa.util.doman.telmeeting;

import java.io.Serializable;
import java.util.Date;

public class MeetingModel implements Serializable {
	
	/**
	 * These values 1 to 4 match the meeting status numbers listed in the comment on
	 * MeetingAttendStatusModel.MeetingStatus.
	 */
	public static final int STATUS_MEETING_APPOINTMENT 	= 1;	// 预约
	public static final int STATUS_MEETING_NOW 			= 2;	// 正在开会
	public static final int STATUS_MEETING_END 			= 3;	// 已结束
	public static final int STATUS_MEETING_OVER 		= 4;	// 已结算
	
	private int MeetingId;
	private String Title;
	private Date StartTime;
	private String SponsorEntUserName;
	private String SponsorAvatarUrl;
	private int AttendCount;
	//会议状态
	private int Status;
	/**
	 * Maps Status with a switch; any value outside 1–4 falls to default and returns an empty
	 * string. For example, a new instance with Status 0 gives "", and Status 3 gives "已结束".
	 */
	public String getStatusStr(){
		String result = "";
		switch (Status) {
		case STATUS_MEETING_APPOINTMENT:
			result = "预约";
			break;
		case STATUS_MEETING_NOW:
			result = "正在开会";
			break;
		case STATUS_MEETING_END:
			result = "已结束";
			break;
		case STATUS_MEETING_OVER:
			result = "已结算";
			break;
		default:
			break;
		}
		return result;
	}
	public int getMeetingId() {
		return MeetingId;
	}
	public void setMeetingId(int meetingId) {
		MeetingId = meetingId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public Date getStartTime() {
		return StartTime;
	}
	public void setStartTime(Date startTime) {
		StartTime = startTime;
	}
	public String getSponsorEntUserName() {
		return SponsorEntUserName;
	}
	public void setSponsorEntUserName(String sponsorEntUserName) {
		SponsorEntUserName = sponsorEntUserName;
	}
	public String getSponsorAvatarUrl() {
		return SponsorAvatarUrl;
	}
	public void setSponsorAvatarUrl(String sponsorAvatarUrl) {
		SponsorAvatarUrl = sponsorAvatarUrl;
	}
	public int getAttendCount() {
		return AttendCount;
	}
	public void setAttendCount(int attendCount) {
		AttendCount = attendCount;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	

}
