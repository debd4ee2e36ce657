/*
 * Holds one client row for a list and defines equality by the string from its ID's getId(), so
 * list and hash-based lookups match entries by that value instead of by instance. The sort-letter
 * field is private and reached only through its accessors, while the other fields are public.
 */
package com.eltatro.oa.util.doman.crm;

import android.text.TextUtils;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 客户列表使用的客户Item内层model;
 */
public class CrmClientForListModel implements Serializable {

	public ID ClientID;

	public String ShortName;

	public String FullName;

	public String ClientTagStatusName;

	public String InChargeManName;

	private String SortLetters;// 用来进行分组词条的拼音

	public ID getClientID() {
		return ClientID;
	}

	public void setClientID(ID clientID) {
		ClientID = clientID;
	}

	public String getShortName() {
		return ShortName;
	}

	public void setShortName(String shortName) {
		ShortName = shortName;
	}

	public String getFullName() {
		return FullName;
	}

	public void setFullName(String fullName) {
		FullName = fullName;
	}

	public String getClientTagStatusName() {
		return ClientTagStatusName;
	}

	public void setClientTagStatusName(String clientTagStatusName) {
		ClientTagStatusName = clientTagStatusName;
	}

	public String getInChargeManName() {
		return InChargeManName;
	}

	public void setInChargeManName(String inChargeManName) {
		InChargeManName = inChargeManName;
	}

	public String getSortLetters() {
		return SortLetters;
	}

	public void setSortLetters(String sortLetters) {
		SortLetters = sortLetters;
	}

	/**
	 * Two instances are equal only when both IDs are non-null and have non-empty, matching getId()
	 * values; for example "7" and "7" give true, while "7" and "", or a missing ID, give false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean bResult = false;
		if (o != null && o instanceof CrmClientForListModel) {
			CrmClientForListModel item = (CrmClientForListModel) o;
			if (item.getClientID() != null && getClientID() != null
					&& !TextUtils.isEmpty(item.getClientID().getId())
					&& !TextUtils.isEmpty(getClientID().getId())) {
				bResult = item.getClientID().getId().equals(getClientID().getId());
			}
		} else {
			// A null argument or a different type falls back to Object.equals, which compares
			// references.
			bResult = super.equals(o);
		}
		return bResult;
	}

	@Override
	public int hashCode() {
		// Uses the id string's hash so that equal instances hash alike; without an id it falls
		// back to the identity hash.
		if (getClientID() != null && !TextUtils.isEmpty(getClientID().getId())) {
			return getClientID().getId().hashCode();
		}
		return super.hashCode();
	}

}
