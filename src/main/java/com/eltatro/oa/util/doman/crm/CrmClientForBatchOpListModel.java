/*
 * Carries one client entry of a batch list: an ID plus two display strings, exposed both as public
 * fields and through plain accessors.
 */
package com.eltatro.oa.util.doman.crm;

import com.eltatro.oa.util.doman.ID;

/**
 * 批量操作列表中的客户对象内层item;
 */
public class CrmClientForBatchOpListModel {

	/**
	 * Null until set; no accessor here checks or copies it.
	 */
	public ID ClientID;
	public String ShortName;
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
