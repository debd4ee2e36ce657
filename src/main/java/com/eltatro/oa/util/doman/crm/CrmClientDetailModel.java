/*
 * Read-only view of a client's detail: plain text fields plus nested contact and tag lists. There
 * are no setters, so values arrive only through direct writes to the public fields.
 */
package com.eltatro.oa.util.doman.crm;

import java.io.Serializable;
import java.util.List;

/**
 * 客户详情
 */
public class CrmClientDetailModel implements Serializable {

	public String FullName;	// 全称
	public String ShortName;	// 简称
	public String Code;	// 编号
	public String Website;	// 网址
	public String Address;	// 地址
	public String Description;	// 简介
	/**
	 * Each contact here is a full CrmContactDetailModel, which carries its own tag list.
	 */
	public List<CrmContactDetailModel> ContactList;	// 联系人
	public List<CrmTagForViewModel> TagList;	// 标签

	public String getFullName() {
		return FullName;
	}

	public String getShortName() {
		return ShortName;
	}

	public String getCode() {
		return Code;
	}

	public String getWebsite() {
		return Website;
	}

	public String getAddress() {
		return Address;
	}

	public String getDescription() {
		return Description;
	}

	public List<CrmContactDetailModel> getContactList() {
		return ContactList;
	}

	public List<CrmTagForViewModel> getTagList() {
		return TagList;
	}
}
