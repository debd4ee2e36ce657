/*
 * Draws a header view over the top of the list without adding it as a child. The header is
 * measured with the list's specs in onMeasure, placed at the top in onLayout, and drawn after the
 * rows in dispatchDraw so it sits above them. controlPinnedHeader asks the adapter for the state
 * at a position and lets it fill in the header with an alpha. It then shifts the header up when it
 * is being pushed and sets the flag that dispatchDraw reads. Each layout calls it for the first
 * visible position.
 */
package com.eltatro.oa.util.ui.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶部有固定头部的列表（setPinnedHeader 给出头部视图）。adapter 实现 PinnedHeaderAdapter：
 * 滚动时调用 controlPinnedHeader(第一可见项)，按 getPinnedHeaderState 隐藏、显示或上推头部，
 * 并用 configurePinnedHeader 填写头部内容。
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		public static final int PINNED_HEADER_GONE = 0;
		public static final int PINNED_HEADER_VISIBLE = 1;
		public static final int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeader(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that does not implement PinnedHeaderAdapter leaves mAdapter null, so
		// controlPinnedHeader returns early and the header is never shown.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			controlPinnedHeader(getFirstVisiblePosition());
		}
	}

	public void controlPinnedHeader(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		switch (mAdapter.getPinnedHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
			// The header is laid out again only when its top has moved, which avoids layout calls
			// while it is already in place.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			}
			mHeaderViewVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			int bottom = firstView == null ? 0 : firstView.getBottom();
			int headerHeight = mHeaderView.getHeight();
			// Example: a header height of 40 and a first-row bottom of 25 give y = -15 and alpha
			// 255 * 25 / 40 = 159. Once the row bottom reaches 40, the header sits at 0 and is
			// fully opaque.
			int y = bottom < headerHeight ? bottom - headerHeight : 0;
			int alpha = headerHeight == 0 || bottom >= headerHeight ? MAX_ALPHA
					: MAX_ALPHA * (headerHeight + y) / headerHeight;
			mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight() + y);
			}
			mHeaderViewVisible = true;
			break;
		// GONE and any unknown state hide the header: it stays laid out, but dispatchDraw skips
		// it.
		default:
			mHeaderViewVisible = false;
			break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
