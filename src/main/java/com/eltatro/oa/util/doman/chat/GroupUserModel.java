package com.eltatro.oa.util.doman.chat;

/**
 * A member of a discussion group, adding the role to the enterprise user fields.
 */
public class GroupUserModel extends EntUserModel{
	
	/**
	 * 用户角色
	 */
	private int Role;

	public int getRole() {
		return Role;
	}

	public void setRole(int role) {
		Role = role;
	}
	
	

}
