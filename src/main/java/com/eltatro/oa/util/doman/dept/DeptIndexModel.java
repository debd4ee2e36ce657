/*
 * Holds an ordered LinkedList of DeptBasicModel entries and a SelfDeptId.
 */
package com.eltatro.oa.util.doman.dept;

import java.util.LinkedList;

/** 部门首页 **/
public class DeptIndexModel {
	private LinkedList<DeptBasicModel> DeptList;
	private int SelfDeptId;

	/**
	 * Starting with an empty list rather than null lets callers append at once; SelfDeptId stays 0
	 * until set.
	 */
	public DeptIndexModel() {
		DeptList = new LinkedList<DeptBasicModel>();
		SelfDeptId=0;
	}

	public LinkedList<DeptBasicModel> getDeptList() {
		return DeptList;
	}

	public void setDeptList(LinkedList<DeptBasicModel> deptList) {
		DeptList = deptList;
	}

	public int getSelfDeptId() {
		return SelfDeptId;
	}

	public void setSelfDeptId(int selfDeptId) {
		SelfDeptId = selfDeptId;
	}
	
	

}
