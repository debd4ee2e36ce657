/*
 * Describes a friendly enterprise for a list row by its ID, its name and its admin user, stored as
 * plain references that the accessors neither copy nor validate.
 */
package com.eltatro.oa.util.doman.friendlyent;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class FdeFriendlyEntForListModel implements Serializable {
	private ID ID;
	private String EntName;
	private UserModel AdminUser;

	public ID getID() {
		return ID;
	}

	public void setID(ID iD) {
		ID = iD;
	}

	public String getEntName() {
		return EntName;
	}

	public void setEntName(String entName) {
		EntName = entName;
	}

	public UserModel getAdminUser() {
		return AdminUser;
	}

	public void setAdminUser(UserModel adminUser) {
		AdminUser = adminUser;
	}
}
