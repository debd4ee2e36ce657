/*
 * Describes one tag by ID, name, a system flag and a value count, all held in public fields.
 */
package com.eltatro.oa.util.doman.crm;

import com.eltatro.oa.util.doman.ID;

/**
 * 标签对象的内层item;
 */
public class CrmTagModel {

	public ID ID;

	public String Name;

	public boolean IsSystem;

	/**
	 * A string, not an int, so callers must parse it before numeric use.
	 */
	public String ValueCount;

	public ID getID() {
		return ID;
	}

	public void setID(ID iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public boolean isIsSystem() {
		return IsSystem;
	}

	public void setIsSystem(boolean isSystem) {
		IsSystem = isSystem;
	}

	public String getValueCount() {
		return ValueCount;
	}

	public void setValueCount(String valueCount) {
		ValueCount = valueCount;
	}

}
