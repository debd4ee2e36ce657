/*
 * Serializable request for creating a meeting: an appointment time, a status saying whether the
 * meeting is booked or starts now, and the list of attendees to add.
 */
package com.eltatro.oa.util.doman.telmeeting;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class MeetingAddModel implements Serializable
{
	/**
	 * Status takes one of these two values. They share their numbers with
	 * MeetingModel.STATUS_MEETING_APPOINTMENT (1) and STATUS_MEETING_NOW (2), so the same int
	 * reads the same way in both places.
	 */
	public static final int STATUS_APPOINTMENT = 1;
	public static final int STATUS_NOW = 2;
	
	//预约开会时间 
	private Date AppointmentTime;
	//会议状态，STATUS_APPOINTMENT 为预约，STATUS_NOW为进行中
	private int Status ;
	//参会人员列表
	private List<MeetingAttendForAddModel> MeetingAttendList;
	public int getStatus() { return Status; }
	public void setStatus(int status) { Status = status; }
	public Date getAppointmentTime() {
		return AppointmentTime;
	}
	public void setAppointmentTime(Date appointmentTime) {
		AppointmentTime = appointmentTime;
	}
	public List<MeetingAttendForAddModel> getMeetingAttendList() {
		return MeetingAttendList;
	}
	public void setMeetingAttendList(List<MeetingAttendForAddModel> meetingAttendList) {
		MeetingAttendList = meetingAttendList;
	}
}
