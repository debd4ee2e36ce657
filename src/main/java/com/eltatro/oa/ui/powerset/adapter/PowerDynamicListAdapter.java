/*
 * Lists permission-change records with the operator's avatar, name, content and time. The adapter
 * keeps its own list, filled from the constructor. notifyDataSetChanged(List) replaces that list
 * for a first page or refresh, and notifyDataAppendSetChanged(List) extends it with the next page.
 * Rows are recycled with a ViewHolder kept in the view tag.
 */
package com.eltatro.oa.ui.powerset.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.powerset.RightChangeRecordForListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限变更记录列表的适配器
 */
public class PowerDynamicListAdapter extends BaseAdapter {

	/**
	 * Final and owned by the adapter. Incoming lists are copied in with addAll, so later changes
	 * to a caller's list don't show until that list is passed again.
	 */
	private final List<RightChangeRecordForListModel> list = new ArrayList<RightChangeRecordForListModel>();
	private final LayoutInflater inflater;

	public PowerDynamicListAdapter(Context context, List<RightChangeRecordForListModel> list) {
		this.inflater = LayoutInflater.from(context);
		if (list != null) {
			this.list.addAll(list);
		}
	}

	/** 替换全部记录（第一页或刷新） */
	public void notifyDataSetChanged(List<RightChangeRecordForListModel> list) {
		this.list.clear();
		// A null list leaves the adapter empty rather than keeping the old records.
		if (list != null) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	/** 追加一页记录 */
	public void notifyDataAppendSetChanged(List<RightChangeRecordForListModel> list) {
		// A null page adds nothing, but the list still redraws.
		if (list != null) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RightChangeRecordForListModel getItem(int position) {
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
			// Inflated with parent and attachToRoot false so the item keeps its layout params.
			convertView = inflater.inflate(R.layout.powerset_layout_dynamic_listitem, parent, false);
			holder = new ViewHolder();
			holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RightChangeRecordForListModel model = list.get(position);
		SysApp.getApp().getImageLoader().displayImage(model.getLogoUrl(), holder.img_head, OptionsUtil.TaskMemberRounded());
		holder.tv_name.setText(model.getOpUserName());
		holder.tv_content.setText(model.getContent());
		holder.tv_time.setText(model.getCreatedTime());
		return convertView;
	}

	class ViewHolder {
		ImageView img_head;
		TextView tv_name, tv_content, tv_time;
	}
}
