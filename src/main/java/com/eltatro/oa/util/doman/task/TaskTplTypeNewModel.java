/*
 * One template within a category: a task package ID, a name and a stopped flag, which is false
 * unless set from outside this class.
 */
package com.eltatro.oa.util.doman.task;

import java.io.Serializable;

/**
 * 任务模板（分类中的一项）
 */
public class TaskTplTypeNewModel implements Serializable {

	private ID TypeID;	// 模板ID
	private String TypeName;	// 模板名称
	private boolean Stop;	// 是否已停用

	public ID getTypeID() {
		return TypeID;
	}

	public String getTypeName() {
		return TypeName;
	}

	public boolean isStop() {
		return Stop;
	}
}
