/*
 * Read-only commenter record in the document module that holds id, name and logo URL.
 */
package com.eltatro.base.util.doman.doc.other;

import java.io.Serializable;

/**
 * 文档模块中的用户（评论人）
 */
public class UserModel implements Serializable {

	private String Id;	// 用户ID
	private String Name;	// 人名
	private String LogoUrl;	// 头像

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getLogoUrl() {
		return LogoUrl;
	}
}
