/*
 * One condition of the execution report, given as id, name and color strings, read through getters
 * only.
 */
package com.eltatro.oa.util.doman.zixingli;

import java.io.Serializable;

/**
 * 执行力报表的条件
 */
public class ExeExecutionConditionModel implements Serializable {

	private String Id;	// 条件ID
	private String Name;	// 名称
	private String Color;	// 颜色

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getColor() {
		return Color;
	}
}
