/*
 * Adds left-swipe-to-open rows on top of the refresh and load-more list. onInterceptTouchEvent
 * records the row under ACTION_DOWN and claims mostly horizontal moves. onTouchEvent then moves
 * that row's translationX, and on release opens or closes it by comparing the offset with a
 * quarter of the row width. Open positions live in the opened set, which opening, closing, taps
 * and onScrollChanged all read; onScrollChanged reapplies the offsets because row views are
 * recycled. A GestureDetector routes single taps to onClickFrontView or onClickBackView and lets a
 * long press open a row.
 */
package com.eltatro.oa.util.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.eltatro.oa.util.ui.listview.swipe.SwipeListViewListener;

import java.util.HashSet;
import java.util.Set;

/**
 * 可左滑打开行的下拉刷新、上拉加载列表（刷新与加载同 UpOrDownRefreshListView）。
 * 向左滑过行宽的四分之一后松开，该行左移到只剩 offsetLeft 宽（打开），露出右侧；
 * 点露出的部分回调 onClickBackView，点行本身回调 onClickFrontView。位置含头部（第一行数据为 1）。
 */
public class UpOrDownSwipeRefreshListView extends UpOrDownRefreshListView {

	public interface IXSListViewListener extends IXListViewListener {
	}

	private SwipeListViewListener swipeListener;
	private float offsetLeft;
	private boolean openOnLongPress = true;
	/**
	 * Adapter positions, headers included, that are currently open; openAnimate closes the others
	 * first, so it holds at most one at a time.
	 */
	private final Set<Integer> opened = new HashSet<Integer>();
	private final int touchSlop;
	private float downX, downY;
	/**
	 * Row under the last ACTION_DOWN, or INVALID_POSITION (-1); swipeView is that row's view, kept
	 * for the whole gesture.
	 */
	private int swipePosition = -1;
	private View swipeView;
	private boolean swiping;
	private GestureDetector gestureDetector;

	public UpOrDownSwipeRefreshListView(Context context) {
		this(context, null);
	}

	public UpOrDownSwipeRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// The tap counts on the exposed back area only when its row is open and the tap
				// falls right of the shifted right edge; otherwise it goes to the front.
				int position = pointToPosition((int) e.getX(), (int) e.getY());
				if (position == INVALID_POSITION || swipeListener == null) {
					return false;
				}
				View row = getChildAt(position - getFirstVisiblePosition());
				// Example: width 400, offsetLeft 100 and translation -300 put the shifted right
				// edge at 100, so a tap at x 150 is a back-view click.
				if (opened.contains(position) && row != null && e.getX() > row.getRight() + row.getTranslationX()) {
					swipeListener.onClickBackView(position);
				} else {
					swipeListener.onClickFrontView(position);
				}
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int position = pointToPosition((int) e.getX(), (int) e.getY());
				// A long press that turned into a swipe does not also open the row.
				if (openOnLongPress && position != INVALID_POSITION && !swiping) {
					if (swipeListener != null) {
						swipeListener.onStartOpen(position, 0, false);
					}
					openAnimate(position);
				}
			}
		});
	}

	public void setXSListViewListener(IXSListViewListener l) {
		setXListViewListener(l);
	}

	public void setSwipeListViewListener(SwipeListViewListener l) {
		swipeListener = l;
	}

	/** 打开后行左侧留下的宽度 */
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
		this.openOnLongPress = openOnLongPress;
	}

	public boolean getisOpen(int position) {
		return opened.contains(position);
	}

	public void closeOpenedItem(int position) {
		// Set.remove reports whether the position was open, so onClosed fires only for rows that
		// really were open.
		if (opened.remove(position)) {
			View row = getChildAt(position - getFirstVisiblePosition());
			if (row != null) {
				row.setTranslationX(0);
			}
			if (swipeListener != null) {
				swipeListener.onClosed(position, false);
			}
		}
	}

	public void closeOpenedItems() {
		// Iterates over a copy because closeOpenedItem removes from opened during the loop.
		for (Integer position : new HashSet<Integer>(opened)) {
			closeOpenedItem(position);
		}
		// 行视图会复用，未在屏上的也一并复位
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationX(0);
		}
	}

	private void openAnimate(int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null) {
			return;
		}
		closeOpenedItems();
		// Shifts the row left so that only offsetLeft pixels of it stay on screen; for example,
		// width 400 and offset 100 move it by -300.
		row.setTranslationX(-(row.getWidth() - offsetLeft));
		opened.add(position);
		if (swipeListener != null) {
			swipeListener.onOpened(position, false);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 行视图会复用，滚动后按打开状态重设各行的位移
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The row under an active finger keeps its live offset instead of snapping to its
			// stored open or closed place.
			if (!(swiping && child == swipeView)) {
				child.setTranslationX(opened.contains(first + i) ? -(child.getWidth() - offsetLeft) : 0);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// ACTION_DOWN always records the touch state here, so onTouchEvent has downX, downY and
		// swipeView even when a child handles the tap.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			swipePosition = pointToPosition((int) downX, (int) downY);
			swipeView = swipePosition == INVALID_POSITION ? null
					: getChildAt(swipePosition - getFirstVisiblePosition());
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX, dy = ev.getY() - downY;
		// Requires a row (header rows excluded), more horizontal than vertical travel, and travel
		// past the touch slop.
		return swipeView != null && swipePosition >= getHeaderViewsCount() && Math.abs(dx) > touchSlop
				&& Math.abs(dx) > Math.abs(dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		// Every event also goes to the gesture detector first, so taps and long presses are seen
		// even when a swipe takes the event.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && (swiping || isHorizontalSwipe(ev))) {
			if (!swiping) {
				swiping = true;
				if (swipeListener != null) {
					swipeListener.onStartOpen(swipePosition, 0, false);
				}
			}
			// Measured from the row's resting place and never to the right of it. For an open row
			// of width 400 with offset 100, a 120px rightward drag gives -300 + 120 = -180.
			float dx = Math.min(0, ev.getX() - downX + (opened.contains(swipePosition)
					? -(swipeView.getWidth() - offsetLeft) : 0));
			swipeView.setTranslationX(dx);
			if (swipeListener != null) {
				swipeListener.onMove(swipePosition, dx);
			}
			return true;
		}
		if (swiping && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
			swiping = false;
			// Past a quarter of the width, e.g. below -100 for 400px, the row opens. The position
			// is removed from opened or added to it first so that openAnimate and closeOpenedItem
			// always do their full work, callbacks included, whatever the earlier state.
			if (swipeView.getTranslationX() < -swipeView.getWidth() / 4f) {
				opened.remove(swipePosition);
				openAnimate(swipePosition);
			} else {
				opened.add(swipePosition);
				closeOpenedItem(swipePosition);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
