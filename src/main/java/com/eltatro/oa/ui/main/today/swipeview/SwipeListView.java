/*
 * Adds horizontal row swiping to a ListView, with all touch handling done in handleSwipe.
 * ACTION_DOWN records where the touch began and which row it hit. A move that passes the touch
 * slop, is more horizontal than vertical, and lands on a row allowed by canSwipe starts a swipe
 * that shifts that row's front view. ACTION_UP or ACTION_CANCEL ends the swipe and asks the
 * listener whether to keep the row open. A listener must be set before any swipe can start, since
 * canSwipe refuses every row when none is set.
 */
package com.eltatro.oa.ui.main.today.swipeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可左右滑动条目的列表。
 * 条目布局的最后一个子视图是前景（随手指移动），其余是背景；横向滑动时把移动距离报给
 * SwipeListViewListener.onMove，松手时报给onTouchUp，监听返回不继续时前景回到原位。
 * setUnTouchList中的位置（适配器位置）不能滑动。
 */
public class SwipeListView extends ListView {

	public final static int SWIPE_MODE_DEFAULT = -1;
	public final static int SWIPE_MODE_NONE = 0;
	public final static int SWIPE_MODE_BOTH = 1;
	public final static int SWIPE_MODE_RIGHT = 2;
	public final static int SWIPE_MODE_LEFT = 3;

	public final static int SWIPE_ACTION_REVEAL = 0;
	public final static int SWIPE_ACTION_DISMISS = 1;
	public final static int SWIPE_ACTION_CHOICE = 2;
	public final static int SWIPE_ACTION_NONE = 3;

	/**
	 * 松手时由监听填写：bContinueSwap为true时前景留在滑开的位置，bRemove表示条目将被移除
	 */
	public static class TouchUpReturnData {
		public boolean bContinueSwap;
		public boolean bRemove;
	}

	/**
	 * The list-wide mode, used whenever the listener's onChangeSwipeMode returns
	 * SWIPE_MODE_DEFAULT.
	 */
	private int swipeMode = SWIPE_MODE_BOTH;
	private int swipeActionLeft = SWIPE_ACTION_REVEAL;
	private int swipeActionRight = SWIPE_ACTION_REVEAL;
	private float offsetLeft = 0;
	private float offsetRight = 0;
	private long animationTime = 0;
	private boolean swipeOpenOnLongPress = true;
	private SwipeListViewListener swipeListViewListener;
	/**
	 * Holds adapter positions as decimal strings, for example "2", because canSwipe looks them up
	 * with contains on a string.
	 */
	private List<String> unTouchList = new ArrayList<String>();

	private int touchSlop;
	private float downX, downY;
	/**
	 * Taken from the touch-down point and used for the whole gesture, so a swipe stays on the row
	 * the finger first touched.
	 */
	private int downPosition = INVALID_POSITION;
	private boolean swiping = false;
	/**
	 * Set when a swipe starts and cleared on ACTION_DOWN and at touch-up, so it is only non-null
	 * while a swipe is in progress.
	 */
	private View frontView;

	public SwipeListView(Context context) {
		super(context);
		init();
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	public void setSwipeActionRight(int swipeActionRight) {
		this.swipeActionRight = swipeActionRight;
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setOffsetRight(float offsetRight) {
		this.offsetRight = offsetRight;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
		this.swipeOpenOnLongPress = swipeOpenOnLongPress;
	}

	public void setSwipeListViewListener(SwipeListViewListener swipeListViewListener) {
		this.swipeListViewListener = swipeListViewListener;
	}

	/**
	 * 不能滑动的条目（适配器位置的字符串）
	 */
	public void setUnTouchList(List<String> unTouchList) {
		this.unTouchList = unTouchList;
	}

	/**
	 * 前景回到原位
	 */
	public void closeAnimate(int position) {
		// position is a list position, headers included; rows that are scrolled off screen have no
		// child view, so they are left as they are.
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row != null) {
			// Sets the translation to 0 at once; nothing is animated.
			getFront(row).setTranslationX(0);
		}
	}

	/**
	 * 所有可见条目的前景回到原位
	 */
	public void closeOpenedItems() {
		for (int i = 0; i < getChildCount(); i++) {
			getFront(getChildAt(i)).setTranslationX(0);
		}
	}

	/**
	 * The last child is treated as the front view because it is drawn on top of its siblings; a
	 * row that is not a ViewGroup, or has no children, is moved as a whole.
	 */
	private View getFront(View row) {
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0) {
			ViewGroup group = (ViewGroup) row;
			return group.getChildAt(group.getChildCount() - 1);
		}
		return row;
	}

