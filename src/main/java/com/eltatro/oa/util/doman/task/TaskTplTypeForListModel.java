/*
 * One task template in a list: id, name, the departments it applies to and an editable flag, each
 * with a getter and setter.
 */
package com.eltatro.oa.util.doman.task;

import com.eltatro.oa.util.doman.DeptModel;

import java.io.Serializable;
import java.util.List;

/**
 * 任务模板（列表）
 */
public class TaskTplTypeForListModel implements Serializable {

	private String TypeId;	// 模板ID
	private String TypeName;	// 模板名称
	private List<DeptModel> DeptList;	// 适用部门
	/**
	 * Public and also reached through isIsEditable and setIsEditable, so direct writes and setter
	 * calls change the same value; it defaults to false.
	 */
	public boolean IsEditable;	// 是否可以编辑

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

	public List<DeptModel> getDeptList() {
		return DeptList;
	}

	public void setDeptList(List<DeptModel> deptList) {
		DeptList = deptList;
	}

	public boolean isIsEditable() {
		return IsEditable;
	}

	public void setIsEditable(boolean isEditable) {
		IsEditable = isEditable;
	}
}
