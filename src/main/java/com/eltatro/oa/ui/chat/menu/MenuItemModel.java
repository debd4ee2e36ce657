/*
 * Serializable holder for one entry in the input bar's "more" menu: a label, an icon resource and
 * a function number, all set once in the constructor; the public type field defaults to -1.
 */
package com.eltatro.oa.ui.chat.menu;

import java.io.Serializable;

/**
 * 聊天等输入栏“更多”菜单中的一项
 */
public class MenuItemModel implements Serializable {

	public int type = -1;	// -1 普通功能项；1 “+”按钮
	private String name;	// 名称
	private int drawId;	// 图标
	private int menuId;	// 功能编号

	public MenuItemModel(String name, int drawId, int menuId) {
		this.name = name;
		this.drawId = drawId;
		this.menuId = menuId;
	}

	public String getName() {
		return name;
	}

	public int getDrawId() {
		return drawId;
	}

	public int getMenuId() {
		return menuId;
	}
}
