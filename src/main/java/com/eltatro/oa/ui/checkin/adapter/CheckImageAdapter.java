/*
 * Adapter for a grid of FileModel thumbnails, each shown as a fixed square cell. Tapping a cell
 * opens the picture viewer over the adapter's whole list. notifyDataSetChanged(files) refills the
 * list the adapter already holds instead of swapping in a new one.
 */
package com.eltatro.oa.ui.checkin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.ShowPicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到（及销售记录、动态）中附带图片的九宫格，每格为正方形，点击查看大图
 */
public class CheckImageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<FileModel> list;
	private LayoutInflater inflater;
	/** 缩略图边长（px），留出10px间距 */
	private int width;

	public CheckImageAdapter(Context context, ArrayList<FileModel> list, int itemWidth) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0. Otherwise the caller's list is
		// used directly and later refills modify it.
		this.list = list == null ? new ArrayList<FileModel>() : list;
		// For example, an itemWidth of 110 gives 100 px squares, leaving 10 px for spacing.
		this.width = itemWidth - 10;
		inflater = LayoutInflater.from(context);
	}

	/** 替换显示的图片 */
	public void notifyDataSetChanged(List<FileModel> files) {
		list.clear();
		if (files != null)
			list.addAll(files);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FileModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv_image;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.checkin_activity_image_item, null);
			iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			// The shared item layout has a delete icon, which is hidden because this grid only
			// displays images.
			convertView.findViewById(R.id.iv_delete).setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
			iv_image.setLayoutParams(lp);
			// The tag holds the ImageView itself, since the cell needs no other view.
			convertView.setTag(iv_image);
		} else {
			iv_image = (ImageView) convertView.getTag();
		}
		final FileModel item = getItem(position);
		SysApp.getApp().getImageLoader().displayImage(item.getThumbnailFilePath(), iv_image, OptionsUtil.PicNormal());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The viewer needs an Activity; taps from any other kind of context do nothing.
				if (context instanceof Activity) {
					ShowPicUtils.FileModelToPicList(item, (Activity) context, list,
							BaseActivity.Type_clickdiss_showtitle_bottomdiss);
				}
			}
		});
		return convertView;
	}
}
