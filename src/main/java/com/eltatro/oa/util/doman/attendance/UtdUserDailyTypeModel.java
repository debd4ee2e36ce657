/*
 * Holds one category of a department's daily attendance statistics with its headcount.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;

/**
 * 部门考勤统计中的一类
 */
public class UtdUserDailyTypeModel implements Serializable {

	private int TypeId;	// 类型
	private String TypeName;	// 类型名称
	private int Count;	// 人数

	public int getTypeId() {
		return TypeId;
	}

	public String getTypeName() {
		return TypeName;
	}

	public int getCount() {
		return Count;
	}
}
