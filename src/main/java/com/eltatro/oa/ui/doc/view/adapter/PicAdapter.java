/*
 * Pager adapter for the image viewer, using the View-based PagerAdapter callbacks. instantiateItem
 * creates one ShowPicItemView per position on first visit, adds it to the pager and caches it by
 * position. Later visits reload the cached view instead of creating a new one, and destroyItem
 * only recycles a page's image, leaving the view in the pager and the cache. onDestroy releases
 * every cached page, and a list swap starts a new, empty cache.
 */
package com.eltatro.oa.ui.doc.view.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eltatro.oa.ui.doc.showpic.ShowPicItemView;
import com.eltatro.oa.ui.doc.showpic.ShowPicModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片浏览的翻页适配器：每页一个 ShowPicItemView（本地有文件直接显示，否则先显示缩略图再下载原图），
 * 每个位置的页面缓存在 mHashMap 中，翻回来时重新加载
 */
public class PicAdapter extends PagerAdapter {

	private Context mContext;
	private List<ShowPicModel> showPicList;
	private HashMap<Integer, ShowPicItemView> mHashMap;
	private ShowPicItemView.ClickPic clickPic;

	public PicAdapter(Context context, List<ShowPicModel> showPicList) {
		this(context, showPicList, null);
	}

	public PicAdapter(Context context, List<ShowPicModel> showPicList, ShowPicItemView.ClickPic clickPic) {
		mContext = context;
		this.showPicList = showPicList == null ? new ArrayList<ShowPicModel>() : showPicList;
		mHashMap = new HashMap<Integer, ShowPicItemView>();
		this.clickPic = clickPic;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ShowPicItemView) object).recycle();
	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public int getCount() {
		return showPicList.size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		ShowPicItemView itemView;
		// A cached page is already a child of the pager, so it is reloaded but not added again.
		if (mHashMap.containsKey(position)) {
			itemView = mHashMap.get(position);
			itemView.reload();
		} else {
			itemView = new ShowPicItemView(mContext);
			itemView.setClickPic(clickPic);
			itemView.setData(showPicList.get(position));
			mHashMap.put(position, itemView);
			((ViewPager) view).addView(itemView);
		}
		return itemView;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity works because instantiateItem returns the page view itself as its key object.
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}

	/** 释放每页的图片并停止下载，页面销毁前调用 */
	public void onDestroy() {
		// Only pages that have been instantiated are in the map, so positions never visited need
		// no cleanup.
		for (Map.Entry<Integer, ShowPicItemView> obj : mHashMap.entrySet()) {
			obj.getValue().onDestroy();
		}
	}

	public void notifyDataSetChanged(List<ShowPicModel> list) {
		showPicList = list == null ? new ArrayList<ShowPicModel>() : list;
		// A fresh map forces every position to build a new page for the new list instead of
		// reusing views bound to old models.
		mHashMap = new HashMap<Integer, ShowPicItemView>();
		super.notifyDataSetChanged();
	}
}
