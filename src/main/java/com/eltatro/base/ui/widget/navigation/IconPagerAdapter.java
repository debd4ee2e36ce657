/*
 * Declares what a pager adapter must give: a page count and an icon resource id for each page
 * index.
 */
package com.eltatro.base.ui.widget.navigation;

public interface IconPagerAdapter {
    // From PagerAdapter
	public int getCount();

	public int getIconResId(int index);
}
