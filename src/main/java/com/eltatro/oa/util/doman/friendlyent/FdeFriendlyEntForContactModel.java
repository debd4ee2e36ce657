/*
 * Holds a friendly enterprise as shown in a contact list: its ID, its name, a user count and an IM
 * group id, each with a plain getter and setter; the ints default to 0.
 */
package com.eltatro.oa.util.doman.friendlyent;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

public class FdeFriendlyEntForContactModel implements Serializable {
	private ID ID;
	private String EntName;
	private int UserCount;
	private int ImGroupId;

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

	public int getUserCount() {
		return UserCount;
	}

	public void setUserCount(int userCount) {
		UserCount = userCount;
	}

	public int getImGroupId() {
		return ImGroupId;
	}

	public void setImGroupId(int imGroupId) {
		ImGroupId = imGroupId;
	}
}
