/*
 * A ListView that draws a copy of the current section's header over its top edge. It registers
 * itself as its own scroll listener and keeps any outside listener in a field, forwarding both
 * callbacks to it. On each scroll it finds the section of the first visible row, builds or reuses
 * a measured header view for that section, and works out how far the next header pushes it up.
 * dispatchDraw then paints that view after the children, clipped to its height.
 */
package com.eltatro.oa.util.ui.taskmodel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：滚动时当前组的组头固定在顶部，下一组的组头到达时把它顶上去。
 * adapter 实现 PinnedSectionedHeaderAdapter 时才固定组头，否则与 ListView 相同。
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	public interface PinnedSectionedHeaderAdapter {
		boolean isSectionHeader(int position);

		int getSectionForPosition(int position);

		View getSectionHeaderView(int section, View convertView, ViewGroup parent);

		int getCount();
	}

	private OnScrollListener mOnScrollListener;
	private PinnedSectionedHeaderAdapter mAdapter;
	private View mCurrentHeader;
	private int mCurrentSection = -1;
	private float mHeaderOffset;

	public PinnedHeaderListView(Context context) {
		super(context);
		// Registered through super because the override below only stores an outside listener and
		// would never install this one.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Drops the cached header and section so the next scroll rebuilds the header from the new
		// adapter.
		mCurrentHeader = null;
		mCurrentSection = -1;
		mAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Turns a list position into an adapter position by removing the ListView's header views;
		// while one of those is first, nothing is pinned.
		int first = firstVisibleItem - getHeaderViewsCount();
		// A zero width means the list is not laid out yet, and the header cannot be measured at
		// the list's width.
		if (mAdapter == null || first < 0 || first >= mAdapter.getCount() || getWidth() == 0) {
			mCurrentHeader = null;
			invalidate();
			return;
		}
		int section = mAdapter.getSectionForPosition(first);
		if (section != mCurrentSection || mCurrentHeader == null) {
			// The old header goes in as convertView so the adapter can reuse it; a rebuild happens
			// only on a section change.
			mCurrentHeader = mAdapter.getSectionHeaderView(section, mCurrentHeader, this);
			// The header is never added as a child, so it has to be measured (exact list width,
			// any height) and laid out here, or it would have no size to draw.
			mCurrentHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mCurrentHeader.layout(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
			mCurrentSection = section;
		}
		// 下一组的组头进入固定组头的范围时把它顶上去
		mHeaderOffset = 0;
		int pinnedHeight = mCurrentHeader.getMeasuredHeight();
		for (int i = 1; i < visibleItemCount; i++) {
			int position = first + i;
			if (position < mAdapter.getCount() && mAdapter.isSectionHeader(position)) {
				// Child i is the row at first + i, since both count from firstVisibleItem.
				View next = getChildAt(i);
				// Example: pinned height 60 and the next header's top at 20 give an offset of -40,
				// so the pinned header ends exactly where the incoming one begins.
				if (next != null && next.getTop() < pinnedHeight) {
					mHeaderOffset = next.getTop() - pinnedHeight;
				}
				// Only the first header below the top matters, so the loop stops at it.
				break;
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mCurrentHeader != null) {
			canvas.save();
			canvas.translate(0, mHeaderOffset);
			// The clip is set after the translate, so it bounds drawing to the header's own height
			// at its shifted place.
			canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
			mCurrentHeader.draw(canvas);
			canvas.restore();
		}
	}
}
