/*
 * Holds one approval-type group in a list: its ID and name, read-only.
 */
package com.eltatro.oa.util.doman.approve;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 审批类型分组（列表）
 */
public class ApprovalTypeCatalogForListModel implements Serializable {

	private ID CatalogID;	// 分组ID
	private String Name;	// 分组名称

	public ID getCatalogID() {
		return CatalogID;
	}

	public String getName() {
		return Name;
	}
}
