/*
 * Adds a load-more hook to PinnedHeaderListView: when scrolling comes to rest with the last
 * position on screen, the listener set through setLoadingMoreListener is called.
 */
package com.eltatro.oa.util.ui.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.eltatro.oa.util.ui.taskmodel.PinnedHeaderListView;

/**
 * 组头固定的分组列表，滚到最后一项时回调 OnLoadingMore 加载下一页。
 */
public class UpLoadPinnedHeaderListView extends PinnedHeaderListView {

	public interface OnLoadingMoreLinstener {
		void OnLoadingMore();
	}

	private OnLoadingMoreLinstener mLoadingMoreListener;

	public UpLoadPinnedHeaderListView(Context context) {
		super(context);
	}

	public UpLoadPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UpLoadPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setLoadingMoreListener(OnLoadingMoreLinstener listener) {
		mLoadingMoreListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The super call keeps forwarding the state to any listener set through
		// setOnScrollListener.
		super.onScrollStateChanged(view, scrollState);
		// Checked only at rest, so it fires once per stop and not per frame; with 10 positions it
		// fires when position 9 is visible, and an empty list never fires.
		if (scrollState == SCROLL_STATE_IDLE && mLoadingMoreListener != null && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			mLoadingMoreListener.OnLoadingMore();
		}
	}
}
