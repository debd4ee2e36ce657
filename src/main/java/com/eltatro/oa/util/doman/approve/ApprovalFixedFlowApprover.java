/*
 * One approver in a fixed approval flow, either a typed approver or a named person, which toUser
 * turns into a UserModel.
 */
package com.eltatro.oa.util.doman.approve;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

/**
 * 审批类型详情 ,固定审批人流转
 */
public class ApprovalFixedFlowApprover implements Serializable {

	// 审批人类型(1：系统管理员，2：指定人)
	public int ApproverType;
	// 审批人 id
	public String Value;
	// 名称
	public String ValueName;

	public int getApproverType() {
		return ApproverType;
	}

	public void setApproverType(int approverType) {
		ApproverType = approverType;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public String getValueName() {
		return ValueName;
	}

	public void setValueName(String valueName) {
		ValueName = valueName;
	}

	/**
	 * 自动转换为userModel
	 * 
	 * @return
	 */
	public UserModel toUser() {
		UserModel mUser = new UserModel();
		// Type 1 stores Value as an integer type value, so Value must parse or Integer.valueOf
		// throws; any other type is treated as type 2, with Value as the person id and ValueName
		// as the name.
		if (getApproverType() == 1) {
			mUser.setApproverType(1);
			mUser.setApproverTypeValue(Integer.valueOf(getValue()));
			mUser.setApproverTypeValueName(getValueName());
		} else {
			mUser.setApproverType(2);
			mUser.setId(getValue());
			mUser.setName(getValueName());
		}
		return mUser;
	}
}
