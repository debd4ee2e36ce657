/*
 * Holds one department row for a selection list: its id, name and code, plus the indent style and
 * chosen and last-level flags. Every field has a setter, so the list can change them in place.
 */
package com.eltatro.oa.util.doman;

import java.io.Serializable;

/**
 * 部门
 */
public class DeptModel implements Serializable {

	private String DeptId;	// 部门ID
	private String DeptName;	// 部门名称
	/**
	 * The text is kept as given; its level structure is not checked here.
	 */
	private String DeptCode;	// 部门编码，每级4位，"0000"为公司
	private String Style;	// 选择列表中的样式（缩进级别），如 "2,"
	/**
	 * This is UI state set through setChoose, not data from the department itself.
	 */
	private boolean Choose;	// 是否被选择
	private boolean End;	// 是否是最后一级

	public String getDeptId() {
		return DeptId;
	}

	public void setDeptId(String deptId) {
		DeptId = deptId;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	public String getDeptCode() {
		return DeptCode;
	}

	public void setDeptCode(String deptCode) {
		DeptCode = deptCode;
	}

	public String getStyle() {
		return Style;
	}

	public void setStyle(String style) {
		Style = style;
	}

	public boolean isChoose() {
		return Choose;
	}

	public void setChoose(boolean choose) {
		Choose = choose;
	}

	public boolean isEnd() {
		return End;
	}

	public void setEnd(boolean end) {
		End = end;
	}
}
