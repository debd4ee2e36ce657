/*
 * Builds a header whose inner content row grows as the user pulls and reports whether a release
 * should start a refresh. The exposed height is kept in the content's layout params, so visible()
 * reads back exactly what setVisible last stored. The view and refreshing fields have package
 * access for the owning list.
 */
package com.eltatro.oa.util.ui.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltatro.oa.R;

/**
 * 下拉刷新列表共用的头部：外层随列表测量，内层高度即露出的高度。
 * 下拉时 pull 增加高度，松开时 release 判断是否超过头部高度而进入刷新。
 */
class PullHeader {

	/**
	 * Finger movement is divided by this, so a 90 px drag grows the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	final LinearLayout view;
	private final LinearLayout content;
	private final TextView hint;
	private final ProgressBar progress;
	private final int height;
	boolean refreshing;

	PullHeader(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// At density 2 this threshold is 120 px.
		height = (int) (60 * density);
		view = new LinearLayout(context);
		content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		progress = new ProgressBar(context);
		content.addView(progress, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
		hint = new TextView(context);
		hint.setTextColor(Color.GRAY);
		hint.setPadding((int) (8 * density), 0, 0, 0);
		content.addView(hint);
		view.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		setRefreshing(false);
	}

	int visible() {
		return content.getLayoutParams().height;
	}

	private void setVisible(int h) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
		// Negative heights, such as those from an upward drag, are clamped to 0.
		lp.height = Math.max(0, h);
		content.setLayoutParams(lp);
	}

	/** 手指下移 deltaY 像素 */
	void pull(float deltaY) {
		setVisible(visible() + (int) (deltaY / OFFSET_RADIO));
		hint.setText(visible() > height ? R.string.xlistview_header_hint_ready
				: R.string.xlistview_header_hint_normal);
	}

	/** 松开：超过头部高度时进入刷新并返回 true，否则收起 */
	boolean release() {
		// A release while already refreshing changes nothing and returns false, so a refresh is
		// not started twice.
		if (!refreshing && visible() > height) {
			setRefreshing(true);
			return true;
		}
		if (!refreshing) {
			setVisible(0);
		}
		return false;
	}

	void setRefreshing(boolean b) {
		refreshing = b;
		progress.setVisibility(b ? View.VISIBLE : View.GONE);
		hint.setText(b ? R.string.xlistview_header_hint_loading : R.string.xlistview_header_hint_normal);
		setVisible(b ? height : 0);
	}
}
