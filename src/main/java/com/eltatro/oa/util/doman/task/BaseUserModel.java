/*
 * Serializable bean holding one participant's settings in a task: user and approver type codes, an
 * approver value and its display name, an SMS setting, a role code, a read flag and two ID values.
 * It is exposed through plain getters and setters, with no validation or logic linking the fields.
 */
package com.eltatro.oa.util.doman.task;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

public class BaseUserModel implements Serializable{

	/**
	 * A fixed serial version keeps serialized instances compatible as long as the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * UserType is public, so it can be read and written directly as well as through getUserType
	 * and setUserType.
	 */
	public int UserType;
	private int ApproverType;
	private String ApproverTypeValueName;
	private int ApproverTypeValue;
	private String AutoSMS;
	private int Role;
	/**
	 * This starts as true, so a newly built instance reports that it can be deleted until
	 * setCanDelete(false) is called.
	 */
	private boolean CanDelete = true;
	private ID ID;
	private boolean HasRead;
	private ID ParticipantID;

	public boolean isCanDelete() {
		return CanDelete;
	}

	public void setCanDelete(boolean canDelete) {
		CanDelete = canDelete;
	}

	public int getApproverType() {
		return ApproverType;
	}

	public void setApproverType(int approverType) {
		ApproverType = approverType;
	}

	public int getApproverTypeValue() {
		return ApproverTypeValue;
	}

	public void setApproverTypeValue(int approverTypeValue) {
		ApproverTypeValue = approverTypeValue;
	}

	public String getApproverTypeValueName() {
		return ApproverTypeValueName;
	}

	public void setApproverTypeValueName(String approverTypeValueName) {
		ApproverTypeValueName = approverTypeValueName;
	}

	public String getAutoSMS() {
		return AutoSMS;
	}

	public void setAutoSMS(String autoSMS) {
		AutoSMS = autoSMS;
	}

	public int getRole() {
		return Role;
	}

	public void setRole(int role) {
		Role = role;
	}

	public ID getID() {
		return ID;
	}

	public void setID(ID iD) {
		ID = iD;
	}

	public boolean isHasRead() {
		return HasRead;
	}

	public void setHasRead(boolean hasRead) {
		HasRead = hasRead;
	}

	public ID getParticipantID() {
		return ParticipantID;
	}

	public void setParticipantID(ID participantID) {
		ParticipantID = participantID;
	}

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}
	
	
}
