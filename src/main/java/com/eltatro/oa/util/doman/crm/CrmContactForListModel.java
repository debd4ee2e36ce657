/*
 * Holds one contact row for a list, with equality based on the string from its ContactID's
 * getId(), and phone-list getters that never return null. Both phone getters replace a null field
 * with a new empty ArrayList and store it, so items added to the returned list remain in the
 * model.
 */
package com.eltatro.oa.util.doman.crm;

import android.text.TextUtils;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表使用的联系人Item内层model;
 */
public class CrmContactForListModel implements Serializable {

	public ID ContactID;

	public String Name;

	public String Department;

	public String Position;

	public String Company;

	public List<String> MobilePhoneList;

	public List<String> TelPhoneList;

	/**
	 * Exposed through two accessor pairs, isAutoRemind/setIsAutoRemind and isAutoMsg/setIsAutoMsg,
	 * which all read and write this one field.
	 */
	public boolean IsAutoMsg = false;// 这个字段用来标记是否自动短信提醒

	private String SortLetters;// 用来进行分组词条的拼音

	/**
	 * After setTelPhoneList(null) the next call installs a fresh empty list, but direct reads of
	 * the public field can still see null.
	 */
	public List<String> getTelPhoneList() {
		if (TelPhoneList == null) {
			TelPhoneList = new ArrayList<String>();
		}
		return TelPhoneList;
	}

	public void setTelPhoneList(List<String> telPhoneList) {
		TelPhoneList = telPhoneList;
	}

	public String getSortLetters() {
		return SortLetters;
	}

	public void setSortLetters(String sortLetters) {
		SortLetters = sortLetters;
	}

	public ID getContactID() {
		return ContactID;
	}

	public void setContactID(ID contactID) {
		ContactID = contactID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDepartment() {
		return Department;
	}

	public void setDepartment(String department) {
		Department = department;
	}

	public String getPosition() {
		return Position;
	}

	public void setPosition(String position) {
		Position = position;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public List<String> getMobilePhoneList() {
		if (MobilePhoneList == null) {
			MobilePhoneList = new ArrayList<String>();
		}
		return MobilePhoneList;
	}

	public void setMobilePhoneList(List<String> mobilePhoneList) {
		MobilePhoneList = mobilePhoneList;
	}

	public boolean isAutoRemind() {
		return IsAutoMsg;
	}

	public void setIsAutoRemind(boolean isAutoRemind) {
		IsAutoMsg = isAutoRemind;
	}

	public boolean isAutoMsg() {
		return IsAutoMsg;
	}

	public void setIsAutoMsg(boolean isAutoMsg) {
		IsAutoMsg = isAutoMsg;
	}

	/**
	 * Matches two contacts only when both have non-null IDs with equal, non-empty getId() strings,
	 * so "12" and "12" are equal while two contacts lacking ids are not; null or other types fall
	 * back to reference equality.
	 */
	@Override
	public boolean equals(Object o) {
		boolean bResult = false;
		if (o != null && o instanceof CrmContactForListModel) {
			CrmContactForListModel item = (CrmContactForListModel) o;
			if (item.getContactID() != null && getContactID() != null
					&& !TextUtils.isEmpty(item.getContactID().getId())
					&& !TextUtils.isEmpty(getContactID().getId())) {
				bResult = item.getContactID().getId().equals(getContactID().getId());
			}
		} else {
			bResult = super.equals(o);
		}
		return bResult;
	}

	/**
	 * Hashes the id string when present so that equal contacts land in the same hash bucket,
	 * otherwise uses the identity hash.
	 */
	@Override
	public int hashCode() {
		if (getContactID() != null && !TextUtils.isEmpty(getContactID().getId())) {
			return getContactID().getId().hashCode();
		}
		return super.hashCode();
	}
}
