/*
 * Describes one right the current user holds as a name, display text and explanation, with no
 * setters.
 */
package com.eltatro.oa.util.doman.powerset;

import java.io.Serializable;

/**
 * 我的一项权限
 */
public class MyRightItemModel implements Serializable {

	private String Name;	// 权限名称
	private String Text;	// 显示的文字
	private String Description;	// 说明

	public String getName() {
		return Name;
	}

	public String getText() {
		return Text;
	}

	public String getDescription() {
		return Description;
	}
}
