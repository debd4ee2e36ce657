/*
 * One workbench group with two module lists: modules already added and modules still available.
 * Both list getters create and store an empty ArrayList when the field is null, so callers can add
 * to the returned list directly.
 */
package com.eltatro.oa.util.doman.homepage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 工作台的一个分组（OA/CRM/CCS）：已添加到工作台的模块和还没添加的模块。
 * 两个列表的getter不会返回null。
 */
public class WtWorkTabForUseTabModel implements Serializable {

	public int Id;
	public String Name;
	public String DisplayName;
	/** 已添加的模块 */
	public List<WtWorkTabForUseTabModuleModel> WtWorkTabForUseTabModuleModelList;
	/** 未添加的模块 */
	public List<WtWorkTabForUseTabModuleModel> NotAddedWtWorkTabForUseTabModuleModelList;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public List<WtWorkTabForUseTabModuleModel> getWtWorkTabForUseTabModuleModelList() {
		if (WtWorkTabForUseTabModuleModelList == null) {
			// The new list is stored, not just returned, so items added through the getter stay. A
			// later setter call with null clears it, and the next get creates a fresh empty list.
			WtWorkTabForUseTabModuleModelList = new ArrayList<WtWorkTabForUseTabModuleModel>();
		}
		return WtWorkTabForUseTabModuleModelList;
	}

	public void setWtWorkTabForUseTabModuleModelList(List<WtWorkTabForUseTabModuleModel> list) {
		WtWorkTabForUseTabModuleModelList = list;
	}

	public List<WtWorkTabForUseTabModuleModel> getNotAddedWtWorkTabForUseTabModuleModelList() {
		if (NotAddedWtWorkTabForUseTabModuleModelList == null) {
			// This mirrors the added-modules getter, and the two lists are separate objects.
			NotAddedWtWorkTabForUseTabModuleModelList = new ArrayList<WtWorkTabForUseTabModuleModel>();
		}
		return NotAddedWtWorkTabForUseTabModuleModelList;
	}

	public void setNotAddedWtWorkTabForUseTabModuleModelList(List<WtWorkTabForUseTabModuleModel> list) {
		NotAddedWtWorkTabForUseTabModuleModelList = list;
	}
}
