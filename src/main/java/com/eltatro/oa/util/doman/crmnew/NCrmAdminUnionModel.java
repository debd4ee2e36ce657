/*
 * Bundles the admin list, a single user for the FinancialAdmin field, a user cap, the company user
 * list and a bit mask of supported operations. isCanOps tests that mask against a caller's flags.
 * The lists have no lazy defaults and may be null.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

public class NCrmAdminUnionModel implements Serializable {
	
	public List<UserModel> CRMAdminList;	//CRM管理员列表
	public UserModel FinancialAdmin;	//合同经办人
	public int MaxUserQty;		//最大用户数量
	public int SupportOps;		////支持功能
	public List<UserModel> UserList;	//整个公司合同用户列表
	
	public List<UserModel> getCRMAdminList() {
		return CRMAdminList;
	}
	public void setCRMAdminList(List<UserModel> cRMAdminList) {
		CRMAdminList = cRMAdminList;
	}
	public UserModel getFinancialAdmin() {
		return FinancialAdmin;
	}
	public void setFinancialAdmin(UserModel financialAdmin) {
		FinancialAdmin = financialAdmin;
	}
	public int getMaxUserQty() {
		return MaxUserQty;
	}
	public void setMaxUserQty(int maxUserQty) {
		MaxUserQty = maxUserQty;
	}
	public int getSupportOps() {
		return SupportOps;
	}
	public void setSupportOps(int supportOps) {
		SupportOps = supportOps;
	}
	/**
	 * True only when every bit in ops is set in SupportOps. Example: SupportOps 5 (binary 101)
	 * with ops 4 gives 5&4=4, true; with ops 6 it gives 5&6=4, not 6, false. An ops of 0 is always
	 * true.
	 */
	public boolean isCanOps(int ops){
		return (this.SupportOps & ops)== ops ;
	}
	public List<UserModel> getUserList() {
		return UserList;
	}
	public void setUserList(List<UserModel> userList) {
		UserList = userList;
	}

}
