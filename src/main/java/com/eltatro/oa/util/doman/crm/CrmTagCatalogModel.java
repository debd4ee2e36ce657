/*
 * Tag category with its name and tag count; ChildCount is a string here, so parse it before doing
 * arithmetic.
 */
package com.eltatro.oa.util.doman.crm;

import java.io.Serializable;

/**
 * 标签分类
 */
public class CrmTagCatalogModel implements Serializable {

	public String Name;	// 分类名称
	public String ChildCount;	// 标签数

	public String getName() {
		return Name;
	}

	public String getChildCount() {
		return ChildCount;
	}
}
