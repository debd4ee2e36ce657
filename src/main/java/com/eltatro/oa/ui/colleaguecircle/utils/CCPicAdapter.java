/*
 * Pages through pictures in a ViewPager. It builds one CCShowPicItemView per position from the
 * ShowPicModel list and caches it by position, so a revisited page is reloaded rather than
 * rebuilt. Each view serves as its own page key. destroyItem only recycles a view, which stays
 * cached, and onDestroy passes teardown to every cached view. The list-taking notifyDataSetChanged
 * swaps in the new list and clears the cache.
 */
package com.eltatro.oa.ui.colleaguecircle.utils;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.ui.doc.showpic.ShowPicModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CCPicAdapter extends PagerAdapter{
	
	private Context mContext;
	private List<ShowPicModel> showPicList;
	private HashMap<Integer, CCShowPicItemView> mHashMap;
	CCShowPicItemView.ClickPic clickPic;
	
	/**
	 * Keeps the caller's list by reference rather than copying it. This constructor leaves the tap
	 * callback null.
	 */
	public CCPicAdapter(Context context, List<ShowPicModel> showPicList) {
		mContext = context;
		this.showPicList = showPicList;
		mHashMap = new HashMap<>();
	}

	public CCPicAdapter(Context context, List<ShowPicModel> showPicList, CCShowPicItemView.ClickPic clickPic) {
		mContext = context;
		this.showPicList = showPicList;
		mHashMap = new HashMap<>();
		this.clickPic=clickPic;
	};
	
	/**
	 * The view is recycled but is neither removed from the container nor dropped from the cache,
	 * so instantiateItem can find it again.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		CCShowPicItemView view = (CCShowPicItemView)object;
		view.recycle();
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
		CCShowPicItemView mShowPicItemView = null;
		// A cached view is not added to the pager again, because destroyItem left it attached.
		if (mHashMap.containsKey(position)) {
			mShowPicItemView = mHashMap.get(position);
			mShowPicItemView.reload();
			
			L.d("position:"+position+"--"+mShowPicItemView.getMultiTouchImageView().getDrawable()+"\n"
					+ mShowPicItemView.getMultiTouchImageView().getDrawingCache());
			
		} else {
			// A new view gets the tap callback before its data is set, and it is cached before it
			// is added to the pager.
			mShowPicItemView = new CCShowPicItemView(mContext);
			mShowPicItemView.setClickPic(clickPic);
			ShowPicModel mShowPicModel = showPicList.get(position);
			mShowPicItemView.setData(mShowPicModel);
			mHashMap.put(position, mShowPicItemView);

			((ViewPager) view).addView(mShowPicItemView);
		}
		return mShowPicItemView;
	}

	@Override
	public int getItemPosition(Object object) {
		// Views no longer cached belong to a replaced list and must be rebuilt.
		return mHashMap.containsValue(object) ? POSITION_UNCHANGED : POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		
	}

	/**
	 * No pager state is saved, and restoreState ignores whatever it receives.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View view) {
		
	}
	
	public void onDestroy(){

		// Each cached view gets onDestroy, but the map itself is left unchanged.
		for (Map.Entry<Integer, CCShowPicItemView> obj : mHashMap.entrySet()) { 
			if(obj!=null){
				CCShowPicItemView mCCShowPicItemView=obj.getValue();
				mCCShowPicItemView.onDestroy();
			}
		}  
	}

	/**
	 * 加载图片信息
	 * @param list
	 */
	public void notifyDataSetChanged(List<ShowPicModel> list) {
		showPicList = list;
		// Dropping the cache makes every position build a new view from the new list. Old views
		// are removed from the pager but not destroyed here.
		for (CCShowPicItemView oldView : mHashMap.values()) {
			if (oldView != null && oldView.getParent() instanceof ViewGroup) {
				((ViewGroup) oldView.getParent()).removeView(oldView);
			}
		}
		mHashMap = new HashMap<>();
		super.notifyDataSetChanged();
	}
}
