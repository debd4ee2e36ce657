/*
 * One module within a workbench group, linked to its group by WorkTabId; it holds only that
 * numeric link, not the group object.
 */
package com.eltatro.oa.util.doman.homepage;

import java.io.Serializable;

/**
 * 工作台分组里的一个模块（Name为HomePageModelType里的模块名）
 */
public class WtWorkTabModuleModel implements Serializable {

	public int Id;
	public String Name;
	public String DisplayName;

	/**
	 * Nothing here checks that WorkTabId names an existing group; it is 0 when it was never set.
	 */
	public int WorkTabId;

	public int getWorkTabId() {
		return WorkTabId;
	}

	public void setWorkTabId(int workTabId) {
		WorkTabId = workTabId;
	}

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
}
