/*
 * Serializable detail view of a finished meeting. It holds the sponsor, title, start time,
 * duration, a voice record path, status, attendees, attached files and voice record files.
 * Duration is stored as a String and is never derived from MeetingStartTime. VoiceRecordPath and
 * the VoiceRecordFiles list are set independently, and nothing here keeps them consistent. Lists
 * are held by reference and are null until set.
 */
package com.eltatro.oa.util.doman.telmeeting;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class MeetingDetailForFinishedModel implements Serializable
{
	private int MeetingId;
	private int SponsorEntUserId;
	private String SponsorEntUserName;
	private String Title;
	private Date MeetingStartTime;
	/**
	 * Free-form text as supplied; no unit or format is enforced here.
	 */
	private String Duration;
	private String VoiceRecordPath;
	private int Status;
	private List<MeetingAttendForFinishedModel> MeetingAttendList;
	private List<FileModel> AttachFiles;
	private List<FileModel> VoiceRecordFiles;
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
	public Date getMeetingStartTime() {
		return MeetingStartTime;
	}
	public void setMeetingStartTime(Date meetingStartTime) {
		MeetingStartTime = meetingStartTime;
	}
	public String getDuration() {
		return Duration;
	}
	public void setDuration(String duration) {
		Duration = duration;
	}
	public String getVoiceRecordPath() {
		return VoiceRecordPath;
	}
	public void setVoiceRecordPath(String voiceRecordPath) {
		VoiceRecordPath = voiceRecordPath;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public List<MeetingAttendForFinishedModel> getMeetingAttendList() {
		return MeetingAttendList;
	}
	public void setMeetingAttendList(
			List<MeetingAttendForFinishedModel> meetingAttendList) {
		MeetingAttendList = meetingAttendList;
	}
	public List<FileModel> getAttachFiles() {
		return AttachFiles;
	}
	public void setAttachFiles(List<FileModel> attachFiles) {
		AttachFiles = attachFiles;
	}
	public List<FileModel> getVoiceRecordFiles() {
		return VoiceRecordFiles;
	}
	public void setVoiceRecordFiles(List<FileModel> voiceRecordFiles) {
		VoiceRecordFiles = voiceRecordFiles;
	}
	/**
	 * Prints the lists through List.toString, so each FileModel in AttachFiles and
	 * VoiceRecordFiles shows its own full field dump. SponsorEntUserId is not included.
	 */
	@Override
	public String toString() {
		return "MeetingDetailForFinishedModel [MeetingId=" + MeetingId
				+ ", Title=" + Title + ", SponsorEntUserName="
				+ SponsorEntUserName + ", MeetingStartTime="
				+ MeetingStartTime + ", Duration=" + Duration
				+ ", VoiceRecordPath=" + VoiceRecordPath + ", Status=" + Status
				+ ", MeetingAttendList=" + MeetingAttendList + ", AttachFiles="
				+ AttachFiles + ", VoiceRecordFiles=" + VoiceRecordFiles + "]";
	}
	
	
}
