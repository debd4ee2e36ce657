/*
 * Do-not-disturb setting, read through getters: an enabled flag plus start and end times held as
 * int minute counts. Nothing here checks how the start relates to the end.
 */
package com.eltatro.oa.util.doman.set;

import java.io.Serializable;

/**
 * 消息免打扰设置
 */
public class MsgSilentModel implements Serializable {

	private boolean IsEnabled;	// 是否开启免打扰
	private int StartTime;	// 开始时间（分钟）
	private int EndTime;	// 结束时间（分钟）

	public boolean isIsEnabled() {
		return IsEnabled;
	}

	public int getStartTime() {
		return StartTime;
	}

	public int getEndTime() {
		return EndTime;
	}
}
