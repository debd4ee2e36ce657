/*
 * Recommended partner enterprise with the recommender's name, company name, headcount, phone, type
 * and status. Status is the only field with a setter, so it is the only one this class lets
 * callers change.
 */
package com.eltatro.oa.util.doman.friendlyent;

import java.io.Serializable;

/**
 * 推荐的友好企业
 */
public class FdeRecommandInfoModel implements Serializable {

	/**
	 * Id is an int, and it is 0 when it was never set.
	 */
	private int Id;
	private String Name;	// 推荐人
	private String EntName;	// 企业名称
	private int EntUserCount;	// 企业人数
	private String Phone;	// 电话
	private int Type;	// 类型
	private int Status;	// 状态

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getEntName() {
		return EntName;
	}

	public int getEntUserCount() {
		return EntUserCount;
	}

	public String getPhone() {
		return Phone;
	}

	public int getType() {
		return Type;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}
}
