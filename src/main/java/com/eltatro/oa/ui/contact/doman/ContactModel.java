/*
 * Holds one contact read from the phone's address book: its id, name, phone number, the letter it
 * is sorted under and a text that records whether the person has already joined the company.
 * Values go in through setters and are read back through getters.
 */
package com.eltatro.oa.ui.contact.doman;

/**
 * 手机通讯录中的一个联系人（邀请同事、导入客户联系人时列出）
 */
public class ContactModel {

	private Long contactid;// 通讯录中的联系人ID
	private String contactName;// 联系人名称
	private String phoneNumber;// 手机号码
	private String sortLetters;// 显示的拼音字母
	private String hasExists;// 是否已加入企业（"已加入"或""）

	public void setContactid(Long contactid) {
		this.contactid = contactid;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getHasExists() {
		return hasExists;
	}

	public void setHasExists(String hasExists) {
		this.hasExists = hasExists;
	}
}
