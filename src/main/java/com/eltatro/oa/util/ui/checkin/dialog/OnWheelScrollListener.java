package com.eltatro.oa.util.ui.checkin.dialog;

/**
 * Wheel scrolling listener interface.
 * <p>The onScrollingStarted() and onScrollingFinished() methods are called appropriately
 * when the wheel state is changes.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
