/*
 * Holds one contact's record as public fields with matching getters and setters, serializable as a
 * whole. Scalar values such as name, company and birthday are plain strings with no defaults or
 * checks, so their getters can return null. Every list getter instead creates an empty ArrayList
 * on first call when its field is null and stores it back, so callers of a list getter never get
 * null and can add entries in place. Reading the public list fields directly skips that step and
 * can still see null.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.crm.StringStringPairModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactModel implements Serializable {
	public ID ContactID;		//联系人唯一标识
	public String Name;		//联系人姓名
	public String Company;		//联系人所在公司
	public String Position;	//职位
	public String Department;	//所在部门
	/**
	 * These list fields start as null and stay null until their getter runs or a setter fills
	 * them.
	 */
	public List<String> MobilePhoneList;	//手机联系方式
	public List<String> TelPhoneList;		//固定号码
	public List<String> FaxList;			//传真
	public List<String> EmailList;			//邮箱
	public List<String> WeChatList;		//微信
	public List<String> QQList;			//QQ
	public List<String> SinaWeiboList;	//新浪微博
	public List<String> TencentWeiboList;//腾讯微博
	/**
	 * Unlike the lists, the string fields below have no lazy default, so their getters return null
	 * when unset.
	 */
	public String Sex;					//性别
	public String Birthday;			//生日
	public String Hobby;				//爱好
	public String Address;				//地址
	public String Description;			//备注
	public List<StringStringPairModel> TagList;	//联系人标签
	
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
	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this contact; the first
	 * call on a null field makes and keeps an empty list.
	 */
	public List<String> getMobilePhoneList() {
		if (this.MobilePhoneList == null)
		{
			this.MobilePhoneList = new ArrayList<String>();
		}
		return MobilePhoneList;
	}
	/**
	 * Stores the given reference as is; passing null is accepted, and the next getMobilePhoneList
	 * call replaces it with a fresh empty list.
	 */
	public void setMobilePhoneList(List<String> mobilePhoneList) {
		MobilePhoneList = mobilePhoneList;
	}
	public List<String> getTelPhoneList() {

		if (this.TelPhoneList == null)
		{
			this.TelPhoneList = new ArrayList<String>();
		}
		return TelPhoneList;
	}
	public void setTelPhoneList(List<String> telPhoneList) {
		TelPhoneList = telPhoneList;
	}
	public List<String> getFaxList() {
		if (this.FaxList == null)
		{
			this.FaxList = new ArrayList<String>();
		}
		return FaxList;
	}
	public void setFaxList(List<String> faxList) {
		FaxList = faxList;
	}
	public List<String> getEmailList() {
		if (this.EmailList == null)
		{
			this.EmailList = new ArrayList<String>();
		}
		return EmailList;
	}
	public void setEmailList(List<String> emailList) {
		EmailList = emailList;
	}
	public List<String> getWeChatList() {
		if (this.WeChatList == null)
		{
			this.WeChatList = new ArrayList<String>();
		}
		return WeChatList;
	}
	public void setWeChatList(List<String> weChatList) {
		WeChatList = weChatList;
	}
	/**
	 * Same lazy pattern as the other list getters: after setQQList(null), this returns a new empty
	 * list, not null.
	 */
	public List<String> getQQList() {
		if (this.QQList == null)
		{
			this.QQList = new ArrayList<String>();
		}
		return QQList;
	}
	
	public void setQQList(List<String> qQList) {
		QQList = qQList;
	}
	public List<String> getSinaWeiboList() {
		if (this.SinaWeiboList == null)
		{
			this.SinaWeiboList = new ArrayList<String>();
		}
		return SinaWeiboList;
	}
	public void setSinaWeiboList(List<String> sinaWeiboList) {
		SinaWeiboList = sinaWeiboList;
	}
	public List<String> getTencentWeiboList() {
		if (this.TencentWeiboList == null)
		{
			this.TencentWeiboList = new ArrayList<String>();
		}
		return TencentWeiboList;
	}
	public void setTencentWeiboList(List<String> tencentWeiboList) {
		TencentWeiboList = tencentWeiboList;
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
	/**
	 * The tag list gets the same treatment, so code iterating getTagList() needs no null check,
	 * even on a contact built from an empty record.
	 */
	public List<StringStringPairModel> getTagList() {
		if (this.TagList == null)
		{
			this.TagList = new ArrayList<StringStringPairModel>();
		}
		return TagList;
	}
	/**
	 * No copy and no null check here; the getter restores an empty list if null was stored.
	 */
	public void setTagList(List<StringStringPairModel> tagList) {
		TagList = tagList;
	}

}
