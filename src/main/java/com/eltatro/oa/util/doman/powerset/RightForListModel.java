/*
 * One category on the rights settings screen: an int Id, a name and its RightItemModel list,
 * exposed through getters only.
 */
package com.eltatro.oa.util.doman.powerset;

import java.io.Serializable;
import java.util.List;

/**
 * 权限设置（一类）
 */
public class RightForListModel implements Serializable {

	private int Id;
	private String Name;	// 权限分类名称
	private List<RightItemModel> RightItemModelList;	// 权限

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public List<RightItemModel> getRightItemModelList() {
		return RightItemModelList;
	}
}
