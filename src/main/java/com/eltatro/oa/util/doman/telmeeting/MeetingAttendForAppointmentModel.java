/*
 * An attendee of a booked phone meeting: user id, company id, name and avatar, all read-only here.
 */
package com.eltatro.oa.util.doman.telmeeting;

import java.io.Serializable;

/**
 * 预约会议的参会人
 */
public class MeetingAttendForAppointmentModel implements Serializable {

	private int Id;	// 用户ID
	private int EntId;	// 企业ID
	private String Name;	// 名字
	private String LogoUrl;	// 头像

	public int getId() {
		return Id;
	}

	public int getEntId() {
		return EntId;
	}

	public String getName() {
		return Name;
	}

	public String getLogoUrl() {
		return LogoUrl;
	}
}
