/*
 * Wraps a list of DeptBasicCountModel entries with no group label; the list starts null until set.
 */
package com.eltatro.oa.util.doman.dept;

import java.util.List;

public class Dept4List2Model {
	private List<DeptBasicCountModel> DeptList;

	public List<DeptBasicCountModel> getDeptList() {
		return DeptList;
	}

	public void setDeptList(List<DeptBasicCountModel> deptList) {
		DeptList = deptList;
	}

}
