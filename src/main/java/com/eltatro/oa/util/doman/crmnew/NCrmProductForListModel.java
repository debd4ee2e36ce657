/*
 * Product row for list display with ID, name, code and category name; unlike the detail model, it
 * has no price or operation bits.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 产品（列表）
 */
public class NCrmProductForListModel implements Serializable {

	public ID ID;	// 产品ID
	public String Name;	// 产品名称
	public String Code;	// 产品编号
	public String CatName;	// 产品分类名称

	public ID getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getCode() {
		return Code;
	}

	public String getCatName() {
		return CatName;
	}
}
