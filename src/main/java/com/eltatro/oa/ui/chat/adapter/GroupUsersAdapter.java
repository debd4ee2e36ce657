/*
 * Shows a group's members as list rows with a rounded thumbnail and a name. It lets the user pick
 * one member by tapping a row. The constructor copies the given members into the adapter's own
 * list, and getView inflates or recycles rows through ViewHolder. A tap stores the member in
 * chooseFriend, which getChooseFriend returns, and forwards it to the ClickByTypeListener.
 */
package com.eltatro.oa.ui.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.chat.GroupUserModel;

import java.util.ArrayList;
import java.util.List;

public class GroupUsersAdapter extends BaseAdapter {
	public static final int CHAT_GROUP_CHOOSE_ONE = 0;
	/**
	 * Holds a copy of the caller's list, so later changes to that list do not reach the adapter.
	 */
	private List<GroupUserModel> list = new ArrayList<GroupUserModel>();
	private Context mContext;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private ClickByTypeListener listener;
	/**
	 * Stays null until a row is tapped, then holds the most recently tapped member.
	 */
	private GroupUserModel chooseFriend = null;
	public GroupUsersAdapter(Context con,List<GroupUserModel> list,ClickByTypeListener listener) {
		this.imageLoader = SysApp.getApp().getImageLoader();
		this.list.clear();
		this.list.addAll(list);
		this.mContext = con;
		this.inflater = LayoutInflater.from(mContext);
		this.listener = listener;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GroupUserModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GroupUserModel mContent = list.get(position);
		ViewHolder viewHolder;
		// Rows are inflated once and then reused, with their child views cached in the tag.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.oa_choose_friend_item, null);
			viewHolder.depart_lly_item = (LinearLayout) convertView.findViewById(R.id.sort_key_layout);
			viewHolder.depart_choose = (CheckBox) convertView.findViewById(R.id.depart_cb_choose);
			viewHolder.contact_list_tv_letter = (TextView) convertView.findViewById(R.id.contact_list_tv_letter);
			viewHolder.depart_icon = (ImageView) convertView.findViewById(R.id.contact_list_item_headimg);
			viewHolder.depart_name = (TextView) convertView.findViewById(R.id.contact_list_tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The letter header and checkbox are hidden on every bind, so the layout serves only as a
		// plain member row.
		viewHolder.contact_list_tv_letter.setVisibility(View.GONE);
		// A null or empty logo URL is passed as null rather than building a URL from the thumbnail
		// suffix alone.
		imageLoader.displayImage(TextUtils.isEmpty(mContent.getLogoUrl()) ? null : (mContent.getLogoUrl()+ "?imageMogr/thumbnail/80x80"), // 只显示80x80的略缩图
				viewHolder.depart_icon, OptionsUtil.TaskMemberRounded());
		viewHolder.depart_name.setText(mContent.getName());
		viewHolder.depart_choose.setVisibility(View.GONE);
		// The listener is replaced on each bind, so a recycled row reports the member now at its
		// position.
		viewHolder.depart_lly_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyDataSetChanged();
				chooseFriend = mContent;
				// The listener may be null, in which case only chooseFriend is updated.
				if(listener != null)
					listener.onClick(CHAT_GROUP_CHOOSE_ONE, mContent);
			}
		});
		return convertView;
	}
	/**
	 * 获取选择的对象
	 * @return
	 */
	public GroupUserModel getChooseFriend(){
		return chooseFriend;
	}
	class ViewHolder {
		LinearLayout depart_lly_item;
		TextView contact_list_tv_letter;
		ImageView depart_icon;
		TextView depart_name;
		CheckBox depart_choose;
	}

	public interface ClickByTypeListener {
		void onClick(int listType, GroupUserModel data);
	}
}
