/*
 * Declares a page indicator bound to a ViewPager. It receives the pager's page-change callbacks
 * directly, can take an extra listener, can start at a chosen position, can be refreshed when the
 * page list changes, and can select an item itself.
 */
package com.eltatro.base.ui.widget.navigation;

import android.support.v4.view.ViewPager;

public interface PageNavigation extends ViewPager.OnPageChangeListener {

	public void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that the fragment list has changed.
	 */
	public void notifyDataSetChanged();

	public void setCurrentItem(int item);
}
