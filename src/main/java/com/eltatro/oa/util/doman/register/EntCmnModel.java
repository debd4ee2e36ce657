/*
 * Plain data holder for one organization entry: id, name, administrator name and a total count,
 * all kept as strings, plus the current user's join status as an int. The accessors only read and
 * write the fields, with no validation or conversion.
 */
package com.eltatro.oa.util.doman.register;

public class EntCmnModel {
	private String EntId;
	private String EntName;
	private String EntAdminName ;
	private String TotalCount ;
	/**
	 * 当前用户与该组织的关系：0 未加入，1 等待审批，2 已加入
	 */
	private int JoinStatus;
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
	public String getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(String totalCount) {
		TotalCount = totalCount;
	}
	public String getEntAdminName() {
		return EntAdminName;
	}
	public void setEntAdminName(String entAdminName) {
		EntAdminName = entAdminName;
	}
	
	public int getJoinStatus() {
		return JoinStatus;
	}
	public void setJoinStatus(int joinStatus) {
		JoinStatus = joinStatus;
	}

}
