/*
 * Holds one reason for checking in outside the attendance area; CheckType 2 marks a reason that
 * cannot be selected.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;

/**
 * 不在考勤范围的原因
 */
public class UtdOutRangeReasonModel implements Serializable {

	private String Name;	// 原因
	private int CheckType;	// 打卡类型，2 不可选

	public String getName() {
		return Name;
	}

	public int getCheckType() {
		return CheckType;
	}
}
