/*
 * Shows a post's pictures as square thumbnails, each a quarter of the screen width, and opens the
 * tapped picture in ShowPicListActivity through ShowPicUtils.FileModelToPicList. With exactly four
 * pictures, an invisible cell is inserted at position 2, so getCount and getView must stay in step
 * on that offset. Any other count maps positions straight to showList.
 */
package com.eltatro.oa.ui.colleaguecircle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.showpic.ShowPicListActivity;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.ShowPicUtils;

import java.util.ArrayList;
import java.util.List;

public class GridViewImageAdapter extends BaseAdapter {
	Activity mContext;
	/**
	 * This is the adapter's own list; the constructor and both notify methods copy into it rather
	 * than keeping the caller's list.
	 */
	List<FileModel> showList = new ArrayList<FileModel>();
	boolean isCandelet = true;
	LinearLayout.LayoutParams lp;
	
	LayoutInflater inflater;

	public GridViewImageAdapter(Activity context, List<FileModel> showList) {
		this.lp = new LinearLayout.LayoutParams(SysApp.getApp().getScreenWith() / 4, SysApp.getApp().getScreenWith() / 4);
		
		this.mContext = context;
		this.showList.clear();
		this.showList.addAll(showList);
		inflater = LayoutInflater.from(context);
	}

	public void setCandelet(boolean isCandelet) {
		this.isCandelet = isCandelet;
	}

	@Override
	public int getCount() {
		// Four pictures give five cells; any other size, including zero, gives that size.
		return (showList.size() > 0 && showList.size() == 4) ? showList.size() + 1 : showList.size();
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.colleaguecircle_layout_mainlist_item_imgitem, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.imageView_gridview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Applied on every bind so each image stays square at the size computed once in the
		// constructor.
		viewHolder.iv_image.setLayoutParams(lp);
		if (showList.size() == 4) {
			// Example for four pictures: cells 0 and 1 show pictures 0 and 1, cell 2 is hidden
			// with its click removed, and cells 3 and 4 show pictures 2 and 3.
			if (position == 2) {
				convertView.setVisibility(View.INVISIBLE);
				convertView.setOnClickListener(null);
			} else {
				convertView.setVisibility(View.VISIBLE);
				int p = position;
				if (position > 2)
					p = position - 1;
	
				final FileModel item = showList.get(p);
				viewHolder.iv_image.setTag(item);
				ShowPicUtils.displayImage(item.getThumbnailFilePath(), viewHolder.iv_image, OptionsUtil.PicNormal_CCC(), AnimateFirstDisplayListener.getListener());
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowPicUtils.FileModelToPicList(item, mContext, showList, ShowPicListActivity.Type_clickdiss_hidetitle_bottomshow);
					}
				});
			}
		} else {
			// Visibility is reset because a recycled view may be the hidden placeholder cell.
			convertView.setVisibility(View.VISIBLE);
			final FileModel item = showList.get(position);
			viewHolder.iv_image.setTag(item);
			ShowPicUtils.displayImage(item.getThumbnailFilePath(), viewHolder.iv_image, OptionsUtil.PicNormal_CCC(), AnimateFirstDisplayListener.getListener());
			
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ShowPicUtils.FileModelToPicList(item, mContext, showList, ShowPicListActivity.Type_clickdiss_hidetitle_bottomshow);
				}
			});
		}
		
		
		return convertView;
	}

	public void notifyDataSetChanged(List<FileModel> list) {
		this.showList.clear();
		this.showList.addAll(list);
		notifyDataSetChanged();
	}
	
	public void notifyDataSetAppendChanged(List<FileModel> list) {
		this.showList.addAll(list);
		notifyDataSetChanged();
	}
	
	public List<FileModel> getShowList() {
		// Returns the live list, so changes made by a caller appear after the next refresh.
		return showList;
	}
	
	class ViewHolder {
		ImageView iv_image;
	}

}
