/*
 * One attendee being added to a phone meeting: user and company ids, name, avatar, phone, a source
 * type and two flags. Each setter stores its value as given, with no checks, so the fields can be
 * filled in any order. Id and EntId default to 0 until set.
 */
package com.eltatro.oa.util.doman.telmeeting;

import java.io.Serializable;

/**
 * 添加的参会人
 */
public class MeetingAttendForAddModel implements Serializable {

	private int Id;	// 用户ID（外部联系人为0）
	private int EntId;	// 企业ID
	private String Name;	// 名字
	private String LogoUrl;	// 头像
	private String Phone;	// 电话
	/**
	 * Stored without any check, so values outside 1 to 3 are kept as given.
	 */
	private int Type;	// 类型：1 同事，2 手机联系人，3 输入的号码
	private boolean Del;	// 是否可以删除
	private boolean Input;	// 是否是输入的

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

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public boolean isDel() {
		return Del;
	}

	public void setDel(boolean del) {
		Del = del;
	}

	public void setInput(boolean input) {
		Input = input;
	}
}
