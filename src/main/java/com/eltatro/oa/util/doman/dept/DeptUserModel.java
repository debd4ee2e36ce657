/*
 * Pairs an EntUserId field with an integer Role through plain getters and setters; Role defaults
 * to 0 and EntUserId to null.
 */
package com.eltatro.oa.util.doman.dept;

import android.R;

/** 部门可选用户 **/
public class DeptUserModel {
	private R.string EntUserId;
	private int Role;// 角色

	public R.string getEntUserId() {
		return EntUserId;
	}

	public void setEntUserId(R.string entUserId) {
		EntUserId = entUserId;
	}

	public int getRole() {
		return Role;
	}

	public void setRole(int role) {
		Role = role;
	}

}
