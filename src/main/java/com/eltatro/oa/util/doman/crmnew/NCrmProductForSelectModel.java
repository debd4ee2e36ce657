/*
 * Product offered for selection: ID, name and standard price, read through getters only.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 可选的产品
 */
public class NCrmProductForSelectModel implements Serializable {

	public ID ID;	// 产品ID
	public String Name;	// 产品名称
	/**
	 * DefaultPrice is 0.0 when it was never set.
	 */
	public double DefaultPrice;	// 标准价格

	public ID getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public double getDefaultPrice() {
		return DefaultPrice;
	}
}
