/*
 * Serializable command that applies one operation, chosen by Op, to the attendee with the given
 * Phone in meeting MeetingId.
 */
package com.eltatro.oa.util.doman.telmeeting;

import java.io.Serializable;

public class MeetingAttendOp implements Serializable
{
	private int MeetingId;
	private String Phone;
	private int Op;

	/**
	 * These Op codes run 1 to 4 and are not the CAN_OPS bit values. CAN_OPS_HANGUP is 4, but
	 * MEETING_OP_HANGUP is 3, so a mask bit cannot be passed as Op unchanged.
	 */
	public static final int MEETING_OP_MUTE = 1; 
	public static final int MEETING_OP_UNMUTE = 2; 
	public static final int MEETING_OP_HANGUP= 3; 
	public static final int MEETING_OP_RECALL = 4; 
	
	public int getMeetingId() {
		return MeetingId;
	}
	public void setMeetingId(int meetingId) {
		MeetingId = meetingId;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public int getOp() {
		return Op;
	}
	public void setOp(int op) {
		Op = op;
	}
}
