/*
 * One message with its source, tag, text, sender and time, plus three public fields for UI state.
 * The source fields are private and read-only, while isRead, isHasClick and type are open for the
 * list view to change.
 */
package com.eltatro.oa.util.doman.msg;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

/**
 * 消息
 */
public class MsgModel implements Serializable {

	private String SourceType;	// 消息来源类型
	private int SourceId;	// 消息来源ID
	private int Tag;	// 消息标记
	private String Msg;	// 消息内容
	private UserModel SourceAuthor;	// 发送人
	private String UpdatedTime;	// 时间
	public boolean isRead;	// 是否已读
	public boolean isHasClick;	// 是否点过
	public int type;	// 列表项类型（界面使用）

	public String getSourceType() {
		return SourceType;
	}

	public int getSourceId() {
		return SourceId;
	}

	public int getTag() {
		return Tag;
	}

	public String getMsg() {
		return Msg;
	}

	public UserModel getSourceAuthor() {
		return SourceAuthor;
	}

	public String getUpdatedTime() {
		return UpdatedTime;
	}
}
