/*
 * Tag category with ID, name, tag count and an operations bit mask. Unlike CrmTagCatalogModel,
 * whose count is a string, ChildCount is an int here.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * 标签分类
 */
public class NCrmTagCatalogModel implements Serializable {

	public String TypeId;	// 分类ID
	public String Name;	// 分类名称
	public int ChildCount;	// 标签数
	public int SupportOps;	// 可以的操作（位）

	public String getTypeId() {
		return TypeId;
	}

	public String getName() {
		return Name;
	}

	public int getChildCount() {
		return ChildCount;
	}

	public int getSupportOps() {
		return SupportOps;
	}
}
