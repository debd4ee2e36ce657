/*
 * Serializable request that adds attendees to an existing meeting, named by MeetingId.
 */
package com.eltatro.oa.util.doman.telmeeting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingAttendAddModel implements Serializable
{
	//会议ID
	private int MeetingId;
	//参会人员列表
	private List<MeetingAttendForAddModel> MeetingAttendList =  new ArrayList<MeetingAttendForAddModel>();
	public int getMeetingId() {
		return MeetingId;
	}
	public void setMeetingId(int meetingId) {
		MeetingId = meetingId;
	}
	/**
	 * The list starts out as an empty ArrayList, so callers can add to it without calling the
	 * setter first. It is null only if null is passed to setMeetingAttendList.
	 */
	public List<MeetingAttendForAddModel> getMeetingAttendList() {
		return MeetingAttendList;
	}
	public void setMeetingAttendList(
			List<MeetingAttendForAddModel> meetingAttendList) {
		MeetingAttendList = meetingAttendList;
	}
}
