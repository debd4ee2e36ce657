/*
 * Adds a PullHeader for pull-to-refresh and a hidden grey footer text to a ListView. Touch
 * handling matches the expandable variant: vertical moves at the top of the list go to the header,
 * and on release the header decides whether onRefresh fires. showTopLoading and onRefreshComplete
 * switch the header's refreshing state directly, without the listener. onLoadAll only reveals the
 * footer text and never hides it again. The footer joins the list the first time setAdapter is
 * called, so the header sits at adapter position 0 and the footer after the last data row.
 */
package com.eltatro.oa.util.ui.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的列表：下拉头部超过其高度后松开，进入刷新状态并调用 onRefresh，
 * 数据返回后调用者调用 onRefreshComplete。onLoadAll 在底部显示一行提示（如“暂无评论”）。
 * 头部占一个 header 位置。
 */
public class PullToRefreshListView extends ListView {

	public interface OnUpRefreshListener {
		public void onRefresh();
	}

	private OnUpRefreshListener mListener;
	private PullHeader mHeader;
	private TextView mFooterText;
	/**
	 * Guards against adding the footer twice when setAdapter is called again with a new adapter.
	 */
	private boolean mIsFooterAdded = false;
	private float mLastY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeader = new PullHeader(context);
		addHeaderView(mHeader.view, null, false);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setTextColor(Color.GRAY);
		// The 12dp padding becomes pixels using the screen density; for example, density 2.0 gives
		// 24px on every side.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		mFooterText.setPadding(pad, pad, pad, pad);
		mFooterText.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added before super.setAdapter, because older ListView versions only accept
		// footers that are added before the adapter is set.
		if (!mIsFooterAdded) {
			mIsFooterAdded = true;
			addFooterView(mFooterText, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setOnRefreshListener(OnUpRefreshListener l) {
		mListener = l;
	}

	/** 只显示刷新中的头部，不调用 onRefresh */
	public void showTopLoading() {
		mHeader.setRefreshing(true);
	}

	public void onRefreshComplete() {
		mHeader.setRefreshing(false);
	}

	/** 底部显示提示文字 */
	public void onLoadAll(String text) {
		mFooterText.setText(text);
		mFooterText.setVisibility(View.VISIBLE);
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
			// The header takes the move only at the top of the list. After the header shows,
			// moving back up shrinks it, and the event still reaches the list below so normal
			// scrolling goes on.
			if (!mHeader.refreshing && getFirstVisiblePosition() == 0 && (mHeader.visible() > 0 || deltaY > 0)) {
				mHeader.pull(deltaY);
			}
			break;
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
