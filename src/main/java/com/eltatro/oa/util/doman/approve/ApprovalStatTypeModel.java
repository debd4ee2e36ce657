/*
 * Holds one approval type's total count and its breakdown into ApprovalStatTypeItemModel entries.
 */
package com.eltatro.oa.util.doman.approve;

import java.io.Serializable;
import java.util.List;

/**
 * 一个审批类型的统计
 */
public class ApprovalStatTypeModel implements Serializable {

	private int TypeId;	// 审批类型ID
	private String TypeName;	// 审批类型名称
	private int Count;	// 数量
	/**
	 * Null when absent, since no default list is set.
	 */
	private List<ApprovalStatTypeItemModel> StatTypeItemList;	// 分类统计

	public int getTypeId() {
		return TypeId;
	}

	public String getTypeName() {
		return TypeName;
	}

	public int getCount() {
		return Count;
	}

	public List<ApprovalStatTypeItemModel> getStatTypeItemList() {
		return StatTypeItemList;
	}
}
