/*
 * Pairs a group label with the DeptBasicCountModel entries under it; both fields start null and
 * change only through the setters.
 */
package com.eltatro.oa.util.doman.dept;

import java.util.List;

/** 分组的部门列表 **/
public class Dept4ListModel {
	private String Group;// 分组
	private List<DeptBasicCountModel> DeptList;

	public String getGroup() {
		return Group;
	}

	public void setGroup(String group) {
		Group = group;
	}

	public List<DeptBasicCountModel> getDeptList() {
		return DeptList;
	}

	public void setDeptList(List<DeptBasicCountModel> deptList) {
		DeptList = deptList;
	}

}
