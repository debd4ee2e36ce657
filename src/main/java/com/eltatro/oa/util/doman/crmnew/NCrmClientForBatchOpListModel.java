/*
 * Serializable row naming a client for a batch operation, with its ID, short name and status name
 * as text. The accessors only read or write the public fields.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

public class NCrmClientForBatchOpListModel implements Serializable {
	// 客户ID
	public ID ClientID;
	// 企业简称
	public String ShortName;
	// 客户状态
	public String ClientTagStatusName;

	public ID getClientID() {
		return ClientID;
	}

	public void setClientID(ID clientID) {
		ClientID = clientID;
	}

	public String getShortName() {
		return ShortName;
	}

	public void setShortName(String shortName) {
		ShortName = shortName;
	}

	public String getClientTagStatusName() {
		return ClientTagStatusName;
	}

	public void setClientTagStatusName(String clientTagStatusName) {
		ClientTagStatusName = clientTagStatusName;
	}

}
