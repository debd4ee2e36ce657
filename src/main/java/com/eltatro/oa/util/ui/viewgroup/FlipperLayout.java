/*
 * Only holds the OnOpenListener callback interface; it has no state or behaviour.
 */
package com.eltatro.oa.util.ui.viewgroup;

/**
 * 主界面的翻页：页面管理类通过 OnOpenListener 请求打开菜单，由主界面（MainActivity）实现。
 */
public class FlipperLayout {

	public interface OnOpenListener {
		public void open();
	}
}
