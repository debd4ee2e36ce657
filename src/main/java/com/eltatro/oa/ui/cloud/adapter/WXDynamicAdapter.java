/*
 * Renders WeChat dynamic entries as rows showing avatar, name, dynamic type, creation time and
 * detail text. Rows are inflated once from their layout and reused through a ViewHolder kept in
 * the view tag. A tap on a row passes that row's model to an optional PublicClickByTypeListener as
 * TYPE_CLICK. The adapter renders the caller's list directly, so the caller refills that same list
 * and then calls notifyDataSetChanged.
 */
package com.eltatro.oa.ui.cloud.adapter;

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
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.cloud.WxUserDynamicForListModel;

import java.util.ArrayList;
import java.util.List;

public class WXDynamicAdapter extends BaseAdapter {

	/**
	 * The shared image loader is taken from the application when the adapter is built.
	 */
	ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	private Context context;
	private List<WxUserDynamicForListModel> list;
	private LayoutInflater inflater;
	private PublicClickByTypeListener publicClickByTypeListener;

	public WXDynamicAdapter(Context context, List<WxUserDynamicForListModel> list) {
		this.context = context;
		// The list is kept by reference; the caller must change this same instance for updates to
		// appear.
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		return 0;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		View layout_item;
		ImageView img_usericon;
		TextView tv_wxnickname;
		TextView tv_typename;
		TextView tv_time;
		TextView tv_content;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and tagged with their holder; recycled rows read the holder back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.wxdynamic_layout_listitem,
					null);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.tv_wxnickname = (TextView) convertView.findViewById(R.id.tv_wxnickname);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_typename = (TextView) convertView.findViewById(R.id.tv_typename);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.img_usericon = (ImageView) convertView.findViewById(R.id.img_usericon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final WxUserDynamicForListModel model = list.get(position);
		// The avatar is loaded from the entry's logo URL with the rounded display options.
		imageLoader.displayImage(model.getLogoUrl(), holder.img_usericon, OptionsUtil.TaskRound());
		holder.tv_wxnickname.setText(model.getName());
		holder.tv_typename.setText(model.getDynamicTypeName());
		holder.tv_time.setText(TimeUtil.formatTime(model.getCreatedTime()));
		holder.tv_content.setText(model.getDetail());

		// Set on each bind so a recycled row reports the model at its current position.
		holder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});

		return convertView;
	}

	/**
	 * Clears the held list and copies the given items into it, creating a list if none is held;
	 * null clears it.
	 */
	public void notifyDataSetChanged(List<WxUserDynamicForListModel> list) {
		if (this.list == null) {
			this.list = new ArrayList<WxUserDynamicForListModel>();
		}
		this.list.clear();
		if (list != null) {
			this.list.addAll(list);
		}
		this.notifyDataSetChanged();
	}

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

}
