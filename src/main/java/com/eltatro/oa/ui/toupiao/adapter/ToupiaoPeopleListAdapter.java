/*
 * Shows a checkable list of departments and keeps the ticks in a map from row position to Boolean,
 * which callers read through getCheckMap. Both constructors fill the map with false for each row.
 * The three-argument constructor then ticks every row whose department name equals one of the
 * given names. Tapping the row layout flips the map entry and redraws, and the checkbox listener
 * writes its state back to the same map.
 */
package com.eltatro.oa.ui.toupiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.DeptModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToupiaoPeopleListAdapter extends BaseAdapter {

	Context context;
	List<DeptModel> tempList;
	// 初始化，设置所有item都为未选择
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	private int index = -1;
	List<String> departName;
	int i;
	Boolean checkBool = false;

	public ToupiaoPeopleListAdapter(Context context, List<DeptModel> tempList) {
		this.context = context;
		this.tempList = tempList;
		configCheckMap(false);

	}

	public ToupiaoPeopleListAdapter(Context context, List<DeptModel> tempList, List<String> departName) {
		this.context = context;
		this.tempList = tempList;
		this.departName = departName;
		configCheckMap(false);
		// Uses exact String.equals matching; a name repeated in departName just ticks the same row
		// again.
		for (i = 0; i < tempList.size(); i++) {

			for (int j = 0; j < departName.size(); j++) {
				if (tempList.get(i).getDeptName().equals(departName.get(j))) {
					isCheckMap.put(i, true);
				}

			}
		}

	}

	/**
	 * Overwrites every entry. getView unboxes isCheckMap.get(position), so every position in
	 * tempList needs an entry, and this must run again if the list grows.
	 */
	public void configCheckMap(boolean bool) {
		for (int i = 0; i < tempList.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}

	@Override
	public int getCount() {
		return tempList.size();
	}

	@Override
	public Object getItem(int position) {
		return tempList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(context);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.toupiao_listitem_people, parent, false);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.task_item_depart_name);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.task_depart_checkbox);
			viewHolder.toupiao_depart_layout = (LinearLayout) convertView.findViewById(R.id.toupiao_depart_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.textView.setText(tempList.get(position).getDeptName());

		// Flips the entry for the tapped position. notifyDataSetChanged then rebinds the rows, so
		// the checkbox shows the new value.
		viewHolder.toupiao_depart_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				index = position;
				if (isCheckMap.get(position)) {
					isCheckMap.put(index, false);
				} else {
					isCheckMap.put(index, true);
				}

				notifyDataSetChanged();
			}
		});

		// Set before setChecked so that, on a recycled view, the change fires this position's
		// listener, not the previous row's. That listener only writes back the value just read.
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});

		viewHolder.checkBox.setChecked(isCheckMap.get(position));

		return convertView;
	}

	public final class ViewHolder {

		private TextView textView;
		private LinearLayout toupiao_depart_layout;
		private CheckBox checkBox;
	}

	/**
	 * Returns the live map, not a copy; its keys are positions in tempList.
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

}
