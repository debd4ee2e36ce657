/*
 * Own-profile response built on UserBasicModel. It adds a mobile and a short number, the
 * enterprise's full and short names, an account, a flag for editing enterprise data, and a list of
 * permission strings.
 */
package com.eltatro.oa.util.doman.more;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料-返回数据
 *
 */
public class UserSelfModel extends UserBasicModel{
	private String MobilePh;
	private String EntName;
	private String EntSName;
	private String Account;
	private String ShortPh;
	
	/**
	 * 可修改企业资料
	 */
	private boolean HasEditEnt;
	/**
	 * 权限列表
	 */
	private List<String> Ops = new ArrayList<String>();
	
	public String getMobilePh() {
		return MobilePh;
	}
	public void setMobilePh(String mobilePh) {
		MobilePh = mobilePh;
	}
	public String getEntName() {
		return EntName;
	}
	public void setEntName(String entName) {
		EntName = entName;
	}
	public String getEntSName() {
		return EntSName;
	}
	public void setEntSName(String entSName) {
		EntSName = entSName;
	}
	public boolean isHasEditEnt() {
		return HasEditEnt;
	}
	public void setHasEditEnt(boolean hasEditEnt) {
		HasEditEnt = hasEditEnt;
	}
	public String getAccount() {
		return Account;
	}
	public void setAccount(String account) {
		Account = account;
	}
	public String getShortPh() {
		return ShortPh;
	}
	public void setShortPh(String shortPh) {
		ShortPh = shortPh;
	}
	/**
	 * Returns the list itself, so adding to it changes this model. The list starts as an empty
	 * ArrayList, so it is null only if setOps was given null.
	 */
	public List<String> getOps() {
		return Ops;
	}
	/**
	 * Replaces the list reference. The given list is stored as is, not copied.
	 */
	public void setOps(List<String> ops) {
		Ops = ops;
	}
	
}
