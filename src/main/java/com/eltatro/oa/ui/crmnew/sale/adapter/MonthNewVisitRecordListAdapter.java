/*
 * Drives a single-choice list of plain strings, with each string shown as its row's title. A
 * checkbox is ticked only on the row whose position equals choosePosition. Tapping a row makes it
 * the chosen one, redraws every visible row, and hands the string to the listener if one is set.
 */
package com.eltatro.oa.ui.crmnew.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;

import java.util.List;

public class MonthNewVisitRecordListAdapter extends BaseAdapter {
	private class ViewHolder {
		View layout_item;
		CheckBox checkBox_choose_state;
		TextView tv_title, tv_content;
	}

	private Context context;
	private LayoutInflater inflater;
	private List<String> list;
	/**
	 * -1 marks that nothing is chosen, since no position can equal it.
	 */
	private int choosePosition = -1;
	private PublicClickByTypeListener publicClickByTypeListener;

	public MonthNewVisitRecordListAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parentView) {
		ViewHolder viewHolder;
		// Inflation and lookups run only for a fresh row; a recycled row returns its cached holder
		// through getTag.
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.crmnew_layout_customerchoose_listitem, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);
			viewHolder.checkBox_choose_state = (CheckBox) contentView.findViewById(R.id.checkBox_choose_state);
			viewHolder.tv_title = (TextView) contentView.findViewById(R.id.tv_title);
			viewHolder.tv_content = (TextView) contentView.findViewById(R.id.tv_content);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		final String model = list.get(position);
		// This is assigned on every bind so that recycled rows do not keep a stale tick.
		viewHolder.checkBox_choose_state.setChecked(position == choosePosition);
		// For a String, toString() returns the string itself; a null entry would throw
		// NullPointerException here.
		String title = model.toString();
		viewHolder.tv_title.setText(title);
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// The listener, rebuilt on each bind, captures the final position, so a tap always
				// selects the row's current index.
				choosePosition = position;
				// The redraw moves the tick: the old row unticks and the tapped row ticks.
				notifyDataSetChanged();
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, paramView);
				}
			}
		});
		return contentView;
	}

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}
}
