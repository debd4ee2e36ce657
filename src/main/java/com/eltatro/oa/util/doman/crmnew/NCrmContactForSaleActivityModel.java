/*
 * Contact taking part in a sale activity, given by ID and name; the fields have no setters.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 销售活动的联系人
 */
public class NCrmContactForSaleActivityModel implements Serializable {

	public ID ContactID;	// 联系人ID
	public String Name;	// 姓名

	public ID getContactID() {
		return ContactID;
	}

	public String getName() {
		return Name;
	}
}
