package com.eltatro.oa.ui.main.msgcenter.adapter;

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
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.chat.ChatSessionModel;
import com.eltatro.oa.util.doman.msg.MsgMoreInfo;

import java.util.List;

/**
 * Binds ChatSessionModel rows into a list, reusing row views through a view holder stored in each
 * row's tag.
 */
public class ChatMessAdapter extends BaseAdapter {
	public ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	private LayoutInflater layoutInflater;
	private List<ChatSessionModel> mList;
	private ItemOnClickListener l;

	public ChatMessAdapter(Context context, List<ChatSessionModel> list) {
		this.layoutInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	public List<ChatSessionModel> getmList() {
		return mList;
	}

	@Override
	public int getCount() {
		// mList must be non-null, since the count reads it directly. Callers can swap it with
		// notifyDataSetChanged(List).
		return mList.size();
	}

	@Override
	public ChatSessionModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable when the list is reordered or replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = layoutInflater.inflate(
					R.layout.oa_msg_adapter_chat_mess_item, null);

			holder.msg_iv_icon = (ImageView) convertView
					.findViewById(R.id.msg_iv_icon);
			holder.msg_tv_content = (TextView) convertView
					.findViewById(R.id.msg_tv_content);
			holder.msg_tv_name = (TextView) convertView
					.findViewById(R.id.msg_tv_name);
			holder.msg_tv_time = (TextView) convertView
					.findViewById(R.id.msg_tv_time);
			holder.msg_rly_member_info = (RelativeLayout) convertView
					.findViewById(R.id.msg_rly_member_info);
			holder.msg_rly_unread = (RelativeLayout) convertView
					.findViewById(R.id.msg_rly_unread);
			holder.msg_tv = (TextView) convertView.findViewById(R.id.msg_tv);
			convertView.setTag(holder);
		} else {
			// The recycled row already holds its holder in its tag, so no view lookups repeat.
			// Every field below must be reset for each item, or the previous row's state would
			// show.
			holder = (Viewholder) convertView.getTag();
		}

		final ChatSessionModel item = getItem(position);
		// Group chats always get the fixed group drawable. Other source types load their logo URL
		// asynchronously into the recycled view.
		if ("ImGroupMsg".equals(item.getSourceType())) {
			holder.msg_iv_icon.setImageResource(R.drawable.chat_group_bg);
		} else {
			imageLoader.displayImage(item.getLogoUrl(), holder.msg_iv_icon,
					OptionsUtil.TaskRound());
		}

		// The badge is hidden for "0" or an empty string. A null count is not equal to either, so
		// it shows the badge with null text.
		if (!"0".equals(item.getUnReadCount()) && !"".equals(item.getUnReadCount())) {
			holder.msg_rly_unread.setVisibility(View.VISIBLE);
			holder.msg_tv.setText(item.getUnReadCount());
		} else {
			holder.msg_rly_unread.setVisibility(View.GONE);
		}

		if(item.isIsTop()){
			holder.msg_rly_member_info.setBackgroundResource(R.drawable.oa_selecter_gray_shengray);
		}else{
			holder.msg_rly_member_info.setBackgroundResource(R.drawable.oa_selecter_white_blue);
		}

		holder.msg_tv_name.setText(item.getTitle());
		if ("EntApply_Agree".equals(item.getSourceType())) {
			// For "EntApply_Agree" the content is JSON, and only its msg field is shown. A content
			// that parses to null would make info null here.
			MsgMoreInfo info = GsonUtil.getGson().fromJson(item.getContent(), MsgMoreInfo.class);
			holder.msg_tv_content.setText(info.getMsg());
		} else {
			holder.msg_tv_content.setText(item.getContent());
		}
		holder.msg_tv_time.setText(TimeUtil.getTime(item.getUpdatedTime()));

		// Listeners are rebound on every call so they capture the current item and not the one a
		// recycled row last showed. With no listener set, a click does nothing.
		holder.msg_rly_member_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (l != null) {
					l.onClick(item);
				}
			}
		});
		
		holder.msg_rly_member_info.setOnLongClickListener(new View.OnLongClickListener() {		
			@Override
			public boolean onLongClick(View arg0) {
				if (l != null) {
					return l.onLongClick(item);
				}
				
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		return convertView;
	}

	class Viewholder {
		public TextView msg_tv;
		public ImageView msg_iv_icon;
		public RelativeLayout msg_rly_unread;
		public RelativeLayout msg_rly_member_info;
		public TextView msg_tv_name;
		public TextView msg_tv_time;
		public TextView msg_tv_content;
	}

	public void notifyDataSetChanged(List<ChatSessionModel> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}

	public void notifyAppendDataSetChanged(List<ChatSessionModel> list) {
		// Appends in place to the current list, so it fails if that list is unmodifiable.
		this.mList.addAll(list);
		this.notifyDataSetChanged();
	}

	public interface ItemOnClickListener {
		public void onClick(ChatSessionModel model);
		
		public boolean onLongClick(ChatSessionModel model);
	}

	public void setItemOnClickListener(ItemOnClickListener l) {
		this.l = l;
	}

}
