/*
 * Pairs a directory id and a flag for whether rights are set on it with the users who hold rights
 * there. Each user is a UserDocClassModel carrying its own Right bitmask, and the Users list stays
 * null until it is set.
 */
package com.eltatro.base.util.doman.doc;

import java.util.List;

public class DocClassRightModel {
	private int Id;  //目录ID
	private boolean IsSetRight; //是否设置权限
	private List<UserDocClassModel> Users; //users

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public List<UserDocClassModel> getUsers() {
		return Users;
	}

	public void setUsers(List<UserDocClassModel> users) {
		Users = users;
	}

	public boolean isIsSetRight() {
		return IsSetRight;
	}

	public void setIsSetRight(boolean isSetRight) {
		IsSetRight = isSetRight;
	}
}
