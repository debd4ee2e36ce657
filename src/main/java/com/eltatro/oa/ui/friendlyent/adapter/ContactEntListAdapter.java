/*
 * Binds friendly-enterprise contact entries to rows that show each enterprise name followed by its
 * user count, reusing recycled row views through a ViewHolder kept in the view tag. Data comes
 * from the constructor or notifyDataSetChanged(List). A tap on the row or on the img_show icon
 * goes to the listener set with setListener, with a different type constant for each and the model
 * at that position.
 */
package com.eltatro.oa.ui.friendlyent.adapter;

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
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.friendlyent.FdeFriendlyEntForContactModel;

import java.util.List;

public class ContactEntListAdapter extends BaseAdapter {
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	private Context context;
	private List<FdeFriendlyEntForContactModel> list;
	private LayoutInflater inflater;
	private PublicClickByTypeListener listener;

	public ContactEntListAdapter(Context context,
			List<FdeFriendlyEntForContactModel> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids are not used to tell rows apart here; every position returns 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// Inflation and the findViewById lookups run only for a new row; a recycled row gets its
		// holder back from the tag set below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater
					.inflate(
							R.layout.friendlyent_layout_contact_entlist_item,
							null);
			viewHolder.layout_item = convertView.findViewById(R.id.layout_item);
			viewHolder.img_entlogo = (ImageView) convertView
					.findViewById(R.id.img_entlogo);
			viewHolder.img_show = (ImageView) convertView
					.findViewById(R.id.img_show);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FdeFriendlyEntForContactModel fdeFriendlyEntForContactModel = list
				.get(position);
		// The label is the name, then the count in parentheses: entName "Acme" with userCount 12
		// shows "Acme(12)".
		viewHolder.tv_name.setText(fdeFriendlyEntForContactModel.getEntName()
				+ "("+fdeFriendlyEntForContactModel.getUserCount()+")" );
		// The listener is replaced on every bind so that a recycled row reports its current
		// position. The model is read from list at click time, and the tap is dropped while no
		// listener is set.
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(PublicClickByTypeListener.TYPE_CLICK, list.get(position), v);
				}
			}
		});

		// The icon reports TYPE_CLICK_ONEVIEW rather than TYPE_CLICK, so the listener can tell an
		// icon tap from a row tap.
		viewHolder.img_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, list.get(position), v);
				}
			}
		});
		return convertView;
	}

	public void setListener(PublicClickByTypeListener listener) {
		this.listener = listener;
	}

	/**
	 * Swaps in the given list by reference and refreshes, so later changes the caller makes to
	 * that list appear on the next refresh.
	 */
	public void notifyDataSetChanged(List<FdeFriendlyEntForContactModel> filterDateList) {
		this.list = filterDateList;
		notifyDataSetChanged();
	}


	private class ViewHolder {

		ImageView img_entlogo;

		TextView tv_name;

		ImageView img_show;

		View layout_item;

	}
}
