/*
 * Carries a list of users as one Serializable object and offers copies of that list plus a joined
 * string of names.
 */
package com.eltatro.oa.util.doman.approve;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApprovalInformUserModelListForIntent implements Serializable {
	List<UserModel> model = new ArrayList<UserModel>();

	public List<UserModel> getModel() {
		return model;
	}

	public List<UserModel> getUserList() {
		// A new ArrayList with the same elements, so adding to or removing from the result leaves
		// model unchanged; the UserModel objects themselves are shared.
		List<UserModel> list = new ArrayList<UserModel>();
		list.addAll(model);
		return list;
	}

	public static List<UserModel> getUserList(List<UserModel> mUserList) {
		List<UserModel> list = new ArrayList<UserModel>();
		list.addAll(mUserList);
		return list;
	}

	public void setModel(List<UserModel> model) {
		this.model = model;
	}

	/**
	 * Joins names with "、", e.g. users A and B give "A、B"; a null list gives "".
	 */
	public String getString() {
		if (model == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < model.size(); i++) {
			if (i == 0) {
				sb.append(model.get(i).getName());
			} else {
				sb.append("、" + model.get(i).getName());
			}
		}
		return sb.toString();
	}

}
