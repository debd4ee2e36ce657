/*
 * Serializable row pairing a user with a client count. Both fields are public, and the accessors
 * only read or write them without checks.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class NCrmClientCustomerServiceForBatchOpListModel implements
		Serializable {
	public UserModel User;
	public int ClientCount;

	public UserModel getUser() {
		return User;
	}

	public void setUser(UserModel user) {
		User = user;
	}

	public int getClientCount() {
		return ClientCount;
	}

	public void setClientCount(int clientCount) {
		ClientCount = clientCount;
	}

}
