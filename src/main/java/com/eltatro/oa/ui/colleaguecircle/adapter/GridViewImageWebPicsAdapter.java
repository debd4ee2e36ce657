/*
 * Shows files as a grid of square thumbnails, each a quarter of the screen wide. Each thumbnail
 * path is loaded through the app-wide image loader with a first-display listener, and taps go to
 * an optional OnItemBack. The adapter keeps a private copy of the list, which the two list-taking
 * notify methods replace or extend before refreshing the grid.
 */
package com.eltatro.oa.ui.colleaguecircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.util.app.OptionsUtil;

import java.util.ArrayList;
import java.util.List;

public class GridViewImageWebPicsAdapter extends BaseAdapter {
	List<FileModel> showList = new ArrayList<FileModel>();
	Context mContext;
	LayoutInflater inflater;
	boolean isCandelet = true;
	/**
	 * The size is computed once, when the adapter is created, and shared by every cell. A screen
	 * 1080 px wide gives 270 by 270 px, and integer division drops any remainder.
	 */
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SysApp.getApp().getScreenWith()/4, SysApp.getApp().getScreenWith()/4);

	/**
	 * The list must not be null. Its elements are copied, so later changes to the caller's list
	 * stay unseen until a notify call.
	 */
	public GridViewImageWebPicsAdapter(Context context, List<FileModel> list) {
		this.mContext = context;
		showList.clear();
		showList.addAll(list);
		inflater = LayoutInflater.from(mContext);
	}

	public void setCandelet(boolean isCandelet) {
		this.isCandelet = isCandelet;
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public Object getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.colleaguecircle_layout_mainlist_item_imgitem, null);
		}
		ImageView iv_image = (ImageView) convertView.findViewById(R.id.imageView_gridview);
		iv_image.setLayoutParams(lp);
		final FileModel item = showList.get(position);
		iv_image.setTag(item);
		SysApp.getApp().getImageLoader()
				.displayImage(
						item.getThumbnailFilePath(),
						iv_image,	OptionsUtil.PicNormal(),AnimateFirstDisplayListener.getListener());
		// The listener is set again on every bind, so a reused view reports the index and file it
		// currently shows. The callback is read only at tap time.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (back != null)
					back.onBack(position, item);
			}
		});
		return convertView;
	}

	public void notifyDataSetChanged(List<FileModel> list) {
		showList.clear();
		showList.addAll(list);
		this.notifyDataSetChanged();
	}
	
	public void notifyDataSetAppendChanged(List<FileModel> list) {
		showList.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the live internal list, not a copy.
	 */
	public List<FileModel> getShowList() {
		return showList;
	}

	public interface OnItemBack {
		void onBack(int index, FileModel item);
	}

	OnItemBack back;

	public void setBack(OnItemBack back) {
		this.back = back;
	}
}
