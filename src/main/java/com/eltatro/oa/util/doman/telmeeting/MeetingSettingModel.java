/*
 * Serializable enterprise meeting settings: an IP filter switch with its address, and a member
 * level held as an int.
 */
package com.eltatro.oa.util.doman.telmeeting;

import java.io.Serializable;

public class MeetingSettingModel implements Serializable {

	// 是否启用IP过滤
	private boolean IsEnableIp;
	// 企业IP地址
	private String Ip;
	// 用户等级，0为普通用户未使用过会议功能，1为普通用户，2为高级用户，3为白金用户
	private int MemberType;
	/**
	 * A new instance has MemberType 0, which equals MEMBER_TYPE_NORMAL_NOT_USE until setMemberType
	 * changes it.
	 */
	public static final int MEMBER_TYPE_NORMAL_NOT_USE 	= 0;
	public static final int MEMBER_TYPE_NORMAL_USED 	= 1;
	public static final int MEMBER_TYPE_HIGHT 			= 2;
	public static final int MEMBER_TYPE_PLATINUM 		= 3;

	public boolean isIsEnableIp() {
		return IsEnableIp;
	}

	public void setIsEnableIp(boolean isEnableIp) {
		IsEnableIp = isEnableIp;
	}

	public String getIp() {
		return Ip;
	}

	public void setIp(String ip) {
		Ip = ip;
	}

	public int getMemberType() {
		return MemberType;
	}

	public void setMemberType(int memberType) {
		MemberType = memberType;
	}

}
