/*
 * Serializable holder that ties a list of document FileModel entries to a meeting by MeetingId;
 * the setter stores the caller's list as is.
 */
package com.eltatro.oa.util.doman.telmeeting;

import java.io.Serializable;
import java.util.List;

public class MeetingDocumentModel implements Serializable
{
	private int MeetingId;
	private List<FileModel> AttachFiles; 
	public int getMeetingId() {
		return MeetingId;
	}
	public void setMeetingId(int meetingId) {
		MeetingId = meetingId;
	}
	public List<FileModel> getAttachFiles() {
		return AttachFiles;
	}
	public void setAttachFiles(List<FileModel> attachFiles) {
		AttachFiles = attachFiles;
	}
}
