/*
 * Lays out every adapter item left to right in one horizontal LinearLayout, which is the scroll
 * view's only child. The whole row is rebuilt when setAdapter is called and whenever the adapter
 * reports a change or an invalidation.
 */
package com.eltatro.oa.util.ui.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：把 adapter 的每一项从左到右排成一行，可左右滚动；adapter 数据变化时重建。
 */
public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout mContainer;
	private ListAdapter mAdapter;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mContainer);
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter stops its later changes from rebuilding this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		fill();
	}

	private void fill() {
		mContainer.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Passing a null convertView means no view is reused, so each fill creates every item
			// view anew.
			mContainer.addView(mAdapter.getView(i, null, mContainer));
		}
	}
}
