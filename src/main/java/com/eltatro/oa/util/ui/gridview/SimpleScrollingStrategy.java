package com.eltatro.oa.util.ui.gridview;

import android.view.View;

/**
 * 拖动到外层 ScrollView 的上下边缘附近时，把它向该方向滚动一点。
 */
public class SimpleScrollingStrategy implements ScrollingStrategy {

	private final View mScrollView;

	public SimpleScrollingStrategy(View scrollView) {
		mScrollView = scrollView;
	}

	@Override
	public boolean performScrolling(int x, int y, CoolDragAndDropGridView view) {
		int[] grid = new int[2];
		int[] scroll = new int[2];
		view.getLocationOnScreen(grid);
		mScrollView.getLocationOnScreen(scroll);
		int yInScroll = grid[1] - scroll[1] + y;
		int edge = mScrollView.getHeight() / 6;
		int step = Math.max(1, edge / 4);
		if (yInScroll < edge && mScrollView.canScrollVertically(-1)) {
			mScrollView.scrollBy(0, -step);
			return true;
		}
		if (yInScroll > mScrollView.getHeight() - edge && mScrollView.canScrollVertically(1)) {
			mScrollView.scrollBy(0, step);
			return true;
		}
		return false;
	}
}
