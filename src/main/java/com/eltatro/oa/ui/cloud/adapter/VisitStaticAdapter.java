/*
 * Binds a list of WeChat user bindings to rows showing avatar, nickname with contact name, client
 * name and subscribe time. Rows are inflated once and reused through a ViewHolder kept in the view
 * tag. Taps on the row, the call icon and the chat icon are forwarded with the row's model to an
 * optional PublicClickByTypeListener. The last row hides its bottom divider. The caller's list is
 * used directly, and notifyDataSetChanged(List) replaces its contents in place.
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
import com.eltatro.oa.util.doman.cloud.WxUserBindForListModel;

import java.util.ArrayList;
import java.util.List;

public class VisitStaticAdapter extends BaseAdapter {

	/**
	 * The shared image loader is taken from the application object when the adapter is created.
	 */
	ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	private Context context;
	private List<WxUserBindForListModel> list;
	private LayoutInflater inflater;
	private PublicClickByTypeListener publicClickByTypeListener;

	public VisitStaticAdapter(Context context, List<WxUserBindForListModel> list) {
		this.context = context;
		// The caller's list is kept by reference, so changes the caller makes show up after
		// notifyDataSetChanged.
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
	 * Caches a row's child views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		View layout_item;
		View layout_bottom_line;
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
		// A null convertView means no row is available to recycle, so one is inflated and its
		// holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.visitstatic_layout_listitem,
					null);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.layout_bottom_line = convertView.findViewById(R.id.layout_bottom_line);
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

		final WxUserBindForListModel model = list.get(position);
		imageLoader.displayImage(model.getLogoUrl(), holder.img_usericon, OptionsUtil.TaskRound());
		// The contact name is appended in parentheses only when present: nickname "Tom" with
		// contact "Li" shows "Tom(Li)", and with no contact just "Tom".
		holder.tv_wxnickname.setText(model.getNickName()
				+ (TextUtils.isEmpty(model.getContactName()) 
						? "" : ("(" + model.getContactName() + ")")));
		// An empty client name shows a fixed placeholder label instead.
		holder.tv_customername.setText(TextUtils.isEmpty(model.getClientName())?"未匹配":model.getClientName());
		holder.tv_time.setText(TimeUtil.formatTime9(model.getSubscribeTime()));
		// The call icon is hidden when the binding has no mobile phone.
		holder.img_callphone.setVisibility(TextUtils.isEmpty(model.getMobilePhone())?View.GONE
 :View.VISIBLE);
		holder.layout_item.setPadding(0, (int)context.getResources().getDimension(R.dimen.dp10), 0, (int)context.getResources().getDimension(R.dimen.dp10));
		// Both branches set the divider's visibility, because a recycled row may have been the
		// last row before.
		if(position == getCount() - 1){
			holder.layout_bottom_line.setVisibility(View.GONE);
		}else{
			holder.layout_bottom_line.setVisibility(View.VISIBLE);
		}
		// Listeners are set on every bind so they capture the model of the row's current position,
		// not a recycled one.
		holder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});
		// The call and chat icons send the same type; a receiver tells them apart by the view
		// passed in.
		holder.img_callphone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
				}
			}
		});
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
	 * Clears and refills the held list in place, creating one if it is null; a null argument
	 * leaves the list empty.
	 */
	public void notifyDataSetChanged(List<WxUserBindForListModel> list) {
		if (this.list == null) {
			this.list = new ArrayList<WxUserBindForListModel>();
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
