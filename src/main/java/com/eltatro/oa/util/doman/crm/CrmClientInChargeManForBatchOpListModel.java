/*
 * Pairs a UserModel with that user's client count, which is kept as a String here rather than the
 * int used by CrmClientForBatchOpListListModel.
 */
package com.eltatro.oa.util.doman.crm;

import com.eltatro.oa.util.doman.UserModel;

/**
 * 批量操作界面的客户负责人对象列表的内层item;
 */
public class CrmClientInChargeManForBatchOpListModel {

	public UserModel User;
	public String ClientCount;

	public UserModel getUser() {
		return User;
	}

	public void setUser(UserModel user) {
		User = user;
	}

	public String getClientCount() {
		return ClientCount;
	}

	public void setClientCount(String clientCount) {
		ClientCount = clientCount;
	}

}
