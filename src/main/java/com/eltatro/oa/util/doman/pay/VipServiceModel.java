/*
 * Describes one VIP service offer through getters only: type, name, price, unit, promotion and
 * discount text. Price is a String, so any arithmetic on it needs parsing by the caller first.
 */
package com.eltatro.oa.util.doman.pay;

import java.io.Serializable;

/**
 * VIP服务
 */
public class VipServiceModel implements Serializable {

	private int Type;	// 类型
	private String Name;	// 名称
	private String Price;	// 价格
	private String Unit;	// 单位
	private String Promotion;	// 促销信息
	private String DisCountInfo;	// 折扣信息

	public int getType() {
		return Type;
	}

	public String getName() {
		return Name;
	}

	public String getPrice() {
		return Price;
	}

	public String getUnit() {
		return Unit;
	}

	public String getPromotion() {
		return Promotion;
	}

	public String getDisCountInfo() {
		return DisCountInfo;
	}
}
