/*
 * Binds chat sessions to rows showing an icon, a title, the content, a time and an unread badge.
 * The list is replaced wholesale through notifyDataSetChanged(List). A null list from the
 * constructor or from that method becomes an empty one, so getCount never sees null. getView
 * reuses rows through a ViewHolder stored as the view tag.
 */
package com.eltatro.oa.ui.doc.op.adapter;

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
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.chat.ChatSessionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近会话列表（转发、站内分享时选择发给谁），点击由列表的 OnItemClickListener 处理
 */
public class GroupAdapter extends BaseAdapter {
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	private LayoutInflater inflater;
	private List<ChatSessionModel> list;

	public GroupAdapter(Context context, List<ChatSessionModel> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list == null ? new ArrayList<ChatSessionModel>() : list;
	}

	public void notifyDataSetChanged(List<ChatSessionModel> newlist) {
		// Swaps the reference rather than copying the list, so later changes to the passed list
		// appear on the next refresh.
		list = newlist == null ? new ArrayList<ChatSessionModel>() : newlist;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ChatSessionModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.oa_msg_adapter_chat_mess_item, null);
			holder.msg_iv_icon = (ImageView) convertView.findViewById(R.id.msg_iv_icon);
			holder.msg_tv_name = (TextView) convertView.findViewById(R.id.msg_tv_name);
			holder.msg_tv_content = (TextView) convertView.findViewById(R.id.msg_tv_content);
			holder.msg_tv_time = (TextView) convertView.findViewById(R.id.msg_tv_time);
			holder.msg_rly_unread = (RelativeLayout) convertView.findViewById(R.id.msg_rly_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatSessionModel item = getItem(position);
		// Sessions of either group source type get a fixed group icon, and all others load the
		// session logo.
		if ("ImGroupMsg".equals(item.getSourceType()) || "ImWxGroupMsg".equals(item.getSourceType())) {
			holder.msg_iv_icon.setImageResource(R.drawable.chat_group_bg);
		} else {
			imageLoader.displayImage(item.getLogoUrl(), holder.msg_iv_icon, OptionsUtil.TaskRound());
		}
		holder.msg_tv_name.setText(item.getTitle());
		holder.msg_tv_content.setText(item.getContent());
		holder.msg_tv_time.setText(TimeUtil.getTime(item.getUpdatedTime()));
		// The unread badge is always hidden in this list.
		holder.msg_rly_unread.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		ImageView msg_iv_icon;
		TextView msg_tv_name, msg_tv_content, msg_tv_time;
		RelativeLayout msg_rly_unread;
	}
}
