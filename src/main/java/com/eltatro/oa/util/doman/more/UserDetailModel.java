/*
 * Colleague profile built on UserBasicModel. It adds a mobile number, a DeptBasicModel department,
 * a short number, an address and a HasEdit flag.
 */
package com.eltatro.oa.util.doman.more;

import com.eltatro.oa.util.doman.dept.DeptBasicModel;

/**
 * 同事的资料
 *
 */
public class UserDetailModel extends UserBasicModel{

	private String MobilePh;
	private DeptBasicModel Dept;
	private String ShortPh;
	private String Address;
	/**
	 * False unless it is set. It is accessed through isHasEdit and setHasEdit.
	 */
	private boolean HasEdit;
	
	public String getMobilePh() {
		return MobilePh;
	}
	public void setMobilePh(String mobilePh) {
		MobilePh = mobilePh;
	}
	/**
	 * Returns the same department object that was passed to setDept, or null if setDept was never
	 * called.
	 */
	public DeptBasicModel getDept() {
		return Dept;
	}
	public void setDept(DeptBasicModel dept) {
		Dept = dept;
	}
	public String getShortPh() {
		return ShortPh;
	}
	public void setShortPh(String shortPh) {
		ShortPh = shortPh;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public boolean isHasEdit() {
		return HasEdit;
	}
	public void setHasEdit(boolean hasEdit) {
		HasEdit = hasEdit;
	}

}
