/*
 * Read-only source type and id of a message, exposed through getters only.
 */
package com.eltatro.base.util.doman;

import java.io.Serializable;

/**
 * 启动时带入的消息来源（从通知进入时打开对应的详情）
 */
public class SourceModel implements Serializable {

	private String SourceType;	// 消息来源类型，如 TM_Task
	private String SourceId;	// 消息来源的编号

	public String getSourceType() {
		return SourceType;
	}

	public String getSourceId() {
		return SourceId;
	}
}
