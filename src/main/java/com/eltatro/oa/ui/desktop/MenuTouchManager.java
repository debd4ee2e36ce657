/*
 * Keeps the Activity passed to the constructor. It has no methods and handles no touch events.
 */
package com.eltatro.oa.ui.desktop;

import android.app.Activity;

/**
 * 页面管理类创建时为宿主Activity建立的菜单触摸管理。
 * 主界面没有侧滑菜单（工作台即菜单），所以它只保存宿主，不拦截触摸。
 */
public class MenuTouchManager {

	private Activity activity;

	public MenuTouchManager(Activity activity) {
		this.activity = activity;
	}
}
