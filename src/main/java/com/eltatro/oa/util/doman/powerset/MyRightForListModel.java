/*
 * Groups the current user's rights under one category: an int Id, a name and the list of
 * MyRightItemModel entries, all read through getters only.
 */
package com.eltatro.oa.util.doman.powerset;

import java.io.Serializable;
import java.util.List;

/**
 * 我的权限（一类）
 */
public class MyRightForListModel implements Serializable {

	private int Id;
	private String Name;	// 权限分类名称
	private List<MyRightItemModel> MyRightItemModelList;	// 权限

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public List<MyRightItemModel> getMyRightItemModelList() {
		return MyRightItemModelList;
	}
}
