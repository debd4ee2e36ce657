/*
 * Serializable holder for a list of UserModel entries.
 */
package com.eltatro.oa.util.doman.publicmodel;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsgNotReadedUsersModel implements Serializable {

	public List<UserModel> Users;

	/**
	 * Replaces a null list with a new empty ArrayList, so callers can add to the result without
	 * checking for null.
	 */
	public List<UserModel> getUsers() {
		if (Users == null) {
			Users = new ArrayList<UserModel>();
		}
		return Users;
	}

	public void setUsers(List<UserModel> users) {
		Users = users;
	}
}
