/*
 * Holds one approval type's count within an approval statistic, with read-only id, name and count.
 */
package com.eltatro.oa.util.doman.approve;

import java.io.Serializable;

/**
 * 审批统计中的一项（一个审批类型）
 */
public class ApprovalStatItemModel implements Serializable {

	private int TypeId;	// 审批类型ID
	private String TypeName;	// 审批类型名称
	private int Count;	// 数量

	public int getTypeId() {
		return TypeId;
	}

	public String getTypeName() {
		return TypeName;
	}

	public int getCount() {
		return Count;
	}
}
