/*
 * Gives an icon resource id for each page index, plus the page count.
 */
package com.eltatro.oa.ui.kaoqin.viewpager;

public interface IconPagerAdapter{
    int getIconResId(int index);
    int getCount();
}
