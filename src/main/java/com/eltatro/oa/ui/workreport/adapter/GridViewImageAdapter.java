/*
 * Feeds a grid of image thumbnails from a list of FileModels, keeping its own copy of that list.
 * Each cell loads either a remote thumbnail URL or a local file path through the app's shared
 * image loader. When deletion is enabled, a delete icon removes that item from the copy and
 * refreshes the grid. Tapping a cell opens the picture viewer at that position over the whole
 * current list, and getShowList hands back the live internal list, so it reflects any deletions.
 */
package com.eltatro.oa.ui.workreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.ShowPicUtils;
import com.eltatro.oa.util.doman.FileModels;

import java.util.ArrayList;
import java.util.List;

public class GridViewImageAdapter extends BaseAdapter {

	List<FileModels> showList = new ArrayList<FileModels>();
	Context mContext;
	LayoutInflater inflater;
	boolean isCandelet = true;
	int Width = 170;

	public GridViewImageAdapter(Context context, List<FileModels> list) {
		super();
		mContext = context;
		// The caller's list is copied rather than kept, so later changes to it do not reach the
		// grid until it is passed again.
		showList.clear();
		showList.addAll(list);
		inflater = LayoutInflater.from(context);
		// Screen width minus the dp100 dimension in pixels, split into three, less 30; for example
		// (1080 - 300) / 3 - 30 = 230.
		Width = (int) ((SysApp.getApp().getScreenWith() - context
				.getResources().getDimension(R.dimen.dp100)) / 3 - 30);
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
	public View getView(int position, View contentView, ViewGroup parent) {
		// A fresh view is inflated on every call and the recycled one is ignored, so the listeners
		// below always bind to this call's item and position.
		contentView = inflater.inflate(R.layout.checkin_activity_image_item, null);
		ImageView iv_image = (ImageView) contentView.findViewById(R.id.iv_image);
		ImageView iv_delete = (ImageView) contentView.findViewById(R.id.iv_delete);
		final FileModels item = showList.get(position);
		final int index = position;
		
		iv_image.setTag(item);
			L.d("setListfileModeView" + item.getFilepath());
		if (item.isFromHttp()) {
			SysApp.getApp().getImageLoader()
					.displayImage(item.getThumbnailfilepath(), iv_image,
							OptionsUtil.PicNormal(),
							AnimateFirstDisplayListener.getListener());
		} else {
			SysApp.getApp()
					.getImageLoader()
					.displayImage("file://" + item.getFilepath(), iv_image,
							OptionsUtil.PicNormal(),
							AnimateFirstDisplayListener.getListener());
		}

		if (isCandelet) {
			iv_delete.setVisibility(View.VISIBLE);
		} else {
			iv_delete.setVisibility(View.GONE);
		}
		iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removal is by object, not by index, so it hits the right entry even after
				// earlier deletions have shifted positions.
				showList.remove(item);
				notifyDataSetChanged();
			}
		});

		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowPicUtils.FileModelsToPicList(index, mContext, showList);
			}
		});
		return contentView;
	}

	/** 加载数据 */
	public void notifyDataSetChanged(List<FileModels> list) {
		showList.clear();
		showList.addAll(list);
		notifyDataSetChanged();
	}

	/** 加载更多 */
	public void notifyDataSetAppendChanged(List<FileModels> list) {
		showList.addAll(list);
		notifyDataSetChanged();
	}

	public List<FileModels> getShowList() {
		return showList;
	}
}
