/*
 * Holds one chat group in a list: id, name and the WxGroup flag.
 */
package com.eltatro.oa.util.doman.chat;

import java.io.Serializable;

/**
 * 群组（列表）
 */
public class GroupListModel implements Serializable {

	private int Id;	// 群组ID
	private String Name;	// 群组名称
	private boolean WxGroup;	// 是否是微信群

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public boolean isWxGroup() {
		return WxGroup;
	}
}
