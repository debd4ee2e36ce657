/*
 * Extends the pull-to-refresh, load-more list with horizontal row swiping that reports to a
 * SwipeListViewListener. handleSwipe runs from both onInterceptTouchEvent and onTouchEvent. It
 * records the row under ACTION_DOWN, and once a mostly horizontal move passes the touch slop it
 * claims the gesture. It then moves the row's front view with translationX, blocks parent
 * interception, and reports start, move, touch-up, close and dismiss in that order. The listener's
 * TouchUpReturnData decides whether the front stays shifted and whether onDismiss fires. The empty
 * setters are kept for callers and deliberately change nothing.
 */
package com.eltatro.oa.util.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.eltatro.oa.ui.main.today.swipeview.SwipeListView;
import com.eltatro.oa.ui.main.today.swipeview.SwipeListViewListener;

/**
 * 日程列表：下拉刷新、上拉加载（同 UpOrDownRefreshListView），条目可左右滑动（同 SwipeListView）：
 * 条目布局的最后一个子视图是前景，横向滑动时随手指移动并报给 onMove，松手时报给 onTouchUp，
 * 监听不要求继续时前景回到原位，要求移除时再回调 onDismiss。
 * setCustomOnTouchListener 设置的监听先收到每个触摸事件（返回值不影响列表自己的处理）。
 */
public class RecordCustomRefreshListView extends UpOrDownRefreshListView {

	private SwipeListViewListener swipeListViewListener;
	private OnTouchListener customOnTouchListener;
	private int swipeMode = SwipeListView.SWIPE_MODE_BOTH;
	/**
	 * Distance in pixels a finger must move horizontally before a swipe starts, so small jitters
	 * still count as taps or vertical scrolls.
	 */
	private final int touchSlop;
	private float downX, downY;
	/**
	 * Adapter position, headers included, under the last ACTION_DOWN; INVALID_POSITION when the
	 * touch landed on no row.
	 */
	private int downPosition = INVALID_POSITION;
	private boolean swiping;
	private View frontView;

	public RecordCustomRefreshListView(Context context) {
		this(context, null);
	}

	public RecordCustomRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	/** 滑开后的动作：只露出背景（不支持其它动作） */
	public void setSwipeActionLeft(int swipeActionLeft) {
	}

	public void setSwipeActionRight(int swipeActionRight) {
	}

	/** 前景随手指移动，不停在固定偏移处 */
	public void setOffsetLeft(float offsetLeft) {
	}

	public void setOffsetRight(float offsetRight) {
	}

	/** 前景复位不加动画 */
	public void setAnimationTime(long animationTime) {
	}

	/** 长按不滑开 */
	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
	}

	public void setSwipeListViewListener(SwipeListViewListener swipeListViewListener) {
		this.swipeListViewListener = swipeListViewListener;
	}

	public void setCustomOnTouchListener(OnTouchListener l) {
		customOnTouchListener = l;
	}

	/** 前景回到原位 */
	public void closeAnimate(int position) {
		// Adapter positions become child indexes by subtracting the first visible position; a row
		// that is off screen has no child, so nothing changes.
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row != null) {
			getFront(row).setTranslationX(0);
		}
	}

	public void closeOpenedItems() {
		for (int i = 0; i < getChildCount(); i++) {
			getFront(getChildAt(i)).setTranslationX(0);
		}
	}

	/**
	 * The front is the last child of the row layout, so it is drawn on top of the others; a row
	 * that is not a group, or an empty group, moves as a whole.
	 */
	private static View getFront(View row) {
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0) {
			ViewGroup group = (ViewGroup) row;
			return group.getChildAt(group.getChildCount() - 1);
		}
		return row;
	}

	/**
	 * Asks the listener for a per-row mode first and falls back to the list-wide swipeMode only
	 * when it answers SWIPE_MODE_DEFAULT; callers must check the listener for null first, as
	 * canSwipe does.
	 */
	private int mode() {
		int mode = swipeListViewListener.onChangeSwipeMode(downPosition);
		return mode == SwipeListView.SWIPE_MODE_DEFAULT ? swipeMode : mode;
	}

	private boolean canSwipe() {
		if (swipeListViewListener == null || downPosition == INVALID_POSITION || mode() == SwipeListView.SWIPE_MODE_NONE) {
			return false;
		}
		// Only data rows swipe: with 1 header, 5 data rows and 1 footer, getCount() is 7, so
		// positions 1 to 5 pass.
		return downPosition >= getHeaderViewsCount() && downPosition < getCount() - getFooterViewsCount();
	}

	/**
	 * Blocks the direction the mode forbids. In SWIPE_MODE_RIGHT a drag of -40px gives 0 and +40px
	 * stays 40; in SWIPE_MODE_LEFT it is the other way round; other modes pass dx through.
	 */
	private float allowed(float dx) {
		int mode = mode();
		return (mode == SwipeListView.SWIPE_MODE_RIGHT && dx < 0) || (mode == SwipeListView.SWIPE_MODE_LEFT && dx > 0)
				? 0 : dx;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The custom listener sees every event before the list, but its return value is ignored,
		// so it cannot consume or block anything.
		if (customOnTouchListener != null) {
			customOnTouchListener.onTouch(this, ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once handleSwipe claims a MOVE here, the list intercepts, and the rest of the gesture
		// comes to onTouchEvent instead of the row's children.
		return handleSwipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return handleSwipe(ev) || super.onTouchEvent(ev);
	}

	/** 返回 true 表示这次事件属于条目滑动 */
	private boolean handleSwipe(MotionEvent ev) {
		// DOWN only records state and returns false, so taps, clicks and vertical scrolls still
		// start normally.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			swiping = false;
			frontView = null;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!swiping) {
				View row = getChildAt(downPosition - getFirstVisiblePosition());
				// A swipe starts only when horizontal travel exceeds both the slop and the
				// vertical travel. For example, dx 30px with dy 10px and slop 16 starts one; dx
				// 30px with dy 35px stays a scroll.
				if (row == null || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY) || !canSwipe()) {
					return false;
				}
				swiping = true;
				frontView = getFront(row);
				// Keeps ancestors, such as a pager, from taking the rest of this horizontal
				// gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				swipeListViewListener.onStartOpen(downPosition, 0, dx > 0);
			}
			float x = allowed(dx);
			frontView.setTranslationX(x);
			swipeListViewListener.onMove(downPosition, x);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!swiping) {
				return false;
			}
			swiping = false;
			// A cancelled gesture reports 0 as the final offset; an UP reports the clamped finger
			// offset.
			float upX = ev.getActionMasked() == MotionEvent.ACTION_UP ? allowed(ev.getX() - downX) : 0;
			SwipeListView.TouchUpReturnData data = new SwipeListView.TouchUpReturnData();
			swipeListViewListener.onTouchUp(downPosition, upX, data);
			// The listener fills data during onTouchUp; leaving bContinueSwap false snaps the
			// front back to 0.
			if (!data.bContinueSwap) {
				frontView.setTranslationX(0);
			}
			swipeListViewListener.onStartClose(downPosition, upX > 0);
			if (data.bRemove) {
				swipeListViewListener.onDismiss(new int[] { downPosition });
			}
			frontView = null;
			return true;
		default:
			// Other actions, such as extra pointers, count as part of a swipe only while one is in
			// progress.
			return swiping;
		}
	}
}
