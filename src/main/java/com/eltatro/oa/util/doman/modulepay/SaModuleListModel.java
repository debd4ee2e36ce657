/*
 * Paid module list row with ID, name, description and status; Status stays 0 when it was never
 * set.
 */
package com.eltatro.oa.util.doman.modulepay;

import java.io.Serializable;

/**
 * 付费模块（列表）
 */
public class SaModuleListModel implements Serializable {

	private int Id;	// 模块ID
	private String Name;	// 模块名称
	private String Description;	// 描述
	private int Status;	// 状态：2 快到期，3 已到期

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getDescription() {
		return Description;
	}

	public int getStatus() {
		return Status;
	}
}
