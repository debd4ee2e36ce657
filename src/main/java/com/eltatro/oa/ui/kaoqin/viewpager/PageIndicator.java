/*
 * Contract for a pager indicator: attach to a ViewPager, optionally at a start page, follow its
 * page changes and pass them on to an extra listener.
 */
package com.eltatro.oa.ui.kaoqin.viewpager;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{
    public void setViewPager(ViewPager view);
    public void setViewPager(ViewPager view, int initialPosition);
    public void setCurrentItem(int item);
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    public void notifyDataSetChanged();
}