	private boolean canSwipe(int position) {
		if (swipeListViewListener == null || position == INVALID_POSITION) {
			return false;
		}
		// The listener can set a mode for each row; SWIPE_MODE_DEFAULT falls back to the list-wide
		// swipeMode.
		int mode = swipeListViewListener.onChangeSwipeMode(position);
		if (mode == SWIPE_MODE_DEFAULT) {
			mode = swipeMode;
		}
		if (mode == SWIPE_MODE_NONE) {
			return false;
		}
		// Header views are subtracted so that unTouchList entries match adapter positions: with
		// one header, list position 3 is checked as "2".
		int adapterPosition = position - getHeaderViewsCount();
		if (adapterPosition < 0 || (getAdapter() != null && position >= getAdapter().getCount() - getFooterViewsCount())) {
			return false;
		}
		// A null unTouchList locks no rows.
		return unTouchList == null || !unTouchList.contains("" + adapterPosition);
	}

	/**
	 * Blocks movement in the direction the mode forbids and truncates the rest to whole pixels: in
	 * SWIPE_MODE_RIGHT a drag of -30.7 gives 0, and 30.7 gives 30. It must only run during a
	 * swipe, because it calls the listener without a null check.
	 */
	private int allowedDelta(float dx) {
		int mode = swipeListViewListener.onChangeSwipeMode(downPosition);
		if (mode == SWIPE_MODE_DEFAULT) {
			mode = swipeMode;
		}
		if ((mode == SWIPE_MODE_RIGHT && dx < 0) || (mode == SWIPE_MODE_LEFT && dx > 0)) {
			return 0;
		}
		return (int) dx;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Both entry points run the same state machine: interception catches a swipe that starts
		// over a child that handles touches, and onTouchEvent handles touches that reach the list
		// itself. ACTION_DOWN may pass through both, which is harmless because it only resets
		// state.
		if (handleSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (handleSwipe(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 返回true表示这次事件属于条目滑动
	 */
	private boolean handleSwipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// INVALID_POSITION when the touch is not on a row; canSwipe rejects that value, so no
			// swipe can start.
			downPosition = pointToPosition((int) downX, (int) downY);
			swiping = false;
			frontView = null;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (!swiping) {
				// With a touch slop of 8 px, a move of dx 20 and dy 5 starts a swipe, while dx 20
				// and dy 25 is left to the list for vertical scrolling.
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canSwipe(downPosition)) {
					View row = getChildAt(downPosition - getFirstVisiblePosition());
					// The row can be off screen if the list scrolled after the touch went down;
					// the move is then ignored and a later move tries again.
					if (row == null) {
						return false;
					}
					swiping = true;
					frontView = getFront(row);
					// Stops parent views, such as a surrounding pager, from taking over the rest
					// of this horizontal gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
					swipeListViewListener.onStartOpen(downPosition, swipeActionRight, dx > 0);
				} else {
					return false;
				}
			}
			int x = allowedDelta(dx);
			frontView.setTranslationX(x);
			swipeListViewListener.onMove(downPosition, x);
			// Returning true consumes every move of a running swipe, so the list does not scroll
			// vertically while a row is being dragged.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!swiping) {
				return false;
			}
			swiping = false;
			// On ACTION_CANCEL the distance is reported as 0, so the listener sees a cancelled
			// drag as no movement.
			float upX = ev.getActionMasked() == MotionEvent.ACTION_UP ? allowedDelta(ev.getX() - downX) : 0;
			// A fresh object with both flags false, so the front view snaps back unless onTouchUp
			// sets bContinueSwap.
			TouchUpReturnData data = new TouchUpReturnData();
			swipeListViewListener.onTouchUp(downPosition, upX, data);
			if (!data.bContinueSwap && frontView != null) {
				frontView.setTranslationX(0);
			}
			swipeListViewListener.onStartClose(downPosition, upX > 0);
			frontView = null;
			return true;
		default:
			// Other actions, such as an extra pointer, are consumed only while a swipe is running.
			return swiping;
		}
	}
}
