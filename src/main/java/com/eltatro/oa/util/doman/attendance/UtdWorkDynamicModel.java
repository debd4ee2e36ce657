/*
 * Holds one attendance status entry as a name and a color string.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;

/**
 * 我的考勤动态
 */
public class UtdWorkDynamicModel implements Serializable {

	private String Name;	// 名称
	private String Color;	// 颜色

	public String getName() {
		return Name;
	}

	public String getColor() {
		return Color;
	}
}
