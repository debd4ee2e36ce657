/*
 * Binds detailed WeChat binding records to the same row layout used for bindings, showing avatar,
 * nickname with contact name, client name and first subscribe time. Rows are inflated once and
 * reused through a ViewHolder stored in the view tag. Row, call-icon and chat-icon taps pass the
 * row's model to an optional PublicClickByTypeListener. The caller's list is rendered directly and
 * can be refilled in place with notifyDataSetChanged(List).
 */
package com.eltatro.oa.ui.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.eltatro.oa.util.doman.cloud.WxUserBindForDetailListModel;

import java.util.ArrayList;
import java.util.List;

public class VisitStaticAllAdapter extends BaseAdapter {

	/**
	 * The image loader comes from the application object and is shared, not created per adapter.
	 */
	ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	private Context context;
	private List<WxUserBindForDetailListModel> list;
	private LayoutInflater inflater;
	private PublicClickByTypeListener publicClickByTypeListener;

	public VisitStaticAllAdapter(Context context, List<WxUserBindForDetailListModel> list) {
		this.context = context;
		// No copy is made, so the adapter and the caller share one list.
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
	 * Caches the row's child views. Unlike the binding adapter, the bottom divider is not tracked,
	 * so it keeps the layout's own visibility.
	 */
	private class ViewHolder {
		View layout_item;
		ImageView img_usericon;
		TextView tv_wxnickname;
		TextView tv_time;
		TextView tv_customername;
		View img_tochat;
		View img_callphone;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookup happen only for new rows; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.visitstatic_layout_listitem,
					null);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.tv_wxnickname = (TextView) convertView.findViewById(R.id.tv_wxnickname);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_customername = (TextView) convertView.findViewById(R.id.tv_customername);
			holder.img_callphone = convertView.findViewById(R.id.img_callphone);
			holder.img_tochat = convertView.findViewById(R.id.img_tochat);
			holder.img_usericon = (ImageView) convertView.findViewById(R.id.img_usericon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final WxUserBindForDetailListModel model = list.get(position);
		 imageLoader.displayImage(model.getLogoUrl(), holder.img_usericon, OptionsUtil.TaskRound());
		// The contact name is shown in parentheses after the nickname only when it is not empty.
		holder.tv_wxnickname.setText(model.getNickName()
				+ (TextUtils.isEmpty(model.getContactName()) 
						? "" : ("(" + model.getContactName() + ")")));
		// Rows with no client name show a fixed placeholder label.
		holder.tv_customername.setText(TextUtils.isEmpty(model.getClientName())?"未匹配":model.getClientName());
		// The time comes from the first subscribe time and uses formatTime, not formatTime9.
		holder.tv_time.setText(TimeUtil.formatTime(model.getFirstSubscribeTime()));
		// The call icon appears only when a mobile phone is present.
		holder.img_callphone.setVisibility(TextUtils.isEmpty(model.getMobilePhone())?View.GONE
				:View.VISIBLE);

		// Listeners are rebound on each getView so the final model captured is the current row's.
		holder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});
		holder.img_callphone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
				}
			}
		});
		// The chat icon uses the same click type as the call icon, so the passed view is what
		// tells them apart.
		holder.img_tochat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
				}
			}
		});

		return convertView;
	}

	/**
	 * Replaces the held list's contents in place, creating a list if none is held; a null argument
	 * leaves it empty.
	 */
	public void notifyDataSetChanged(List<WxUserBindForDetailListModel> list) {
		if (this.list == null) {
			this.list = new ArrayList<WxUserBindForDetailListModel>();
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
