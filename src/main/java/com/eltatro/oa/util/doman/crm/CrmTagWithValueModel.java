/*
 * Repeats the fields of a tag, adds the tag's value list and two int fields for selection state,
 * and implements Serializable.
 */
package com.eltatro.oa.util.doman.crm;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.List;

/**
 * 标签级联值对象的内层item; value层;
 */
public class CrmTagWithValueModel implements Serializable {

	public ID ID;

	public String Name;

	public boolean IsSystem;

	public String ValueCount;

	public List<CrmTagValueModel> ValueList;

	/**
	 * Nothing here updates it when ValueList changes, so whoever changes the selection must keep
	 * it in step.
	 */
	public int count = 0;// 选中的个数,本地字段；

	/**
	 * Starts at 0 and is not bounded by ValueList's size; a caller indexing ValueList with it must
	 * check the range, e.g. a position of 3 needs at least 4 values.
	 */
	public int nowChoosePosition = 0;// 现在选中的位置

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

	public List<CrmTagValueModel> getValueList() {
		return ValueList;
	}

	public void setValueList(List<CrmTagValueModel> valueList) {
		ValueList = valueList;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getNowChoosePosition() {
		return nowChoosePosition;
	}

	public void setNowChoosePosition(int nowChoosePosition) {
		this.nowChoosePosition = nowChoosePosition;
	}

}
