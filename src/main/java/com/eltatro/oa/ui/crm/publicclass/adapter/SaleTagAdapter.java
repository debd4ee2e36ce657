/*
 * Lists record-type tags for the sales-record screen, each as a TextView built in code with 12dp
 * padding, 15sp dark-grey text and the tag's name.
 */
package com.eltatro.oa.ui.crm.publicclass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.util.doman.crm.CrmTagValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 写销售记录时选择记录类型的标签列表
 */
public class SaleTagAdapter extends BaseAdapter {

	private Context context;
	private List<CrmTagValueModel> list;

	public SaleTagAdapter(Context context, List<CrmTagValueModel> list) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.list = list == null ? new ArrayList<CrmTagValueModel>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CrmTagValueModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps its padding, size and colour, so only its text is set again.
		TextView text = (TextView) convertView;
		if (text == null) {
			// 12dp in pixels depends on density: at 3.0 the padding is 36 pixels on each side.
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
			text = new TextView(context);
			text.setPadding(pad, pad, pad, pad);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			text.setTextColor(Color.parseColor("#333333"));
		}
		text.setText(getItem(position).getName());
		return text;
	}
}
