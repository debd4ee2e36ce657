/*
 * Serializable group entry for calendar user analysis: an int bind id, a bind name, a user count
 * and a list of UserModel entries.
 */
package com.eltatro.oa.util.doman.schedulenew;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

public class CalendarUserAnalyseDetailModel implements Serializable {
	
	/**绑定id*/
	public int BindId;
	
	/**绑定名称*/
	public String BindName;
	
	/**总数量*/
	public int UserCount;
	
	/**人员列表*/
	public List<UserModel> UserList;

	public int getBindId() {
		return BindId;
	}

	public void setBindId(int bindId) {
		BindId = bindId;
	}

	public String getBindName() {
		return BindName;
	}

	public void setBindName(String bindName) {
		BindName = bindName;
	}

	/**
	 * UserCount is set separately and is not derived from UserList, so the two can differ unless
	 * callers keep them in step.
	 */
	public int getUserCount() {
		return UserCount;
	}

	public void setUserCount(int userCount) {
		UserCount = userCount;
	}

	public List<UserModel> getUserList() {
		return UserList;
	}

	public void setUserList(List<UserModel> userList) {
		UserList = userList;
	}

}
