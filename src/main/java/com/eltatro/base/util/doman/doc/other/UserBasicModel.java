/*
 * Basic document-module user with read-only id, name and image URL; only SortLetters, the letters
 * shown for sorting, has a setter.
 */
package com.eltatro.base.util.doman.doc.other;

import java.io.Serializable;

/**
 * 文档模块中的用户（基本信息）
 */
public class UserBasicModel implements Serializable {

	private String Id;	// 用户ID
	private String Name;	// 人名
	private String ImgUrl;	// 头像
	private String SortLetters;	// 显示的拼音字母

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getSortLetters() {
		return SortLetters;
	}

	public void setSortLetters(String sortLetters) {
		SortLetters = sortLetters;
	}
}
