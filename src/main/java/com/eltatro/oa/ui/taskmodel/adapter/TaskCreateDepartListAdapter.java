/*
 * Backs a list of departments with one checkbox per row and keeps each row's checked state in
 * isCheckMap, keyed by list position. Both constructors fill the map with false, and the second
 * one then checks rows whose names appear in a given list. Callers read the result through
 * getCheckMap.
 */
package com.eltatro.oa.ui.taskmodel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.DeptModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskCreateDepartListAdapter extends BaseAdapter {

	List<DeptModel> tempList;

	Context context;
	Boolean checkBool = false;// 判断复选框是否被选定
	List<String> departName;
	int i;
	/**
	 * Holds an entry for each index present when configCheckMap last ran; getView unboxes the
	 * entry for its position.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	public TaskCreateDepartListAdapter(Context context,
			List<DeptModel> tempList) {
		super();
		this.context = context;
		this.tempList = tempList;
		configCheckMap(false);
	}

	public TaskCreateDepartListAdapter(Context context,
			List<DeptModel> tempList, List<String> departName) {
		super();
		this.context = context;
		this.tempList = tempList;
		this.departName = departName;

		configCheckMap(false);// 初始化checkBox值 默认全不选
		// 初始化checkBox值
		for (i = 0; i < tempList.size(); i++) {
			for (int j = 0; j < departName.size(); j++)
				if (tempList.get(i).getDeptName().equals(departName.get(j))) {
					isCheckMap.put(i, true);
				}

		}

	}

	/**
	 * 初始化checkBox值
	 * 
	 * @param checkBox
	 */
	public void configCheckMap(boolean checkBox) {
		for (int i = 0; i < tempList.size(); i++) {
			isCheckMap.put(i, checkBox);
		}

	}

	@Override
	public int getCount() {
		return tempList.size();
	}

	@Override
	public Object getItem(int pos) {
		return tempList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.oa_activity_app_nzl_task_department_listitem,
					parent, false);

			holder.textView = (TextView) convertView
					.findViewById(R.id.task_item_depart_name);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.task_depart_checkbox);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(tempList.get(position).getDeptName());

		// The listener is replaced before setChecked so that, on a recycled row, the state change
		// is recorded for this position and not for the row's previous one.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});

		holder.checkBox.setChecked(isCheckMap.get(position));

		return convertView;
	}

	/**
	 * 内部类
	 * 
	 * 
	 */
	public final class ViewHolder {
		private TextView textView;
		private CheckBox checkBox;
	} 

	/**
	 * Returns the live map, so later checkbox changes show up in it.
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}
}
