/*
 * Binds ApproveToDoModel entries to rows built from the approve item layout and reuses inflated
 * rows through a Viewholder stored in each row's tag. Each row shows the item's logo loaded
 * through the shared ImageLoader, a name line followed by the operation description, the type name
 * ahead of the content, and a time from TimeUtil.getTime. Only taps on the member-info area reach
 * the listener set through setItemOnClickListener, and the notify methods replace or extend the
 * list before redrawing.
 */
package com.eltatro.oa.ui.homepage.adapter;

import android.content.Context;
import android.text.Html;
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
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.homepage.ApproveToDoModel;

import java.util.List;

public class MessApproveAdapter extends BaseAdapter {

	public ImageLoader imageLoader=SysApp.getApp().getImageLoader();
	private LayoutInflater layoutInflater;
	private List<ApproveToDoModel> mList;
	
	public MessApproveAdapter(Context context,List<ApproveToDoModel> mList) {
		super();
		this.layoutInflater = LayoutInflater.from(context);
		this.mList=mList;
	}
	public List<ApproveToDoModel> getmList() {
		return mList;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ApproveToDoModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		// A row is inflated only when none is offered for reuse. Its views are looked up once and
		// cached in the tag, so recycled rows read them back instead.
		if (convertView == null) {
			holder = new Viewholder();
			convertView = layoutInflater.inflate(
					R.layout.oa_msg_adapter_approve_item, null);
			holder.msg_iv_icon=(ImageView) convertView.findViewById(R.id.msg_iv_icon);
			holder.msg_tv_content=(TextView) convertView.findViewById(R.id.msg_tv_content);
			holder.msg_tv_name=(TextView) convertView.findViewById(R.id.msg_tv_name);
			holder.msg_tv_time=(TextView) convertView.findViewById(R.id.msg_tv_time);
			holder.msg_rly_member_info=(RelativeLayout) convertView.findViewById(R.id.msg_rly_member_info);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		final ApproveToDoModel item = getItem(position);
		// Runs on every bind, so a recycled row's icon is switched to this item's logo, using the
		// options from OptionsUtil.TaskMember.
		imageLoader.displayImage(item.getLogoUrl(), holder.msg_iv_icon,OptionsUtil.TaskMember());
		// The user name, description, type name and content are put into the HTML as they are, so
		// any markup inside them is rendered rather than shown as text.
		holder.msg_tv_name.setText(Html.fromHtml(item.getUserName()+"  <font color='#999999'>"+item.getOpDesc()+"</font>"));
		holder.msg_tv_content.setText(Html.fromHtml("<font color='#2E992E'>"+item.getTypeName() +"</font>"+"  "+item.getContent()));
		holder.msg_tv_time.setText(TimeUtil.getTime(item.getDateTime()));
		// The listener captures the item bound here and checks l only when tapped, so it does
		// nothing until setItemOnClickListener has been called.
		holder.msg_rly_member_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (l != null) {
					l.onClick(item);
				}
			}
		});
		return convertView;
	}
	public void notifyDataSetChanged(List<ApproveToDoModel> mList) {
		this.mList=mList;
		this.notifyDataSetChanged();
	}
	/**
	 * Adds in place to the list given earlier, so that list must support addAll, and its owner
	 * sees the added entries.
	 */
	public void notifyAppendDataSetChanged(List<ApproveToDoModel> mList) {
		this.mList.addAll(mList);
		this.notifyDataSetChanged();
	}
	class Viewholder {
		public ImageView msg_iv_icon;
		public TextView msg_tv_name;
		public TextView msg_tv_time;
		public TextView msg_tv_content;
		public RelativeLayout msg_rly_member_info;
	}
	private ItemOnClickListener l;
	public interface ItemOnClickListener {
		void onClick(ApproveToDoModel item);
	}
	public void setItemOnClickListener(ItemOnClickListener l) {
		this.l = l;
	}
}
