/*
 * A base grid adapter. It inflates one shared cell layout, caches its image, add icon, text,
 * delete icon and flag in a BaseViewHolder, resets them, and then lets the subclass fill them in
 * setViewItemInfo. It also holds state that subclasses read: the image loader, the item size, the
 * edit flag and a logo resource id.
 */
package com.eltatro.oa.ui.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;

public abstract class HarmoniousGridAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	/**
	 * Written by the subclass, for example in ChatGroupInfoAdapter.getCount, and read when mapping
	 * positions.
	 */
	protected int size;
	/**
	 * Subclasses read this when counting cells; setEdit does not redraw, so the caller must call
	 * notifyDataSetChanged.
	 */
	protected boolean isEdit = false;
	protected LayoutInflater inflater;
	protected int LogoId = R.drawable.depart_member_icon;
	public int getLogoId() {
		return LogoId;
	}
	public void setLogoId(int logoId) {
		LogoId = logoId;
	}
	public boolean isEdit() {
		return isEdit;
	}
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public HarmoniousGridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public class BaseViewHolder {
		public ImageView imageView;
		public ImageView imageViewAdd;
		public TextView textView;
		public ImageView imageDelIcon;
		public ImageView imageFlag;
	}

	/**
	 * Called after the reset below; an implementation should make visible only the parts its item
	 * needs.
	 */
	protected abstract void setViewItemInfo(BaseViewHolder wrapper, int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder wrapper;
		if (convertView == null) {
			wrapper = new BaseViewHolder();
			convertView = inflater.inflate(R.layout.gridview_harmonious_item,
					null);
			convertView.setTag(wrapper);
			wrapper.imageView = (ImageView) convertView.findViewById(R.id.gridview_item_Image);
			wrapper.imageViewAdd = (ImageView) convertView.findViewById(R.id.gridview_item_add);
			wrapper.textView = (TextView) convertView.findViewById(R.id.gridview_item_Text);
			wrapper.imageDelIcon = (ImageView) convertView.findViewById(R.id.gridview_item_del);
			wrapper.imageFlag = (ImageView) convertView.findViewById(R.id.gridview_item_flag);
		} else {
			wrapper = (BaseViewHolder) convertView.getTag();
		}
		// 还原视图
		wrapper.textView.setText("");
		// Every optional part is hidden so a recycled cell never keeps visibility from the item it
		// showed before.
		wrapper.imageViewAdd.setVisibility(View.GONE);
		wrapper.imageDelIcon.setVisibility(View.GONE);
		wrapper.imageFlag.setVisibility(View.GONE);
		wrapper.imageView.setVisibility(View.GONE);
		setViewItemInfo(wrapper, position);
		return convertView;
	}
}
