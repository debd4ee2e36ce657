/*
 * Lists a user's devices, each row with a name, a first punch-card time and a checkbox, and lets
 * the user tick any number of rows. Tick state lives in a map keyed by row position, seeded from
 * each model's isChecked() when the adapter is built. Tapping a row flips that entry and redraws
 * the list. getCheckList() reads the map back to return the ticked models in list order.
 */
package com.eltatro.oa.ui.dbattendance.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.attendance.UtdUserDeviceInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceShebeiDetailAdapter extends BaseAdapter {

	/**
	 * Maps row position to ticked state. Toggling changes only this map, never the
	 * UtdUserDeviceInfoModel objects, so getCheckList() is where the result is read.
	 */
	private Map<Integer,Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	public Context context;
	private LayoutInflater inflater;
	public List<UtdUserDeviceInfoModel> list;
	public onDeviceItemClicklistener deviceClick;

	public AttendanceShebeiDetailAdapter(Context context,
			List<UtdUserDeviceInfoModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		configCheckMap();
	}

	/**
	 * Copies each model's isChecked() into the map by index, and an empty list leaves the map
	 * empty. Positions added to the list later get no entry until this runs again.
	 */
	public void configCheckMap() {
		for (int i = 0; i < list.size(); i++) {
			isCheckMap.put(i, list.get(i).isChecked());
		}
	}

	/**
	 * Flips the stored state for one row, so true at position 2 becomes false. A position with no
	 * entry is left unchanged.
	 */
	public void radioChecked(int position) {
		if (isCheckMap.containsKey(position)) {
			boolean flag = isCheckMap.get(position);
			if (flag) {
				isCheckMap.put(position, false);
			} else {
				isCheckMap.put(position, true);
			}
		} 
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dbattendance_layout_other_set_shebei_detail_item, null);
			viewHolder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			viewHolder.shebei_user_name = (TextView) convertView.findViewById(R.id.shebei_user_name);
			viewHolder.shebei_time = (TextView) convertView.findViewById(R.id.shebei_time);
			viewHolder.shebei_checkbox = (CheckBox) convertView.findViewById(R.id.shebei_checkbox);
			viewHolder.layout_line_bottom = (LinearLayout) convertView.findViewById(R.id.layout_line_bottom);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		UtdUserDeviceInfoModel model = list.get(position);
		if (position ==  list.size() - 1) {
			// 最后一个item不显示底部分隔线
			viewHolder.layout_line_bottom.setVisibility(View.GONE);
		} else {
			viewHolder.layout_line_bottom.setVisibility(View.VISIBLE);
		}

		viewHolder.shebei_user_name.setText(model.getDeviceName());
		viewHolder.shebei_time.setText("首次打卡时间:" + TimeUtil.getDeviceTime(model.getFirstPunchCardTime()));
		
		// The listener captures this call's final position, and a recycled view gets a new
		// listener on every bind. The redraw lets the checkbox pick up the flipped value.
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				/*** 既可以单选，也可以取消单选 ***/
				radioChecked(position);
				notifyDataSetChanged();
			}
		});

		// The checkbox is set from the map on every bind, so a reused view shows the state of its
		// current row.
		viewHolder.shebei_checkbox.setChecked(isCheckMap.get(position));
		
		return convertView;
	}

	private class ViewHolder {
		LinearLayout layout_item;
		TextView shebei_user_name;
		TextView shebei_time;
		CheckBox shebei_checkbox;
		LinearLayout layout_line_bottom;
	}

	/*** 返回选中的 ***/
	public List<UtdUserDeviceInfoModel> getCheckList() {
		// Walks the list in order and keeps the rows whose map entry is true. A row with no entry
		// counts as unticked.
		List<UtdUserDeviceInfoModel> list2 = new ArrayList<UtdUserDeviceInfoModel>();
		for (int i = 0; i < list.size(); i++) {
			if (isCheckMap.containsKey(i)) {
				boolean flag = isCheckMap.get(i);
				if (flag) {
					list2.add(list.get(i));
				}
			}
		}
		return list2;
	}
	
	public interface onDeviceItemClicklistener {
		void onDeviceItemClick(UtdUserDeviceInfoModel model);
	}
	
	public void setDeviceClick(onDeviceItemClicklistener onDeviceItemClick) {
		this.deviceClick = onDeviceItemClick;
	}
}
