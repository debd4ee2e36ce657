/*
 * Holds one activity entry read from the server, with id, name, icon URL and page URL, all
 * read-only.
 */
package com.eltatro.oa.util.doman;

import java.io.Serializable;

/**
 * “我”页面上展示的活动
 */
public class ActivityModel implements Serializable {

	private String Id;	// 活动ID
	private String Name;	// 活动名称
	private String ImgUrl;	// 图标
	private String Url;	// 活动页面地址

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getUrl() {
		return Url;
	}
}
