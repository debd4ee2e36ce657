/*
 * Workbench group with a numeric ID, an internal name and a display name; all fields are public
 * and the setters are plain assignments with no checks.
 */
package com.eltatro.oa.util.doman.homepage;

import java.io.Serializable;

/**
 * 工作台的一个分组（OA/CRM/CCS）
 */
public class WtWorkTabModel implements Serializable {

	public int Id;
	public String Name;
	public String DisplayName;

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
