/*
 * One task template category in a list, made of a category ID and a name. The explicit import
 * makes CatalogID the doman package ID rather than the ID class in this same package.
 */
package com.eltatro.oa.util.doman.task;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 任务模板分类（列表）
 */
public class TaskTplTypeCatalogForListModel implements Serializable {

	private ID CatalogID;	// 分类ID
	private String Name;	// 分类名称

	public ID getCatalogID() {
		return CatalogID;
	}

	public String getName() {
		return Name;
	}
}
