/*
 * One step in a task's history, recording who acted, what was done and when, all as strings read
 * through getters.
 */
package com.eltatro.oa.util.doman.task;

import java.io.Serializable;

/**
 * 任务的处理过程
 */
public class TaskProcessModel implements Serializable {

	private String UserName;	// 操作人
	private String Message;	// 操作内容
	private String OperateTime;	// 操作时间

	public String getUserName() {
		return UserName;
	}

	public String getMessage() {
		return Message;
	}

	public String getOperateTime() {
		return OperateTime;
	}
}
