/*
 * Paid module detail: name, seats bought, validity, status, feature list and whether the module's
 * users may be shown. Every field is private and read-only, so values come only from reflective
 * writes such as deserialization.
 */
package com.eltatro.oa.util.doman.modulepay;

import java.io.Serializable;
import java.util.List;

/**
 * 付费模块详情
 */
public class SaModuleDetailModel implements Serializable {

	private int Id;	// 模块ID
	private String Name;	// 模块名称
	private String BuyNum;	// 购买人数
	private String ValidDate;	// 有效期
	private int Status;	// 状态：2 快到期，3 已到期
	private List<String> Functions;	// 功能
	private boolean CanShowModuleUser;	// 是否可以查看使用人员

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getBuyNum() {
		return BuyNum;
	}

	public String getValidDate() {
		return ValidDate;
	}

	public int getStatus() {
		return Status;
	}

	public List<String> getFunctions() {
		return Functions;
	}

	public boolean isCanShowModuleUser() {
		return CanShowModuleUser;
	}
}
