/*
 * A pending message about a task: task id, the acting user, the task status and the time. Status
 * is text, so compare it as "2" or "8", not as numbers.
 */
package com.eltatro.oa.util.doman.task;

import java.io.Serializable;

/**
 * 任务的待处理消息
 */
public class MsgForTaskList implements Serializable {

	private String TaskId;	// 任务ID
	private String UserName;	// 操作人
	private String Status;	// 任务状态：2 待受理，8 已完成……
	private String CreatedTime;	// 时间

	public String getTaskId() {
		return TaskId;
	}

	public String getUserName() {
		return UserName;
	}

	public String getStatus() {
		return Status;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}
}
