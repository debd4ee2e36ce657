/*
 * Holds one approval type in a list as an id and name pair, both settable.
 */
package com.eltatro.oa.util.doman.approve;

import java.io.Serializable;

/**
 * 审批类型（列表）
 */
public class ApprovalTypeLstModel implements Serializable {

	private String TypeId;	// 审批类型ID
	private String TypeName;	// 审批类型名称

	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
}
