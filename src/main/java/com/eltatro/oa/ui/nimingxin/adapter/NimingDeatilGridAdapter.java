/*
 * Binds an anonymous letter's attachments to grid cells. Files whose fileType is "1" show a
 * thumbnail and open the image viewer; any other file shows an icon based on its path and is
 * opened through FileClickListener. The constructor copies the images into picList once, so the
 * viewer can page through every image in the letter.
 */
package com.eltatro.oa.ui.nimingxin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.ShowPicUtils;
import com.eltatro.oa.util.ui.listener.FileClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 匿名信详情的附件网格：图片显示缩略图，点击进入图片浏览；其它文件显示类型图标，点击下载打开
 */
public class NimingDeatilGridAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<FileModel> list;
	private List<FileModel> picList = new ArrayList<FileModel>();

	public NimingDeatilGridAdapter(Activity activity, List<FileModel> list) {
		this.mActivity = activity;
		// A null list becomes an empty one, so getCount and the picList loop are safe.
		this.list = list == null ? new ArrayList<FileModel>() : list;
		// picList is built only here; later changes to the caller's list are not reflected in the
		// image viewer.
		for (FileModel file : this.list) {
			if ("1".equals(file.getFileType())) {
				picList.add(file);
			}
		}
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
		if (convertView == null) {
			// The cell layout is shared with the colleague-circle image grid and inflated with no
			// parent.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.colleaguecircle_layout_mainlist_item_imgitem, null);
		}
		ImageView iv_image = (ImageView) convertView.findViewById(R.id.imageView_gridview);
		final FileModel item = getItem(position);
		if ("1".equals(item.getFileType())) {
			ShowPicUtils.displayImage(item.getThumbnailFilePath(), iv_image, OptionsUtil.PicNormal());
			// A new listener is set on each bind because the cell may be recycled from a row of
			// the other kind.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The whole picList is passed, along with the tapped item, so the viewer can
					// move between all the letter's images.
					ShowPicUtils.FileModelToPicList(item, mActivity, picList, BaseActivity.Type_clickdiss_hidetitle_bottomdiss);
				}
			});
		} else {
			iv_image.setImageResource(FileTypeIcon.getIconId(item.getFilePath()));
			// The file path and file key are both passed to FileClickListener to download and open
			// the file.
			convertView.setOnClickListener(new FileClickListener(mActivity, item.getFilePath(), item.getFileKey()));
		}
		return convertView;
	}
}
