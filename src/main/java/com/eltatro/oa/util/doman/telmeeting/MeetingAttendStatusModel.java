/*
 * Serializable snapshot of a meeting's status together with the current state of every attendee;
 * both fields are public and also have getters and setters.
 */
package com.eltatro.oa.util.doman.telmeeting;

import java.io.Serializable;
import java.util.List;

public class MeetingAttendStatusModel implements Serializable {
	
	//"会议状态，1为预约，2为正在进行中，3为已结束，4：已结算",
	public int MeetingStatus;
	/**
	 * Null until set; the setter keeps the caller's list reference.
	 */
	public List<MeetingAttendForProcessingModel>	AttendModelList;
	
	public int getMeetingStatus() {
		return MeetingStatus;
	}
	public void setMeetingStatus(int meetingStatus) {
		MeetingStatus = meetingStatus;
	}
	public List<MeetingAttendForProcessingModel> getAttendModelList() {
		return AttendModelList;
	}
	public void setAttendModelList(
			List<MeetingAttendForProcessingModel> attendModelList) {
		AttendModelList = attendModelList;
	}
}
