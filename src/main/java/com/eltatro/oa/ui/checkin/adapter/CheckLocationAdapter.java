/*
 * Backs the list of places a user can pick as a check-in address, holding Baidu PoiInfo entries
 * and showing each one as a name plus an optional address line. Callers feed it through the two
 * append methods, which can clear the list first, and each call then refreshes the view.
 */
package com.eltatro.oa.ui.checkin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.eltatro.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择签到地址的列表：第一行为定位点，其后为周边地点
 */
public class CheckLocationAdapter extends BaseAdapter {
	/**
	 * This is the same list object the caller passed in, so clearing or appending here also
	 * changes the caller's list.
	 */
	private List<PoiInfo> list;
	private LayoutInflater inflater;

	public CheckLocationAdapter(Context context, ArrayList<PoiInfo> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 追加一个地点；isClear为true时先清空（新的定位点）
	 */
	public void notifyAppendDataSetChanged(PoiInfo info, boolean isClear) {
		if (isClear)
			list.clear();
		if (info != null)
			list.add(info);
		// Refreshes even when nothing was added, so a clear with a null info still empties the
		// view.
		notifyDataSetChanged();
	}

	/**
	 * 追加多个地点；isClear为true时先清空
	 */
	public void notifyAppendDataSetChanged(List<PoiInfo> infos, boolean isClear) {
		if (isClear)
			list.clear();
		if (infos != null)
			list.addAll(infos);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PoiInfo getItem(int position) {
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
			// Inflates with a null parent and tags the row with its holder, so recycled rows skip
			// the findViewById calls.
			convertView = inflater.inflate(R.layout.checkin_layout_location_listitem, null);
			holder = new ViewHolder();
			holder.tv_location_name = (TextView) convertView.findViewById(R.id.tv_location_name);
			holder.tv_location_address = (TextView) convertView.findViewById(R.id.tv_location_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PoiInfo info = getItem(position);
		holder.tv_location_name.setText(info.name);
		holder.tv_location_address.setText(TextUtils.isEmpty(info.address) ? "" : info.address);
		// Rows without an address hide the second line entirely instead of leaving a blank gap.
		holder.tv_location_address.setVisibility(TextUtils.isEmpty(info.address) ? View.GONE : View.VISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView tv_location_name;
		TextView tv_location_address;
	}
}
