/*
 * Adds pull-to-refresh to an ExpandableListView by putting a PullHeader in as a non-selectable
 * header row. onTouchEvent feeds vertical finger movement to the header while the list is scrolled
 * to its top. When the finger lifts, it asks the header whether to start refreshing, and if so
 * calls the listener's onRefresh. The caller ends the refresh state with onRefreshComplete, and
 * every event still goes on to the normal list handling.
 */
package com.eltatro.oa.util.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * 下拉刷新的可展开列表：下拉头部超过其高度后松开，进入刷新状态并调用 onRefresh，
 * 数据返回后调用者调用 onRefreshComplete。
 */
public class PullToRefreshExpendListView extends ExpandableListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	private OnRefreshListener mListener;
	private PullHeader mHeader;
	/**
	 * Holds the last raw Y seen; -1 means no earlier point, so the first MOVE after a reset
	 * measures from itself and gets a delta of 0.
	 */
	private float mLastY = -1;

	public PullToRefreshExpendListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshExpendListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshExpendListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeader = new PullHeader(context);
		addHeaderView(mHeader.view, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		mListener = l;
	}

	public void onRefreshComplete() {
		mHeader.setRefreshing(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only pulls when not already refreshing and the first row is on screen. Once the
			// header shows, upward moves (negative delta) also go to it so it can shrink back;
			// with the header hidden, only downward moves start a pull.
			if (!mHeader.refreshing && getFirstVisiblePosition() == 0 && (mHeader.visible() > 0 || deltaY > 0)) {
				mHeader.pull(deltaY);
			}
			break;
		// Any action other than DOWN and MOVE, such as UP or CANCEL, ends the gesture; release()
		// deciding true is what triggers onRefresh.
		default:
			mLastY = -1;
			if (mHeader.release() && mListener != null) {
				mListener.onRefresh();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
