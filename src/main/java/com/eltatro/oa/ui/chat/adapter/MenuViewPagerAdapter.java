/*
 * Pages a fixed list of prebuilt menu-grid views. Each page object is the view itself, so
 * isViewFromObject compares by identity.
 */
package com.eltatro.oa.ui.chat.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入栏“更多”菜单的翻页适配器：每页是一个已建好的视图（菜单项网格）
 */
public class MenuViewPagerAdapter extends PagerAdapter {
	private List<View> viewList;

	public MenuViewPagerAdapter(List<View> viewList) {
		this.viewList = viewList == null ? new ArrayList<View>() : viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		// A view is added only when it has no parent, because an attached view can't be added
		// again. destroyItem detaches it so it can be added again later.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
