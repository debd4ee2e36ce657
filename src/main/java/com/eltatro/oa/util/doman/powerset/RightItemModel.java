/*
 * One configurable right within a category: its id, name, display text and the number of users
 * holding it, read-only here.
 */
package com.eltatro.oa.util.doman.powerset;

import java.io.Serializable;

/**
 * 一项权限
 */
public class RightItemModel implements Serializable {

	private int Id;	// 权限ID
	private String Name;	// 权限名称
	private String Text;	// 显示的文字
	private int UserCount;	// 拥有该权限的人数

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getText() {
		return Text;
	}

	public int getUserCount() {
		return UserCount;
	}
}
