/*
 * Backs the contact list used to start a chat. Each row shows an avatar and a name, and a letter
 * header appears only on the first row of each initial-letter group. Both section methods work
 * from the upper-cased first character of the sort letters, so headers depend on the list already
 * being sorted by those letters. updateListView swaps in a filtered list and turns null into an
 * empty list.
 */
package com.eltatro.oa.ui.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.adapter.BaseListAdapter;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.more.UserBasicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起聊天的联系人列表：按拼音首字母分组显示，点击由列表的 OnItemClickListener 处理
 */
public class ChatCreateAdapter extends BaseListAdapter implements SectionIndexer {

	private List<UserBasicModel> list;

	public ChatCreateAdapter(Context mContext, List<UserBasicModel> list) {
		this.mContext = mContext;
		this.list = list == null ? new ArrayList<UserBasicModel>() : list;
	}

	/** 搜索过滤后更新列表 */
	public void updateListView(List<UserBasicModel> list) {
		this.list = list == null ? new ArrayList<UserBasicModel>() : list;
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.oa_chat_group_create_item, null);
			viewHolder.contact_list_tv_name = (TextView) convertView.findViewById(R.id.contact_list_tv_name);
			viewHolder.contact_list_tv_letter = (TextView) convertView.findViewById(R.id.contact_list_tv_letter);
			viewHolder.contact_list_item_headimg = (ImageView) convertView.findViewById(R.id.contact_list_item_headimg);
			// The checkbox in the shared row layout is hidden once, at inflation, so recycled rows
			// stay hidden too.
			convertView.findViewById(R.id.cb_choose).setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserBasicModel mContent = list.get(position);
		imageLoader.displayImage(mContent.getImgUrl(), viewHolder.contact_list_item_headimg, OptionsUtil.TaskMemberRounded());
		// 每组第一个显示字母
		if (position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.contact_list_tv_letter.setVisibility(View.VISIBLE);
			viewHolder.contact_list_tv_letter.setText(mContent.getSortLetters());
		} else {
			viewHolder.contact_list_tv_letter.setVisibility(View.GONE);
		}
		viewHolder.contact_list_tv_name.setText(mContent.getName());
		return convertView;
	}

	class ViewHolder {
		ImageView contact_list_item_headimg;
		TextView contact_list_tv_name;
		TextView contact_list_tv_letter;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		String sortStr = list.get(position).getSortLetters();
		// The section is the char code of the upper-cased first sort letter. Null or empty sort
		// letters map to '#'.
		return (sortStr == null || sortStr.length() == 0) ? '#' : sortStr.toUpperCase().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan returns the first row whose initial matches, or -1. Rows with empty sort
		// letters are skipped here, so a row mapped to '#' gets no header unless some row's sort
		// letters actually start with '#'.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			if (sortStr != null && sortStr.length() > 0 && sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
