/*
 * Describes one enterprise offered during a third-party login: its id, its name, its admin's name
 * and a total count. Login4OtherModel carries a list of these.
 */
package com.eltatro.oa.util.doman.login;

/**
 * 第三方登录-获取企业的model
 *
 */
public class Ent4ThirdModel {
	
	private String EntId;
	private String EntName;
	/**
	 * 企业管理员名字
	 */
	private String EntAdminName;
	/**
	 * Held as a String rather than a number, so any arithmetic on it needs the caller to parse it
	 * first.
	 */
	private String TotalCount;
	
	public String getEntId() {
		return EntId;
	}
	public void setEntId(String entId) {
		EntId = entId;
	}
	public String getEntName() {
		return EntName;
	}
	public void setEntName(String entName) {
		EntName = entName;
	}
	public String getEntAdminName() {
		return EntAdminName;
	}
	public void setEntAdminName(String entAdminName) {
		EntAdminName = entAdminName;
	}
	public String getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(String totalCount) {
		TotalCount = totalCount;
	}
	
}
