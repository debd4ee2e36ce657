/*
 * Client in a duplicate group that has already been handled, with ID, name and salesperson text.
 * InChargeMans is one string, not a list, so it is read as a whole.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 重复客户中已处理的客户
 */
public class NCrmClientRepeatProcessedClientModel implements Serializable {

	public ID ID;	// 客户ID
	public String Name;	// 客户名称
	public String InChargeMans;	// 业务员

	public ID getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getInChargeMans() {
		return InChargeMans;
	}
}
