/*
 * Builds the image-attachment grid for detail screens: each cell is a 72dp square ImageView,
 * created in code, that loads the file's thumbnail or, when there is none, the full file through
 * the app's image loader.
 */
package com.eltatro.oa.ui.crm.publicclass.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情里的图片附件网格：每格一张缩略图
 */
public class DeatilGridAdapter extends BaseAdapter {

	private Context context;
	private List<FileModel> list;

	public DeatilGridAdapter(Context context, List<FileModel> list) {
		this.context = context;
		// A null list becomes an empty one, so the grid simply shows nothing.
		this.list = list == null ? new ArrayList<FileModel>() : list;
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
		// A recycled cell is reused as is; a new one is built only when none is offered.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			// 72dp is converted to pixels for the current screen: at density 2.0 each cell is 144
			// by 144 pixels.
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, context.getResources().getDisplayMetrics());
			image = new ImageView(context);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		FileModel file = getItem(position);
		// The thumbnail path is used when it is non-null and non-empty; otherwise the full file
		// path is loaded.
		String path = file.getThumbnailFilePath() != null && file.getThumbnailFilePath().length() > 0 ? file.getThumbnailFilePath()
				: file.getFilePath();
		SysApp.getApp().getImageLoader().displayImage(path, image, OptionsUtil.PicNormal());
		return image;
	}
}
