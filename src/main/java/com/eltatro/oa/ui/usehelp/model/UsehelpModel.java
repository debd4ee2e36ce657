/*
 * Serializable holder for one help entry, pairing the title shown in the list with the address of
 * its help page.
 */
package com.eltatro.oa.ui.usehelp.model;

import java.io.Serializable;

/**
 * 使用帮助中的一条
 */
public class UsehelpModel implements Serializable {

	private String titleName;	// 标题
	private String url;	// 帮助页面地址

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
