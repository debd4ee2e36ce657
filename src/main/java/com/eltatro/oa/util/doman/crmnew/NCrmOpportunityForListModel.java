/*
 * List row for a sales opportunity: name, client name, amount, expected closing date and current
 * sales stage, with read-only accessors.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 商机（列表）
 */
public class NCrmOpportunityForListModel implements Serializable {

	public ID ID;	// 商机ID
	public String Name;	// 商机名称
	public String ClientName;	// 客户名称
	public double Money;	// 金额
	/**
	 * DealDate is plain text, and nothing here parses it.
	 */
	public String DealDate;	// 预计成交时间
	public String SellStatusName;	// 销售阶段

	public ID getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getClientName() {
		return ClientName;
	}

	public double getMoney() {
		return Money;
	}

	public String getDealDate() {
		return DealDate;
	}

	public String getSellStatusName() {
		return SellStatusName;
	}
}
