/*
 * Carries one contact summary: identity, name, company, phone lists, the owning user, integer
 * counts and a supported-operations int. All accessors read or write the fields directly with no
 * checks. Unlike the contact list model, its phone-list getters return the stored field as is, so
 * they give null until a list is set.
 */
package com.eltatro.oa.util.doman.crm;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人概要界面使用的model;
 */
public class CrmContactSummaryModel implements Serializable {

	public ID ContactID;
	public String Name;
	public String Company;
	public List<String> MobilePhoneList;
	public UserModel BelongEntUser;
	/**
	 * The counts are ints that read 0 when never set, whereas the client summary keeps its counts
	 * as strings.
	 */
	public int DocumentCount;
	public int TaskCount;
	public int CheckInCount;
	public int ApproveCount;
	/**
	 * Plain int that defaults to 0; nothing in this class interprets it.
	 */
	public int SupportOps;
	/**
	 * Declared after SupportOps but paired with MobilePhoneList; both are stored by reference
	 * without copying.
	 */
	public List<String> TelPhoneList;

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

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public List<String> getMobilePhoneList() {
		return MobilePhoneList;
	}

	public void setMobilePhoneList(List<String> mobilePhoneList) {
		MobilePhoneList = mobilePhoneList;
	}

	public UserModel getBelongEntUser() {
		return BelongEntUser;
	}

	public void setBelongEntUser(UserModel belongEntUser) {
		BelongEntUser = belongEntUser;
	}

	public int getDocumentCount() {
		return DocumentCount;
	}

	public void setDocumentCount(int documentCount) {
		DocumentCount = documentCount;
	}

	public int getTaskCount() {
		return TaskCount;
	}

	public void setTaskCount(int taskCount) {
		TaskCount = taskCount;
	}

	public int getCheckInCount() {
		return CheckInCount;
	}

	public void setCheckInCount(int checkInCount) {
		CheckInCount = checkInCount;
	}

	public int getApproveCount() {
		return ApproveCount;
	}

	public void setApproveCount(int approveCount) {
		ApproveCount = approveCount;
	}

	public int getSupportOps() {
		return SupportOps;
	}

	public void setSupportOps(int supportOps) {
		SupportOps = supportOps;
	}

	public List<String> getTelPhoneList() {
		return TelPhoneList;
	}

	public void setTelPhoneList(List<String> telPhoneList) {
		TelPhoneList = telPhoneList;
	}

}
