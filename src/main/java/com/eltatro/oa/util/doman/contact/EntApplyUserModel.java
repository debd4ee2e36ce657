/*
 * Holds one applicant record as plain public fields with matching getters and setters, and
 * implements Serializable so instances can pass through Java serialization.
 */
package com.eltatro.oa.util.doman.contact;

import java.io.Serializable;

public class EntApplyUserModel implements Serializable {

	public int ApplyId;

	/**
	 * Read through isHasDelete rather than a get-prefixed getter; it is false until set.
	 */
	public boolean HasDelete;

	public String MobilePh;

	public String UserName;

	public int Type;

	public int getApplyId() {
		return ApplyId;
	}

	public void setApplyId(int applyId) {
		ApplyId = applyId;
	}

	public boolean isHasDelete() {
		return HasDelete;
	}

	public void setHasDelete(boolean hasDelete) {
		HasDelete = hasDelete;
	}

	public String getMobilePh() {
		return MobilePh;
	}

	public void setMobilePh(String mobilePh) {
		MobilePh = mobilePh;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

}
