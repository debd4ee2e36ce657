/*
 * Plain data holder for one enterprise user entry: an integer id, a name, a stop flag kept as a
 * string and a sort-letters string. Each field has a getter and setter with no checks or
 * conversions.
 */
package com.eltatro.oa.ui.contact.doman;

/**
 * 获取企业全员model
 * 
 * 
 */
public class EntUserQModel {
	private int EntUserId;//用户ID
	private String Name;//用户名
	private String IsStop;//是否停用
	private String SortLetters;
	
    public int getEntUserId() {
		return EntUserId;
	}
	public void setEntUserId(int EntUserId) {
		this.EntUserId = EntUserId;
	}
	public String getName() {
		return Name;
	}
	public void setName(String Name) {
		this.Name = Name;
	}
	public String getIsStop() {
		return IsStop;
	}
	public void setIsStop(String IsStop) {
		this.IsStop = IsStop;
	}
	public String getSortLetters() {
		return SortLetters;
	}
	public void setSortLetters(String SortLetters) {
		this.SortLetters = SortLetters;
	}

}
