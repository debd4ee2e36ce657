/*
 * Wraps one list of DeptModel entries; the getter returns the stored reference, which stays null
 * until the setter runs.
 */
package com.eltatro.oa.util.doman.dept;

import com.eltatro.oa.util.doman.DeptModel;

import java.util.List;

public class DeptListModel {
	private List<DeptModel> DeptList;

	public List<DeptModel> getDeptList() {
		return DeptList;
	}

	public void setDeptList(List<DeptModel> deptList) {
		DeptList = deptList;
	}
}
