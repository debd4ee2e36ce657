/*
 * Department entry for a popup list, holding ID and name as private strings with plain getters and
 * setters.
 */
package com.eltatro.oa.util.doman.kaoqin;

import java.io.Serializable;

/**
 * 弹出列表中的部门
 */
public class PopupDepartBean implements Serializable {

	private String DepartId;	// 部门ID
	private String DepartName;	// 部门名称

	public String getDepartId() {
		return DepartId;
	}

	public void setDepartId(String departId) {
		DepartId = departId;
	}

	public String getDepartName() {
		return DepartName;
	}

	public void setDepartName(String departName) {
		DepartName = departName;
	}
}
