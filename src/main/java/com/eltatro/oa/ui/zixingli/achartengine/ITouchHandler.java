package com.eltatro.oa.ui.zixingli.achartengine;

import android.view.MotionEvent;

import com.eltatro.oa.ui.zixingli.achartengine.tools.PanListener;
import com.eltatro.oa.ui.zixingli.achartengine.tools.ZoomListener;

/**
 * 触摸事件处理接口
 */
public interface ITouchHandler {
	/**
	 * 展开事件监听器
	 *
	 * @param listener 展开事件监听
	 */
	void addPanListener(PanListener listener);

	/**
	 * 缩放事件监听器
	 *
	 * @param listener 缩放事件监听
	 */
	void addZoomListener(ZoomListener listener);

	/**
	 * 移除展开事件监听
	 *
	 * @param listener 展开事件监听
	 */
	void removePanListener(PanListener listener);

	/**
	 * 移除缩放事件监听
	 *
	 * @param listener 缩放事件监听
	 */
	void removeZoomListener(ZoomListener listener);

	/**
	 * Returns whether the event was consumed by pan or zoom handling.
	 */
	boolean handleTouch(MotionEvent event);
}
