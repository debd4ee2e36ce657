/*
 * Holds the title bar a page asks for, a title and a list of right-hand buttons, which
 * PhonegapWebViewActivity.setHead reads. None of the fields has a setter.
 */
package com.eltatro.oa.phonegap.model;

import java.util.List;

/**
 * 页面设置的标题栏（Window.setHeader 传来的JSON）：标题和右侧按钮
 */
public class Head {

	private String Title;	// 标题，空则不改
	private List<Icon> Icons;	// 右侧按钮

	public String getTitle() {
		return Title;
	}

	public List<Icon> getIcons() {
		return Icons;
	}

	/**
	 * 标题栏按钮：按名称显示/隐藏（Window.showIcon/hideIcon），点击时调用页面的事件函数
	 */
	public static class Icon {
		/**
		 * The name is also the view tag used to show or hide the button.
		 */
		private String Name;	// 按钮名称
		private String Text;	// 按钮文字
		private String Event;	// 点击时调用的页面函数名

		public String getName() {
			return Name;
		}

		public String getText() {
			return Text;
		}

		public String getEvent() {
			return Event;
		}
	}
}
