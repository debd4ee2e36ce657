/*
 * Full product detail, including the category code and name, the standard price and an operations
 * bit mask. isCanOps grants a request only when every bit of ops is set in SupportOps.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 产品详情
 */
public class NCrmProductDetailModel implements Serializable {

	public ID ID;	// 产品ID
	public String Name;	// 产品名称
	public String Code;	// 产品编号
	public double DefaultPrice;	// 标准价格
	public String CatCode;	// 产品分类编码
	public String CatName;	// 产品分类名称
	public String Description;	// 描述
	public int SupportOps;	// 可以的操作（位）：1 编辑，2 删除

	/**
	 * 判断 SupportOps 是否包含指定的操作位
	 */
	public boolean isCanOps(int ops) {
		// For example, SupportOps 2 allows ops 2 but not 1 or 3, since 2 & 3 is 2, not 3.
		return (SupportOps & ops) == ops;
	}

	public ID getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getCode() {
		return Code;
	}

	public double getDefaultPrice() {
		return DefaultPrice;
	}

	public String getCatCode() {
		return CatCode;
	}

	public String getCatName() {
		return CatName;
	}

	public String getDescription() {
		return Description;
	}
}
