/*
 * One work item that can be added to a log record, identified by its source type together with its
 * source id.
 */
package com.eltatro.oa.util.doman.schedule;

import java.io.Serializable;

/**
 * 我的工作（可添加到日志记录）
 */
public class MyJobModel implements Serializable {

	private String SourceType;	// 来源类型
	private String SourceId;	// 来源ID
	private String Title;	// 标题
	private String TypeName;	// 类型名称
	private boolean HasAdded;	// 是否已添加到记录
	/**
	 * Public and writable, unlike the other fields, which only have getters; it starts false and
	 * is separate from HasAdded.
	 */
	public boolean isCheck;	// 是否被选择（界面使用）

	public String getSourceType() {
		return SourceType;
	}

	public String getSourceId() {
		return SourceId;
	}

	public String getTitle() {
		return Title;
	}

	public String getTypeName() {
		return TypeName;
	}

	public boolean isHasAdded() {
		return HasAdded;
	}
}
