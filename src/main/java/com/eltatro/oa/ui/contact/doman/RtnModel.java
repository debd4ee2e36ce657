/*
 * Serializable holder for an all-succeeded flag and a message, readable through its public fields
 * or through the matching accessors.
 */
package com.eltatro.oa.ui.contact.doman;

import java.io.Serializable;

public class RtnModel implements Serializable{

	public boolean IsAllSuccess;
	public String Message;

	public boolean isAllSuccess() {
		return IsAllSuccess;
	}

	public void setIsAllSuccess(boolean isAllSuccess) {
		IsAllSuccess = isAllSuccess;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

}
