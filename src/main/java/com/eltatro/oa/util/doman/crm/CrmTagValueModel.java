/*
 * One selectable tag value in a filter list, with sort letters for alphabetical display and an
 * optional person for owner filters. The check flag holds the selection state and is the only
 * private field.
 */
package com.eltatro.oa.util.doman.crm;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

/**
 * 标签值
 */
public class CrmTagValueModel implements Serializable {

	public ID ID;	// 标签值ID
	public String Name;	// 标签值名称
	public String Type;	// 类型（筛选列表用）
	public String SortLetters;	// 显示的拼音字母
	public UserModel UserModel;	// 人员（筛选负责人用）
	/**
	 * It starts as false, is changed through setCheck and is read back with isCheck.
	 */
	private boolean check;	// 是否被选择

	public ID getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getSortLetters() {
		return SortLetters;
	}

	public void setSortLetters(String sortLetters) {
		SortLetters = sortLetters;
	}

	public UserModel getUserModel() {
		return UserModel;
	}

	public void setUserModel(UserModel userModel) {
		UserModel = userModel;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
