/*
 * Shows the pictures chosen while creating an entry as a grid, ending with an add cell while
 * adding is allowed and fewer than nine pictures are held. Server pictures load from their
 * thumbnail URL and local ones from their file path through the shared ImageLoader. The add cell
 * reports Type_ADD to the ImageAdapterBack set by setAdapterBack. The delete icon removes its
 * picture from showList and refreshes, and tapping a picture opens the local picture list at that
 * position.
 */
package com.eltatro.oa.ui.colleaguecircle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.ShowPicUtils;
import com.eltatro.oa.util.doman.FileModels;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建时候的图片选择gridview显示
 */
public class GridViewImageCreateAdapter extends BaseAdapter {
	Activity mContext;
	ArrayList<FileModels> showList = new ArrayList<FileModels>();
	boolean isCandelet = true; // 是否可以删除（显示右上方的‘X’图标）
	boolean isCanAdd = true; 
	/**
	 * Square side in pixels for each cell, where 0 keeps the layout's own size; it is applied only
	 * when a row view is inflated, so it must be set before the grid first binds.
	 */
	int Winth = 0;
	LayoutInflater inflater;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public GridViewImageCreateAdapter(Activity context, List<FileModels> list) {
		this.mContext = context;
		this.showList.clear();
		this.showList.addAll(list);
		inflater = LayoutInflater.from(context);
	}

	
	public void setCandelet(boolean isCandelet) {
		this.isCandelet = isCandelet;
	}

	public void setCanAdd(boolean isCanAdd) {
		this.isCanAdd = isCanAdd;
	}

	public void setWinth(int winth) {
		this.Winth = winth;
	}
	
	@Override
	public int getCount() {
		// Example: four pictures with isCanAdd give five cells, the last being the add cell; at
		// nine pictures no add cell is shown.
		return isCanAdd && (showList.size() < 9) ? showList.size() + 1 : showList.size();
	}

	@Override
	public Object getItem(int position) {
		// Valid only for picture positions, because the add cell's position is past the end of
		// showList.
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
			convertView = inflater.inflate(R.layout.checkin_activity_image_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			viewHolder.layout_img_parent = (RelativeLayout) convertView.findViewById(R.id.layout_img_parent);
			if (Winth != 0) {
				// Changes the existing layout params object in place before the view is attached,
				// making the cell Winth by Winth.
				ViewGroup.LayoutParams w = viewHolder.layout_img_parent.getLayoutParams();
				w.width = Winth;
				w.height = Winth;
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Positions at or past the end of showList form the add cell, which hides the delete icon
		// and uses CENTER_INSIDE so the add drawable is not cropped.
		if (position >= showList.size()) {
			viewHolder.iv_delete.setVisibility(View.GONE);
			viewHolder.iv_image.setScaleType(ScaleType.CENTER_INSIDE);
			viewHolder.iv_image.setImageResource(R.drawable.oa_selecter_add);
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (adapterBack != null) {
						// Passes a null model with Type_ADD and the cell position, which equals
						// showList.size().
						adapterBack.onItemBack(null, position, ImageAdapterBack.Type_ADD);
					}
				}
			});
		} else {
			final FileModels item = showList.get(position);
			viewHolder.iv_image.setTag(item.getFilepath());
			viewHolder.iv_image.setScaleType(ScaleType.CENTER_CROP);
			L.d("setListfileModeView"+item.getFilepath());
			if (item.isFromHttp()) {
				SysApp.getApp().getImageLoader().displayImage(item.getThumbnailfilepath(), viewHolder.iv_image, OptionsUtil.PicNormal(),AnimateFirstDisplayListener.getListener());
			} else {
				SysApp.getApp().getImageLoader().displayImage("file://"+item.getFilepath(), viewHolder.iv_image, OptionsUtil.PicNormal(),AnimateFirstDisplayListener.getListener());
			}
			
			if(isCandelet){
				viewHolder.iv_delete.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iv_delete.setVisibility(View.GONE);
			}
			// Removes by equality of the FileModels object and then refreshes, so the add cell can
			// return once the count drops below nine.
			viewHolder.iv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showList.remove(item);
					notifyDataSetChanged();
				}
			});
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the cell position, which for picture cells equals the index in
					// showList, together with the list itself.
					ShowPicUtils.FileModelsToPicList_LocalCanDelet(position, mContext, showList, 114644156);
				}
			});
		}

		return convertView;
	}

	public void notifyDataSetChanged(List<FileModels> list) {
		this.showList.clear();
		this.showList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Replaces every picture with this single one.
	 */
	public void notifyDataSetChanged(FileModels fileModel) {
		this.showList.clear();
		this.showList.add(fileModel);
		notifyDataSetChanged();
	}

	public void notifyDataSetAppendChanged(FileModels fileModel) {
		this.showList.add(fileModel);
		notifyDataSetChanged();
	}

	public void notifyDataSetAppendChanged(List<FileModels> list) {
		this.showList.addAll(list);
		notifyDataSetChanged();
	}

	public ArrayList<FileModels> getShowList() {
		// Returns the live list, so outside changes appear after the next refresh.
		return showList;
	}

	class ViewHolder {
		ImageView iv_image;
		ImageView iv_delete;
		RelativeLayout layout_img_parent;
	}
	
	ImageAdapterBack adapterBack;
	public void setAdapterBack(ImageAdapterBack back) {
		adapterBack = back;
	}
	public interface ImageAdapterBack {
		public final static int Type_ADD = 231;
		public final static int Type_ITEM = 232;
		void onItemBack(FileModels model, int position, int type);
	}

}
