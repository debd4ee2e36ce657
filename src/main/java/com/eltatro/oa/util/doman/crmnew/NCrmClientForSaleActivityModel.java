/*
 * Client that a sale activity belongs to, given by ID and name and exposed through getters only.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 销售活动所属的客户
 */
public class NCrmClientForSaleActivityModel implements Serializable {

	public ID ClientID;	// 客户ID
	public String Name;	// 客户名称

	public ID getClientID() {
		return ClientID;
	}

	public String getName() {
		return Name;
	}
}
