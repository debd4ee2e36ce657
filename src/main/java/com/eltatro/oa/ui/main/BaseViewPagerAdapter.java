/*
 * Shows a fixed list of ready-made Views as ViewPager pages, one View per position, with optional
 * titles. Pages are never created here: instantiateItem attaches the list's View and destroyItem
 * detaches it, so each View keeps its state between attach and detach.
 */
package com.eltatro.oa.ui.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 每页一个View的ViewPager适配器；标题（setTitleList）供顶部导航显示。
 */
public class BaseViewPagerAdapter extends PagerAdapter {

	private List<? extends View> mViewList;
	private String[] mTitleList;

	public BaseViewPagerAdapter(List<? extends View> viewList) {
		mViewList = viewList;
	}

	public void setTitleList(String[] titleList) {
		mTitleList = titleList;
	}

	@Override
	public int getCount() {
		return mViewList == null ? 0 : mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViewList.get(position);
		// A View can have only one parent, so a page still attached elsewhere is removed first;
		// otherwise addView would throw IllegalStateException.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are optional and may be fewer than the pages: a missing list or a position past
		// its end gives an empty title rather than an exception.
		if (mTitleList != null && position < mTitleList.length) {
			return mTitleList[position];
		}
		return "";
	}
}
