/*
 * Adds an apply flag and a client-side row type to the organization entry. setType returns this,
 * so a row can be created and tagged in one expression.
 */
package com.eltatro.oa.util.doman.register;

public class EntCmnWithApplyModel extends EntCmnModel {
	private boolean IsApply;
	/**
	 * 列表行的类型（不是服务器字段）：0 组织，1 搜索入口，2 创建入口
	 */
	private transient int type;

	public boolean isIsApply() {
		return IsApply;
	}

	public void setIsApply(boolean isApply) {
		IsApply = isApply;
	}
	
	
	public int getType() {
		return type;
	}

	public EntCmnWithApplyModel setType(int type) {
		this.type = type;
		return this;
	}
}
