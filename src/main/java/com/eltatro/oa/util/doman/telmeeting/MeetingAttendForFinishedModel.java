/*
 * An attendee of a finished meeting. It has the same four fields as the booked-meeting attendee,
 * but each has a setter, so an instance can be built or changed one field at a time.
 */
package com.eltatro.oa.util.doman.telmeeting;

import java.io.Serializable;

/**
 * 已结束会议的参会人
 */
public class MeetingAttendForFinishedModel implements Serializable {

	private int Id;	// 用户ID
	private int EntId;	// 企业ID
	private String Name;	// 名字
	private String LogoUrl;	// 头像

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getEntId() {
		return EntId;
	}

	public void setEntId(int entId) {
		EntId = entId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getLogoUrl() {
		return LogoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}
}
