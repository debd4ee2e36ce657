/*
 * Serializable detail view of a booked meeting. It holds the meeting id, the sponsor's id and
 * name, the title, the appointment time, a status, the attendee list and the attached files. Every
 * member is a plain getter or setter with no checks. The two lists are null until set, and each
 * setter stores the caller's reference rather than a copy.
 */
package com.eltatro.oa.util.doman.telmeeting;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class MeetingDetailForAppointmentModel implements Serializable {

	private int MeetingId;
	private int SponsorEntUserId;
	private String SponsorEntUserName;
	private String Title;
	private Date AppointmentTime;
	/**
	 * Status is a plain int. Nothing in this class limits it to the MeetingModel status constants,
	 * so any value passes through unchanged.
	 */
	private int Status;
	private List<MeetingAttendForAppointmentModel> MeetingAttendList;
	private List<FileModel> AttachFiles;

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

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSponsorEntUserName() {
		return SponsorEntUserName;
	}

	public void setSponsorEntUserName(String sponsorEntUserName) {
		SponsorEntUserName = sponsorEntUserName;
	}

	public Date getAppointmentTime() {
		return AppointmentTime;
	}

	public void setAppointmentTime(Date appointmentTime) {
		AppointmentTime = appointmentTime;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public List<MeetingAttendForAppointmentModel> getMeetingAttendList() {
		return MeetingAttendList;
	}

	public void setMeetingAttendList(
			List<MeetingAttendForAppointmentModel> meetingAttendList) {
		MeetingAttendList = meetingAttendList;
	}

	public List<FileModel> getAttachFiles() {
		return AttachFiles;
	}

	public void setAttachFiles(List<FileModel> attachFiles) {
		AttachFiles = attachFiles;
	}

}
