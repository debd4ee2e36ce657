/*
 * Department ID, name and code as private read-only strings; nothing here assigns them, so unset
 * values are null.
 */
package com.eltatro.oa.util.doman.dept;

import java.io.Serializable;

/**
 * 部门（基本信息）
 */
public class DeptBasicModel implements Serializable {

	private String Id;	// 部门ID
	private String Name;	// 部门名称
	private String Code;	// 部门编码

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getCode() {
		return Code;
	}
}
