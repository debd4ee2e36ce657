/*
 * Carries one contact's full detail: identity, personal text fields, and one list per channel
 * (mobile, phone, fax, email, WeChat, QQ and two microblogs), since a contact can have several of
 * each. Every accessor reads or writes a public field with no checks, so any string or list may be
 * null. ContactID has a getter but no setter, unlike the other fields, so it is set only by a
 * direct field write.
 */
package com.eltatro.oa.util.doman.crm;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人详情
 */
public class CrmContactDetailModel implements Serializable {

	public ID ContactID;	// 联系人ID
	public String Name;	// 姓名
	public String Company;	// 公司
	public String Position;	// 职位
	public String Department;	// 部门
	/**
	 * Sex is a string, so compare it with "1" or "2" using equals, not as an int; any other value,
	 * or null, matches neither.
	 */
	public String Sex;	// 性别：1 男，2 女
	/**
	 * Birthday is kept as free text, and nothing here parses it or checks its format.
	 */
	public String Birthday;	// 生日
	public String Hobby;	// 爱好
	public String Address;	// 地址
	public String Description;	// 备注
	/**
	 * Each channel list is held by reference: setters store the caller's list and getters return
	 * that same object, so changes made through either side are shared.
	 */
	public List<String> MobilePhoneList;	// 手机
	public List<String> TelPhoneList;	// 电话
	public List<String> FaxList;	// 传真
	public List<String> EmailList;	// 邮箱
	public List<String> WeChatList;	// 微信
	public List<String> QQList;	// QQ
	public List<String> SinaWeiboList;	// 新浪微博
	public List<String> TencentWeiboList;	// 腾讯微博
	/**
	 * Tags use CrmTagForViewModel, the same shape as a client's tags, and carry the value chosen
	 * for each tag.
	 */
	public List<CrmTagForViewModel> TagList;	// 标签

	public ID getContactID() {
		return ContactID;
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

	public String getPosition() {
		return Position;
	}

	public void setPosition(String position) {
		Position = position;
	}

	public String getDepartment() {
		return Department;
	}

	public void setDepartment(String department) {
		Department = department;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getHobby() {
		return Hobby;
	}

	public void setHobby(String hobby) {
		Hobby = hobby;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public List<String> getMobilePhoneList() {
		return MobilePhoneList;
	}

	public void setMobilePhoneList(List<String> mobilePhoneList) {
		MobilePhoneList = mobilePhoneList;
	}

	public List<String> getTelPhoneList() {
		return TelPhoneList;
	}

	public void setTelPhoneList(List<String> telPhoneList) {
		TelPhoneList = telPhoneList;
	}

	public List<String> getFaxList() {
		return FaxList;
	}

	public void setFaxList(List<String> faxList) {
		FaxList = faxList;
	}

	public List<String> getEmailList() {
		return EmailList;
	}

	public void setEmailList(List<String> emailList) {
		EmailList = emailList;
	}

	public List<String> getWeChatList() {
		return WeChatList;
	}

	public void setWeChatList(List<String> weChatList) {
		WeChatList = weChatList;
	}

	public List<String> getQQList() {
		return QQList;
	}

	public void setQQList(List<String> qQList) {
		QQList = qQList;
	}

	public List<String> getSinaWeiboList() {
		return SinaWeiboList;
	}

	public void setSinaWeiboList(List<String> sinaWeiboList) {
		SinaWeiboList = sinaWeiboList;
	}

	public List<String> getTencentWeiboList() {
		return TencentWeiboList;
	}

	public void setTencentWeiboList(List<String> tencentWeiboList) {
		TencentWeiboList = tencentWeiboList;
	}

	public List<CrmTagForViewModel> getTagList() {
		return TagList;
	}

	public void setTagList(List<CrmTagForViewModel> tagList) {
		TagList = tagList;
	}
}
