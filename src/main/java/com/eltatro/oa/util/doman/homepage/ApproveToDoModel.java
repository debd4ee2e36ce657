package com.eltatro.oa.util.doman.homepage;

/**
 * 审批待办模型
 *
 */
public class ApproveToDoModel extends ToDoModel {
	
	/**
	 * 流程分类标题
	 */
	private String TypeName;

	/**
	 * Returns null until setTypeName is called; no default title is supplied.
	 */
	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	
}
