/*
 * Lists module feature names, one TextView per row, straight from a caller-owned list. The list is
 * held by reference and must not be null, since getCount reads its size directly.
 */
package com.eltatro.oa.ui.modulepay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;

import java.util.List;

/**
 * 模块详情里的功能列表（每项一个功能名称）
 */
public class ModulePayInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> list;

	public ModulePayInfoAdapter(Context context, List<String> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated once with no parent and reused after that; tv_function is looked
			// up on each bind because no view holder is kept.
			convertView = inflater.inflate(R.layout.modulepay_layout_info_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_function)).setText(getItem(position));
		return convertView;
	}
}
