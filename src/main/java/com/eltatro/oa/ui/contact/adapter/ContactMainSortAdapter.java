/*
 * Shows a contact list that was sorted beforehand, with a letter header above the first row of
 * each letter group, and supports fast scrolling through SectionIndexer. Sections are the
 * upper-cased first character of each item's sort letters. Items are UserBasicModel or, otherwise,
 * UserModel.
 */
package com.eltatro.oa.ui.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.more.UserBasicModel;

import java.util.List;

/**
 * 通讯录同事列表（已按拼音排序），每个字母的第一行显示字母标题。
 * 列表项是 UserBasicModel 或 UserModel。
 */
public class ContactMainSortAdapter extends BaseListAdapter implements SectionIndexer {

	/**
	 * Any element that is not a UserBasicModel is cast to UserModel, so any other type fails at
	 * bind time.
	 */
	private List<?> list;

	public ContactMainSortAdapter(Context mContext, List<?> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 过滤后刷新列表
	 */
	public void updateListView(List<?> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged(List<?> list) {
		updateListView(list);
	}

	@Override
	public int getCount() {
		// A null list shows as empty, though getItem and getView still need a non-null list.
		return list == null ? 0 : list.size();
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
		Object mContent = list.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_main_sort_item, null);
			viewHolder.contact_list_tv_letter = (TextView) convertView.findViewById(R.id.contact_list_tv_letter);
			viewHolder.contact_list_item_headimg = (ImageView) convertView.findViewById(R.id.contact_list_item_headimg);
			viewHolder.contact_list_tv_name = (TextView) convertView.findViewById(R.id.contact_list_tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A row shows its header only when it is the first row of its section. For example, with
		// sort letters "A", "A", "B", rows 0 and 2 show headers and row 1 does not.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.contact_list_tv_letter.setVisibility(View.VISIBLE);
			viewHolder.contact_list_tv_letter.setText(sortLetters(position));
		} else {
			viewHolder.contact_list_tv_letter.setVisibility(View.GONE);
		}
		String imgUrl;
		if (mContent instanceof UserBasicModel) {
			viewHolder.contact_list_tv_name.setText(((UserBasicModel) mContent).getName());
			imgUrl = ((UserBasicModel) mContent).getImgUrl();
		} else {
			viewHolder.contact_list_tv_name.setText(((UserModel) mContent).getName());
			imgUrl = ((UserModel) mContent).getLogoUrl();
		}
		// Every row loads its avatar through the shared loader with rounded options, whichever
		// model type it holds.
		imageLoader.displayImage(imgUrl, viewHolder.contact_list_item_headimg, OptionsUtil.TaskMemberRounded());
		return convertView;
	}

	private String sortLetters(int position) {
		Object o = list.get(position);
		return o instanceof UserBasicModel ? ((UserBasicModel) o).getSortLetters() : ((UserModel) o).getSortLetters();
	}

	class ViewHolder {
		TextView contact_list_tv_letter;
		ImageView contact_list_item_headimg;
		TextView contact_list_tv_name;
	}

	@Override
	public Object[] getSections() {
		// No section objects are offered; only the position and section lookups are used.
		return null;
	}

	/**
	 * 条目所在分组：排序字母的首字符
	 */
	@Override
	public int getSectionForPosition(int position) {
		String letters = sortLetters(position);
		// The section is a character code: for example, "b" gives 'B' (66), and missing letters
		// give '#' (35).
		return letters == null || letters.length() == 0 ? '#' : letters.toUpperCase().charAt(0);
	}

	/**
	 * 分组第一次出现的位置，没有时为-1
	 */
	@Override
	public int getPositionForSection(int section) {
		// This is a linear scan from the top, so each header check in getView walks the list up to
		// the section's first row.
		for (int i = 0; i < getCount(); i++) {
			String letters = sortLetters(i);
			if (letters != null && letters.length() > 0 && letters.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
