package com.eltatro.oa.ui.zixingli.achartengine.tools;

/**
 * 缩放事件
 */
public class ZoomEvent {
	/**
	 * true if zoom in, false if zoom out
	 */
	private boolean mZoomIn;
	/**
	 * The zoom rate
	 */
	private float mZoomRate;

	/**
	 * zoomIn tells the direction; zoomRate is passed through unchanged.
	 */
	public ZoomEvent(boolean zoomIn, float zoomRate) {
		mZoomIn = zoomIn;
		mZoomRate = zoomRate;
	}

	/**
	 * Checks if is the zoom in was pressed.
	 *
	 * @return true if zoom in was pressed
	 */
	public boolean isZoomIn() {
		return mZoomIn;
	}

	/**
	 * Returns the zoom rate.
	 *
	 * @return the zoom rate
	 */
	public float getZoomRate() {
		return mZoomRate;
	}

}
