/*
 * Adapts a list of strings to a ListView with one string per row in a single TextView. A null list
 * is treated as empty.
 */
package com.eltatro.oa.ui.dbattendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;

import java.util.List;

/**
 * 收费说明列表：每行一段说明文字
 */
public class AttendanceShowBuyAdapter extends BaseAdapter {
	private List<String> showList;
	private LayoutInflater inflater;

	public AttendanceShowBuyAdapter(Context context, List<String> showList) {
		this.showList = showList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem is not asked for any position.
		return showList == null ? 0 : showList.size();
	}

	@Override
	public String getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_item;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dbattendance_layout_buy_listitem, null);
			tv_item = (TextView) convertView.findViewById(R.id.tv_item);
			// The TextView itself is the view tag, so recycled rows skip findViewById.
			convertView.setTag(tv_item);
		} else {
			tv_item = (TextView) convertView.getTag();
		}
		tv_item.setText(getItem(position));
		return convertView;
	}
}
