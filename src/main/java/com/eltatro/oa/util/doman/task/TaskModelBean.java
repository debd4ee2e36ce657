/*
 * One group of task templates: two separate string lists, one of names and one of ids, plus a
 * group name. Nothing here keeps the two lists the same length, so check both sizes before pairing
 * entries by index.
 */
package com.eltatro.oa.util.doman.task;

import java.io.Serializable;
import java.util.List;

/**
 * 一组任务模板（名称和ID）
 */
public class TaskModelBean implements Serializable {

	private List<String> ItemName;	// 模板名称
	private List<String> TypeId;	// 模板ID
	private String GroupName;	// 分组名称（部门）

	public List<String> getItemName() {
		return ItemName;
	}

	public void setItemName(List<String> itemName) {
		ItemName = itemName;
	}

	public List<String> getTypeId() {
		return TypeId;
	}

	public void setTypeId(List<String> typeId) {
		TypeId = typeId;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
}
