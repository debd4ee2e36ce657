/*
 * Serializable holder for a chosen list of UserModel entries, so that a whole selection can be
 * serialized as one object.
 */
package com.eltatro.oa.util.doman;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人等选择列表
 * 
 *
 */
public class FriendChooseModel implements Serializable{

	private List<UserModel> chooseList;

	public List<UserModel> getChooseList() {
		return chooseList;
	}

	public void setChooseList(List<UserModel> chooseList) {
		this.chooseList = chooseList;
	}
}
