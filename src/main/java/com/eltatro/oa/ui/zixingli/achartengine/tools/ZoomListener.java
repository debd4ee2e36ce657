package com.eltatro.oa.ui.zixingli.achartengine.tools;

/**
 * 缩放监听器
 */
public interface ZoomListener {
	/**
	 * 在数轴缩放时调用该方法
	 *
	 * @param event 缩放事件
	 */
	void zoomApplied(ZoomEvent event);

	/**
	 * 在数轴复位时调用该方法
	 */
	void zoomReset();
}
