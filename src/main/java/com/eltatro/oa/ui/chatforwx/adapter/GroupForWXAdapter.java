/*
 * Lists WeChat groups with logo, name, member count and an expired marker, and highlights the
 * search term from setOldTxt within names. The adapter keeps the caller's list object and edits it
 * in place: notifyDataSetChanged(List) clears it and copies in the new entries, and getList
 * returns that same object.
 */
package com.eltatro.oa.ui.chatforwx.adapter;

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
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.chatforwx.GroupWxListModel;

import java.util.List;

/**
 * 微信群列表适配器；搜索时用 setOldTxt 高亮匹配的文字
 */
public class GroupForWXAdapter extends BaseAdapter {

	private Context context;
	private List<GroupWxListModel> list;
	private String oldTxt = "";

	public GroupForWXAdapter(Context context, List<GroupWxListModel> list) {
		this.context = context;
		// The list is kept as given, not copied, so the caller and the adapter share it.
		this.list = list;
	}

	public List<GroupWxListModel> getList() {
		return list;
	}

	/**
	 * 替换列表内容并刷新
	 */
	public void notifyDataSetChanged(List<GroupWxListModel> newList) {
		// clear followed by addAll keeps the same list object; a null newList leaves it empty.
		list.clear();
		if (newList != null)
			list.addAll(newList);
		notifyDataSetChanged();
	}

	public void setOldTxt(String oldTxt) {
		this.oldTxt = oldTxt == null ? "" : oldTxt;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GroupWxListModel getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.chatforwx_item_group, parent, false);
			holder = new ViewHolder();
			holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupWxListModel model = list.get(position);
		String name = model.getName() == null ? "" : model.getName();
		if (!TextUtils.isEmpty(oldTxt) && name.contains(oldTxt)) {
			// Escaping both sides keeps the term aligned with the encoded name. For example, the
			// term "<a" is matched as "&lt;a" and wrapped in the highlight tag.
			holder.tv_name.setText(Html.fromHtml(TextUtils.htmlEncode(name).replace(TextUtils.htmlEncode(oldTxt), "<font color='#00a6e4'>" + TextUtils.htmlEncode(oldTxt) + "</font>")));
		} else {
			holder.tv_name.setText(name);
		}
		// For example, 12 members in an expired group read "12人 已过期".
		holder.tv_count.setText(model.getMemberCount() + "人" + (model.isWxGroupExpired() ? " 已过期" : ""));
		// The logo is loaded through the app-wide image loader into the recycled view for this
		// row.
		SysApp.getApp().getImageLoader().displayImage(model.getLogoUrl(), holder.img_icon, OptionsUtil.TaskMember());
		return convertView;
	}

	private class ViewHolder {
		ImageView img_icon;
		TextView tv_name;
		TextView tv_count;
	}
}
