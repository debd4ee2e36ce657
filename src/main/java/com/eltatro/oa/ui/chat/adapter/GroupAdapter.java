/*
 * Lists the user's chat groups with a fixed group icon and the group name. When a search term is
 * set through setOldTxt, each place it occurs in a name is drawn in the highlight colour.
 * setOldTxt triggers no redraw, so callers set the term and then pass the filtered list to
 * notifyDataSetChanged(List); a null list becomes empty.
 */
package com.eltatro.oa.ui.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.chat.GroupListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组列表；搜索时用 setOldTxt 高亮匹配的文字
 */
public class GroupAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<GroupListModel> list;
	private String oldTxt = "";

	public GroupAdapter(Context context, List<GroupListModel> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list == null ? new ArrayList<GroupListModel>() : list;
	}

	public void notifyDataSetChanged(List<GroupListModel> newList) {
		list = newList == null ? new ArrayList<GroupListModel>() : newList;
		notifyDataSetChanged();
	}

	public void setOldTxt(String oldTxt) {
		// Null becomes empty, which turns highlighting off.
		this.oldTxt = oldTxt == null ? "" : oldTxt;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GroupListModel getItem(int position) {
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
			convertView = inflater.inflate(R.layout.chat_group_list_item, parent, false);
			holder = new ViewHolder();
			holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupListModel model = getItem(position);
		String name = model.getName() == null ? "" : model.getName();
		if (!TextUtils.isEmpty(oldTxt) && name.contains(oldTxt)) {
			// The name and the term are both HTML-escaped before replace, so markup in a name
			// can't leak into Html.fromHtml and the match still lines up. For example, name "A&B"
			// with term "&" becomes "A&amp;B", and every "&amp;" is wrapped in the font tag.
			holder.tv_name.setText(Html.fromHtml(TextUtils.htmlEncode(name).replace(TextUtils.htmlEncode(oldTxt),
					"<font color='#00a6e4'>" + TextUtils.htmlEncode(oldTxt) + "</font>")));
		} else {
			holder.tv_name.setText(name);
		}
		holder.img_icon.setImageResource(R.drawable.chat_group_bg);
		return convertView;
	}

	private class ViewHolder {
		ImageView img_icon;
		TextView tv_name;
	}
}
