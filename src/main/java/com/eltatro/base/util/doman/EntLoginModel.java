/*
 * Holds the two string identifiers for a login context, the enterprise and the user within it. The
 * fields are plain and mutable, and nothing validates them.
 */
package com.eltatro.base.util.doman;

public class EntLoginModel {
	/**
	 * 企业编号
	 */
    private String EntId;
    
    /**
     * 用户编号
     */
    private String EntUserId;

	public String getEntId() {
		return EntId;
	}

	public void setEntId(String entId) {
		EntId = entId;
	}

	public String getEntUserId() {
		return EntUserId;
	}

	public void setEntUserId(String entUserId) {
		EntUserId = entUserId;
	}
    
    
}
