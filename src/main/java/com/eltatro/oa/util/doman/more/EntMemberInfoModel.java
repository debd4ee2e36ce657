/*
 * Enterprise membership info: the enterprise name, an int member type, a deadline kept as plain
 * text, and an amount held as a float.
 */
package com.eltatro.oa.util.doman.more;

/**
 * 企业成员权限
 *
 */
public class EntMemberInfoModel {
	/**
	 * 企业名
	 */
	private String EntName;
	/**
	 * 成员类型
	 */
	private int MemberType;
	/**
	 * 截止时间
	 */
	private String DeadlineTime;
	/**
	 *  标准/基础价
	 */
	private float Money;
	
	public String getEntName() {
		return EntName;
	}
	public void setEntName(String entName) {
		EntName = entName;
	}
	public int getMemberType() {
		return MemberType;
	}
	public void setMemberType(int memberType) {
		MemberType = memberType;
	}
	public String getDeadlineTime() {
		return DeadlineTime;
	}
	public void setDeadlineTime(String deadlineTime) {
		DeadlineTime = deadlineTime;
	}
	/**
	 * A float is binary floating point, so amounts such as 0.1 are stored only approximately, and
	 * rounding shows up when the value is formatted.
	 */
	public float getMoney() {
		return Money;
	}
	public void setMoney(float money) {
		Money = money;
	}

	
	
}
