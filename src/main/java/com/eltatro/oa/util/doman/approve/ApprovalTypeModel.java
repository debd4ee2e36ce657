/*
 * Holds one approval type in the template list along with its group. ShowType tells the list
 * whether to draw the group header above this row.
 */
package com.eltatro.oa.util.doman.approve;

import java.io.Serializable;

/**
 * 审批类型（模板列表）
 */
public class ApprovalTypeModel implements Serializable {

	private int CatalogId;	// 分组ID
	private String CatalogName;	// 分组名称
	private String Name;	// 审批类型名称
	private boolean ShowType;	// 是否显示分组标题

	public int getCatalogId() {
		return CatalogId;
	}

	public String getCatalogName() {
		return CatalogName;
	}

	public String getName() {
		return Name;
	}

	public boolean isShowType() {
		return ShowType;
	}
}
