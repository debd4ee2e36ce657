/*
 * A ViewPager whose finger swiping can be switched off by a flag, leaving page changes made from
 * code untouched.
 */
package com.eltatro.oa.util.ui.viewgroup;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手指左右滑动的 ViewPager：setNoScroll(true) 后只能由代码翻页。
 */
public class ScrollViewPager extends ViewPager {

	private boolean noScroll = false;

	public ScrollViewPager(Context context) {
		super(context);
	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		// With noScroll set, neither method reaches ViewPager: swipes are neither intercepted from
		// children nor consumed, while children still receive their own touches.
		return !noScroll && super.onTouchEvent(arg0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		return !noScroll && super.onInterceptTouchEvent(arg0);
	}
}
