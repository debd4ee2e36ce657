/*
 * Contact referenced by an edit record, carried as its ID and name with read-only accessors.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 变更记录中的联系人
 */
public class NCrmContactForEditRecordModel implements Serializable {

	public ID ContactID;	// 联系人ID
	public String Name;	// 姓名

	public ID getContactID() {
		return ContactID;
	}

	public String getName() {
		return Name;
	}
}
