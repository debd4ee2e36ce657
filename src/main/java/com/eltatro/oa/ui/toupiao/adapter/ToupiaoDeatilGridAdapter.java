/*
 * Shows the pictures attached to one vote option as a grid of thumbnails. Tapping a cell opens
 * ToupiaoGalleryPicActivity at that picture. The adapter keeps its own copy of the list. Every tap
 * converts that whole copy into FileModels objects and sends them in the Intent together with the
 * tapped index, so the gallery receives every picture, not just the tapped one.
 */
package com.eltatro.oa.ui.toupiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.toupiao.ToupiaoGalleryPicActivity;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.FileModels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 投票详情中一个选项的图片：点击后在图片浏览中从这张开始查看
 */
public class ToupiaoDeatilGridAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Filled once in the constructor from the caller's list, so later changes to that list do not
	 * reach the grid; a null list leaves it empty and the count is zero.
	 */
	private final List<FileModel> showList = new ArrayList<FileModel>();

	public ToupiaoDeatilGridAdapter(Context context, List<FileModel> list) {
		mContext = context;
		if (list != null) {
			showList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public FileModel getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.toupiao_layout_detail_grid_item, null);
		}
		ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		FileModel item = getItem(position);
		// Uses the thumbnail when its path is non-empty and falls back to the full picture when it
		// is null or empty.
		String url = TextUtils.isEmpty(item.getThumbnailFilePath()) ? item.getFilePath() : item.getThumbnailFilePath();
		SysApp.getApp().getImageLoader().displayImage(url, iv_image, OptionsUtil.PicNormal());
		// A new listener is set on every bind, so a recycled cell opens the gallery at its current
		// position, not at the one it was first created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ToupiaoGalleryPicActivity.class);
				intent.putExtra("type", "nomal");
				intent.putExtra("position", position);
				intent.putExtra("files", (Serializable) toFileModels());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/** 图片浏览用的文件对象(FilePath为图片地址) */
	private List<FileModels> toFileModels() {
		List<FileModels> list = new ArrayList<FileModels>();
		for (FileModel file : showList) {
			FileModels model = new FileModels();
			model.setFilepath(file.getFilePath());
			model.setThumbnailfilepath(file.getThumbnailFilePath());
			model.setFiletype(file.getFileType());
			list.add(model);
		}
		return list;
	}
}
