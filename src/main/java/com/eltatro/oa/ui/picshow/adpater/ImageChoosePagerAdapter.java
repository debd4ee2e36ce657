/*
 * Pages a list of image file paths in a ViewPager, with one ShowPicItemView per position. Each
 * item view is built once, on the first instantiateItem for its position, then kept in mHashMap
 * and reloaded on later requests. destroyItem only recycles the view and leaves it in the
 * container and the cache. That is why the cached branch never calls addView. The owner must call
 * onDestroy when it is finished with the adapter, so that every cached view, visible or not,
 * releases its resources.
 */
package com.eltatro.oa.ui.picshow.adpater;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.ui.doc.showpic.ShowPicModel;
import com.eltatro.oa.ui.picshow.view.ShowPicItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageChoosePagerAdapter extends PagerAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<String> image_list;
	/**
	 * Cache of item views by page position; entries are only added, never removed, so it can grow
	 * to the size of image_list.
	 */
	private HashMap<Integer, ShowPicItemView> mHashMap=new HashMap<Integer, ShowPicItemView>();
	ShowPicItemView.ClickPic clickPic;

	public ImageChoosePagerAdapter(Context context, ArrayList<String> list,
			ShowPicItemView.ClickPic clickPic) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		this.image_list = list;
		this.clickPic=clickPic;
	}

	/* 删除页卡 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		// The object handed in here is the view returned by instantiateItem, so the cast always
		// matches.
		ShowPicItemView item = (ShowPicItemView) object;
		item.recycle();
	}

	/* 这个方法用来实例化页卡 */
	@Override
	public Object instantiateItem(View container, int position) {
		ShowPicItemView item=null;
		// A cached view was already added to the container on its first creation, so reloading its
		// image is enough here.
		if(mHashMap.containsKey(position)){
			 item=mHashMap.get(position);
			 item.reload();
			 
			 L.d("position:"+position+"--"+item.getMultiTouchImageView().getDrawable()+"\n"+item.getMultiTouchImageView().getDrawingCache());
			 
		}else{
			 // ShowPicItemView gets the click callback before its data so that the page reports
			 // taps as soon as it shows.
			 item = new ShowPicItemView(mContext,true);
			 item.setClickPic(clickPic);
			 ShowPicModel model=new ShowPicModel();
			 model.setFilePath(image_list.get(position));
			 item.setData(model);
			 mHashMap.put(position, item);
			 ((ViewPager) container).addView(item);
		}
	    
		return item;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key object, so identity comparison
		// is all that is needed.
		return arg0 == arg1;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		return image_list.size();
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved; after a restore, pages are rebuilt from image_list.
		return null;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	public void onDestroy(){
		
		// Destroys every cached view, not just the visible ones.
		Iterator<Map.Entry<Integer, ShowPicItemView>> it = mHashMap.entrySet().iterator();  
		while(it.hasNext()){
			Map.Entry<Integer, ShowPicItemView>item=it.next();
			if(item!=null){
				ShowPicItemView po=item.getValue();
				po.onDestroy();
			}
		}
	}
}
