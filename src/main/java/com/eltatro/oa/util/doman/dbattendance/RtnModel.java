/*
 * Result of saving a schedule: the schedule ID and a UserModel list, both private with getters
 * only.
 */
package com.eltatro.oa.util.doman.dbattendance;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * 保存排班的结果
 */
public class RtnModel implements Serializable {

	private ID ShiftInfoID;	// 排班ID
	private List<UserModel> UserList;	// 人员

	public ID getShiftInfoID() {
		return ShiftInfoID;
	}

	public List<UserModel> getUserList() {
		return UserList;
	}
}
