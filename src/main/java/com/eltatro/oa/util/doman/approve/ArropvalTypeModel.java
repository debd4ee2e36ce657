/*
 * Holds an approval type's id, name and template together. The name and template are settable, but
 * the id is not.
 */
package com.eltatro.oa.util.doman.approve;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 审批类型和它的模板
 */
public class ArropvalTypeModel implements Serializable {

	/**
	 * Null for a type that is not yet saved, and there is no setter to fill it.
	 */
	private ID TypeID;	// 审批类型ID，新建时为空
	private String TypeName;	// 审批类型名称
	private ApprovalTemplModel Templ;	// 审批模板

	public ID getTypeID() {
		return TypeID;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public ApprovalTemplModel getTempl() {
		return Templ;
	}

	public void setTempl(ApprovalTemplModel templ) {
		Templ = templ;
	}
}
