/*
 * Serializable record of one edit: a change description, a creation time kept as a string, the
 * edit's ID and the UserModel who made it, each with a plain getter and setter.
 */
package com.eltatro.oa.util.doman.publicmodel;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class EditRecordDetailModel implements Serializable {

	public String ChangeDetail;
	/**
	 * Kept as text; nothing here parses or checks its format.
	 */
	public String CreatedTime;
	public ID EditRecordID;
	public UserModel EditUser;
	
	public String getChangeDetail() {
		return ChangeDetail;
	}
	public void setChangeDetail(String changeDetail) {
		ChangeDetail = changeDetail;
	}
	public String getCreatedTime() {
		return CreatedTime;
	}
	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}
	public ID getEditRecordID() {
		return EditRecordID;
	}
	public void setEditRecordID(ID editRecordID) {
		EditRecordID = editRecordID;
	}
	public UserModel getEditUser() {
		return EditUser;
	}
	public void setEditUser(UserModel editUser) {
		EditUser = editUser;
	}
	
}
