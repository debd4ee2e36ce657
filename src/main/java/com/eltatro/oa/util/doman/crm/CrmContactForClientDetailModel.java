/*
 * Holds only the name of a contact shown inside a client's detail, with a read-only accessor.
 */
package com.eltatro.oa.util.doman.crm;

import java.io.Serializable;

/**
 * 客户详情中的联系人
 */
public class CrmContactForClientDetailModel implements Serializable {

	public String Name;	// 姓名

	public String getName() {
		return Name;
	}
}
