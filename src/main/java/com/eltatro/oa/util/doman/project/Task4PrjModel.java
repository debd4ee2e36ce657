/*
 * One task within a project's task list: id, version, owner, content, deadline, status and allowed
 * operation. Only TaskId has a setter; the other fields keep their initial values.
 */
package com.eltatro.oa.util.doman.project;

import java.io.Serializable;

/**
 * 项目中的任务
 */
public class Task4PrjModel implements Serializable {

	private String TaskId;	// 任务ID
	private String TaskVersion;	// 任务版本
	private String UserName;	// 负责人
	private String Content;	// 内容
	private String DeadLine;	// 截止时间
	private String Status;	// 状态
	/**
	 * Held as a String, so compare it against "2" or "3" as text, not as numbers.
	 */
	private String TaskOp;	// 可以的操作：2 完成，3 关闭

	public String getTaskId() {
		return TaskId;
	}

	public void setTaskId(String taskId) {
		TaskId = taskId;
	}

	public String getTaskVersion() {
		return TaskVersion;
	}

	public String getUserName() {
		return UserName;
	}

	public String getContent() {
		return Content;
	}

	public String getDeadLine() {
		return DeadLine;
	}

	public String getStatus() {
		return Status;
	}

	public String getTaskOp() {
		return TaskOp;
	}
}
