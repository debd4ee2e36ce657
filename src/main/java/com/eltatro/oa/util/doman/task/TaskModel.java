/*
 * Inherits all TaskForList data and adds three settable display values. Type defaults to 0 until
 * setType is called, so any code that branches on item type sees 0 for items where it was never
 * set.
 */
package com.eltatro.oa.util.doman.task;

import java.io.Serializable;

/**
 * 任务列表中显示的一项：列表项的任务数据(TaskForList)，加上显示用的负责人、时间文字和列表项类型。
 * 任务列表的 adapter 同时显示它和服务器返回的 TaskForList。
 */
public class TaskModel extends TaskForList implements Serializable {

	private String Name;	// 负责人
	private String Time;	// 更新时间（显示用）
	private int Type;	// 列表项类型

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
}
