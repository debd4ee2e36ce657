/*
 * Binds a list of DocFileModel entries into rows of the doc_del_list_item layout, showing exactly
 * one of three icons depending on whether the entry is a department folder, a plain folder or a
 * file. File rows also show a formatted size and either a thumbnail fetched by the app-wide image
 * loader (file type 1) or a static icon chosen from the extension. The backing list can be
 * replaced or appended to, and both paths end in the base notifyDataSetChanged so the attached
 * list view redraws.
 */
package com.eltatro.oa.ui.doc.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DocDelAdpater extends BaseAdapter {
	protected List<DocFileModel> list;
	protected LayoutInflater inflater;
	private Context mContext;
	/**
	 * One image loader shared across the whole app, taken once when the adapter is created.
	 */
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	/**
	 * The given list is stored as the same object, so later appends also grow the caller's list,
	 * and it must be non-null before getCount or an append runs.
	 */
	public DocDelAdpater(Context context, List<DocFileModel> list) {
		this.list = list;
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public List<DocFileModel> getShowList() {
		return list;
	}

	/**
	 * A null replacement becomes an empty list, so getCount keeps working and the view simply
	 * shows no rows.
	 */
	public void notifyDataSetChanged(List<DocFileModel> newlist) {
		list = newlist == null ? new ArrayList<DocFileModel>() : newlist;
		super.notifyDataSetChanged();
	}

	/**
	 * Adds into the existing list object in place instead of swapping it, so rows already shown
	 * keep their positions and new ones follow them.
	 */
	public void notifyAppendDataSetChanged(List<DocFileModel> newlist) {
		newlist = newlist == null ? new ArrayList<DocFileModel>() : newlist;
		list.addAll(newlist);
		super.notifyDataSetChanged();
	}

	class ViewHolder {
		public ImageView doc_cmn_icon;// 文件夹
		public ImageView doc_ent_icon;// 企业文件夹
		public ImageView doc_file_icon;// 文件
		public RelativeLayout doc_item;
		public TextView doc_name, doc_time, doc_size;
		public TextView item_line;
	}

	private ViewHolder holder = null;

	/**
	 * Rows are recycled through the view tag, so every branch below must set the visibility of
	 * each icon and of the size field, or a recycled row would keep the state of the entry it
	 * showed before.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.doc_del_list_item, null);
			holder.doc_cmn_icon = (ImageView) convertView
					.findViewById(R.id.doc_cmn_icon);
			holder.doc_ent_icon = (ImageView) convertView
					.findViewById(R.id.doc_ent_icon);
			holder.doc_file_icon = (ImageView) convertView
					.findViewById(R.id.doc_file_icon);
			holder.doc_item = (RelativeLayout) convertView
					.findViewById(R.id.doc_item);
			holder.doc_name = (TextView) convertView
					.findViewById(R.id.doc_name);
			holder.doc_size = (TextView) convertView
					.findViewById(R.id.doc_size);
			holder.doc_time = (TextView) convertView
					.findViewById(R.id.doc_time);
			holder.item_line = (TextView) convertView
					.findViewById(R.id.item_line);
			// The separator line is hidden once at inflation, and because nothing shows it again,
			// recycled rows stay hidden too.
			holder.item_line.setVisibility(View.GONE);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DocFileModel model = (DocFileModel) getItem(position);
		// The department-folder test must come first because such an entry also reports isDir, so
		// testing isDir alone first would show it with the plain folder icon.
		if (model.isDir() && model.isDeptDir()) {
			holder.doc_cmn_icon.setVisibility(View.GONE);
			holder.doc_ent_icon.setVisibility(View.VISIBLE);
			holder.doc_file_icon.setVisibility(View.GONE);
			holder.doc_size.setVisibility(View.GONE);
		} else {
			if (model.isDir()) {
				holder.doc_cmn_icon.setVisibility(View.VISIBLE);
				holder.doc_ent_icon.setVisibility(View.GONE);
				holder.doc_file_icon.setVisibility(View.GONE);
				holder.doc_size.setVisibility(View.GONE);
			} else {
				holder.doc_cmn_icon.setVisibility(View.GONE);
				holder.doc_ent_icon.setVisibility(View.GONE);
				holder.doc_file_icon.setVisibility(View.VISIBLE);
				holder.doc_size.setVisibility(View.VISIBLE);
				// Only file type 1 gets a remote thumbnail, and every other type falls back to an
				// icon looked up from the extension.
				switch (model.getFileType()) {
				case 1:
					imageLoader.displayImage(model.getThumbImgUrl(),
							holder.doc_file_icon, OptionsUtil.PicNormal());
					break;

				default:
					// The recycled ImageView may still have a thumbnail load pending from its
					// previous row, and cancelling it stops that image from landing on top of the
					// static icon set next.
					imageLoader.cancelDisplayTask(holder.doc_file_icon);
					holder.doc_file_icon.setImageResource(FileTypeIcon
							.getIconId(model.getExtensionName()));
					break;
				}

				// The size text is only written for files, and folder rows hide the field, so
				// stale text left over from recycling is never seen.
				holder.doc_size.setText(FileUtils
						.formatFileSize(Long.valueOf(model.getFileLength())));
			}

		}
		holder.doc_name.setText(model.getName());
		return convertView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever rows are inserted or appended before
		// an entry.
		return position;
	}

	private ItemOnClickListener itemOnClickListener;

	public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
		this.itemOnClickListener = itemOnClickListener;
	}

	public interface ItemOnClickListener {
		public void onClick(DocFileModel model);
	}

}
