package com.eltatro.oa.ui.zixingli.achartengine.tools;

/**
 * 展开监听器
 */
public interface PanListener {
	/**
	 * 当展开点击区域时，会调用此方法
	 */
	void panApplied();
}
