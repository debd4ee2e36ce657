/*
 * Name-only contact attached to a sale activity; the field is public and has no setter.
 */
package com.eltatro.oa.util.doman.crm;

import java.io.Serializable;

/**
 * 销售活动中的联系人
 */
public class CrmSaleActivityDetailContactModel implements Serializable {

	public String Name;	// 姓名

	public String getName() {
		return Name;
	}
}
