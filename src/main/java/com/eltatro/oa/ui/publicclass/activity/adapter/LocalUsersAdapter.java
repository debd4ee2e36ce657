/*
 * Shows users as tappable rows with an avatar and a name, and hides the letter header and checkbox
 * that the row layout also holds. The adapter keeps its own copy of the users.
 * notifyDataSetChanged(List) replaces that copy and notifyDataSetChangedAppend extends it. Tapping
 * a row stores that user as the choice, readable through getChooseFriend, and reports it with type
 * CHAT_GROUP_CHOOSE_ONE to the listener given at construction.
 */
package com.eltatro.oa.ui.publicclass.activity.adapter;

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
import com.eltatro.oa.util.doman.UserModel;

import java.util.ArrayList;
import java.util.List;

public class LocalUsersAdapter  extends BaseAdapter {
	
	/**
	 * This is the adapter's own copy, so edits to the caller's list do not reach it until a notify
	 * method is called.
	 */
	private List<UserModel> list = new ArrayList<UserModel>();
	private Context mContext;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	
	private UserModel chooseFriend = null;
	
	/**
	 * The list must not be null, because addAll on null throws; the notify methods instead treat
	 * null as empty or as nothing to add.
	 */
	public LocalUsersAdapter(Context mContext,List<UserModel> list,ClickByTypeListener listener) {
		this.list.clear();
		this.list.addAll(list);
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		
		this.listener = listener;
	}
	public void notifyDataSetChanged(List<UserModel> list) {
		this.list.clear();
		if (list != null) 
			this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	public void notifyDataSetChangedAppend(List<UserModel> list){
		if (list != null) 
			this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final UserModel mContent = list.get(position);
		
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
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
		
		// The header and checkbox are hidden on every bind, so a reused row never shows them.
		viewHolder.contact_list_tv_letter.setVisibility(View.GONE);
		// An empty or null logo URL passes null to the loader. Otherwise a thumbnail query for
		// 80x80 is appended to the URL.
		imageLoader.displayImage(TextUtils.isEmpty(mContent.getLogoUrl())?null:mContent.getLogoUrl()+"?imageMogr/thumbnail/80x80",viewHolder.depart_icon,OptionsUtil.TaskMemberRounded());
		viewHolder.depart_name.setText(mContent.getName());
		viewHolder.depart_choose.setVisibility(View.GONE);
		
		viewHolder.depart_lly_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getView never reads chooseFriend, so the choice is kept only for getChooseFriend
				// and the listener.
				notifyDataSetChanged();
				chooseFriend = mContent;
				if (listener != null) {
					listener.onClick(CHAT_GROUP_CHOOSE_ONE, mContent);
				}
					
			}
		});
	
		
		return convertView;
	}

	public static final int CHAT_GROUP_CHOOSE_ONE = 0;
	public interface ClickByTypeListener{
		public void onClick(int type,UserModel model);
	}
	private ClickByTypeListener listener;
	
	class ViewHolder {
		LinearLayout depart_lly_item;
		CheckBox depart_choose;
		TextView contact_list_tv_letter;
		ImageView depart_icon;
		TextView depart_name;
	}
	/**
	 * This is null until a row is tapped, and then holds the last tapped user.
	 */
	public UserModel getChooseFriend() {
		return chooseFriend;
	}
}
