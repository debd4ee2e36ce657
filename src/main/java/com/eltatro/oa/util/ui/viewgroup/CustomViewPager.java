/*
 * A ViewPager whose touch handling catches IllegalArgumentException from the base class and
 * returns false when one occurs. While intercepting, it takes over moves that drag past the first
 * or last page and defers every other event to ViewPager.
 */
package com.eltatro.oa.util.ui.viewgroup;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private float mLastMotionX;
	private int abc = 1;
	String TAG = "@";
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean act = false;
		try {
			act = super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return act;
	}

	private float firstDownX;
	private float firstDownY;
	private boolean flag = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean act = false;
		try {
				float curX = ev.getX();
				switch (ev.getAction()) {
				// The x position is reset on each down, so later moves are measured from where the
				// touch started.
				case MotionEvent.ACTION_DOWN:
					abc = 1;
					mLastMotionX = curX;
					act = super.onInterceptTouchEvent(ev);
					break;
				// Example: a down at x=100 and a move to x=107 on page 0 gives 7 > 5, so the event
				// is intercepted. A move to x=93 on the last page gives -7 < -5, so it is
				// intercepted too.
				case MotionEvent.ACTION_MOVE:
					// intercept an overscroll past the first or last page
					if (curX - mLastMotionX > 5
							&& getCurrentItem() == 0) {
						abc = 0;
						act = true;
						break;
					} else if (curX - mLastMotionX < -5
							&& getCurrentItem() == getAdapter()
									.getCount() - 1) {
						abc = 0;
						act = true;
						break;
					} else {
						act = super.onInterceptTouchEvent(ev);
						break;
					}
				default:
					act = super.onInterceptTouchEvent(ev);
					break;
				}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return act;
	}

}
