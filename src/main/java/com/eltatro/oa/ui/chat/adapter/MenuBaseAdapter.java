/*
 * A base for menu lists. It inflates the menu item layout, caches its six views in a ViewHolder,
 * and leaves all binding to the abstract three-argument getView. The TYPE constants are public
 * values for subclasses and callers; nothing in this class reads them.
 */
package com.eltatro.oa.ui.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;

public abstract class MenuBaseAdapter extends BaseAdapter {
		public static final int TYPE_INFO = 1;
		public static final int TYPE_DEL = 2;
		public static final int TYPE_ADD = 3;
		public static final int TYPE_LONG = 4;
		/**
		 * A subclass must set this before the first row is drawn, because the inflater is built
		 * from it on first use.
		 */
		Context context;
		ImageLoader imageLoader = SysApp.getApp().getImageLoader();
		LayoutInflater inflater;
		class ViewHolder {
			public RelativeLayout add_Image_rly;
			public ImageView add_item_Image;
			public ImageView add_item_more;
			public ImageView add_item_del;
			public TextView add_item_Text;
			public ImageView add_item_unread;
		}

		/**
		 * Receives the cached holder for a new or recycled row; it must set every view's state,
		 * since nothing is reset beforehand.
		 */
		public abstract void getView(int position,View convertView,ViewHolder viewHolder);

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder ;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// Created on first use rather than in a constructor, because context is only
				// assigned by subclasses.
				if(inflater == null){
					inflater = LayoutInflater.from(context);
				}
				convertView = inflater.inflate( R.layout.oa_chat_menu_item, null);
				convertView.setTag(viewHolder);
				viewHolder.add_Image_rly = (RelativeLayout) convertView.findViewById(R.id.add_Image_rly);
				viewHolder.add_item_Image = (ImageView) convertView.findViewById(R.id.add_item_Image);
				viewHolder.add_item_more = (ImageView) convertView.findViewById(R.id.add_item_more);
				viewHolder.add_item_del = (ImageView) convertView.findViewById(R.id.add_item_del);
				viewHolder.add_item_Text = (TextView) convertView.findViewById(R.id.add_item_Text);
				viewHolder.add_item_unread = (ImageView) convertView.findViewById(R.id.add_item_unread);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			getView(position,convertView,viewHolder);
			return convertView;
		}
	}
