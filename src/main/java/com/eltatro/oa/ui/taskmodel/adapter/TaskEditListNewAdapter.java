/*
 * Shows task templates with their department names in one of two modes, chosen by
 * SHOW_OR_REMOVE_CHECKBOX through reference. In mode 0 the checkbox column is hidden; tapping an
 * editable row opens TaskCreateModelActivity for that template, and tapping any other row shows a
 * toast. In mode 1 the checkboxes are shown and a row tap toggles that position in isCheckMap.
 * isCheckMap holds one Boolean per position, starts false from configCheckMap, is written by row
 * taps and checkbox changes, and is returned by getCheckMap so the caller can read the selection.
 */
package com.eltatro.oa.ui.taskmodel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskmodel.TaskCreateModelActivity;
import com.eltatro.oa.util.doman.task.TaskTplTypeForListModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskEditListNewAdapter extends BaseAdapter {
	Context context;// 传递进来的上下文对象
	Boolean checkBool = false;
	int i;
	List<TaskTplTypeForListModel> taskModelList;// list链表，存放需要在listview中显示的数据
	List<String> departName;
	int SHOW_OR_REMOVE_CHECKBOX;// 用来进行条件判断，如果为0，则为编辑，如果为1，则显示复选框进行多选
	/**
	 * Last position toggled in mode 1; used only as the key for that toggle.
	 */
	private int index = -1;
	private boolean isCanShow;
	/**
	 * getView unboxes the entry for each position it binds, so configCheckMap must have covered
	 * every index in the list.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	public TaskEditListNewAdapter(Context context, List<TaskTplTypeForListModel> taskModelList) {
		this.context = context;
		this.taskModelList = taskModelList;
		configCheckMap(false);
	}

	/** 将所有条目的选中状态设为指定值 **/
	public void configCheckMap(boolean b) {
		for (int i = 0; i < taskModelList.size(); i++) {
			isCheckMap.put(i, b);
		}
	}

	/**
	 * A value other than 0 or 1 leaves checkbox visibility and text colour as they were on a
	 * recycled view and makes row taps do nothing.
	 */
	public void reference(int SHOW_OR_REMOVE_CHECKBOX) {// 切换显示模式并刷新
		this.SHOW_OR_REMOVE_CHECKBOX = SHOW_OR_REMOVE_CHECKBOX;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {// 设置listview显示的条数，与list链表中的个数一致
		return taskModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return taskModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder viewHolder;
		// The greyButton test casts the tag, so every convertView must be one this adapter built;
		// the grey drawable is only ever set and never cleared on a reused view.
		if (convertView == null || (((ViewHolder) convertView.getTag()).greyButton && taskModelList.get(position).isIsEditable())) {// 为了加快速度，对其进行设置缓存
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.task_activity_model_2_listitem, parent, false);
			viewHolder.task_item_layout = (LinearLayout) convertView.findViewById(R.id.task_item_layout);
			viewHolder.layout_checkbox = (LinearLayout) convertView.findViewById(R.id.layout_checkbox);
			viewHolder.task_model_name = (TextView) convertView.findViewById(R.id.task_model_name);
			viewHolder.task_model_depart = (TextView) convertView.findViewById(R.id.task_model_depart);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.task_depart_checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.task_model_name.setText(taskModelList.get(position).getTypeName());

		String departList = "";
		// Names are joined with 、 and the last one is cut off: departments A and B give A、B、 and
		// then A、B. An empty list leaves the text empty, and the cut is skipped so substring never
		// gets -1.
		if (taskModelList.get(position).getDeptList().size() != 0) {// 部门为空时不截取末尾的顿号
			for (int i = 0; i < taskModelList.get(position).getDeptList().size(); i++) {
				departList += taskModelList.get(position).getDeptList().get(i).getDeptName() + "、";
			}
			departList = departList.substring(0, departList.length() - 1);
		}

		viewHolder.task_model_depart.setText(departList);

		/** 点击条目：编辑模式下打开模板，多选模式下切换选中状态 **/
		viewHolder.task_item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SHOW_OR_REMOVE_CHECKBOX == 0) {// 编辑模式
					// Editability is checked at tap time; the type id goes into the Intent as a
					// String.
					if (taskModelList.get(position).isIsEditable()) {
						Intent intent = new Intent(context, TaskCreateModelActivity.class);
						intent.putExtra("modelTypeId", "" + taskModelList.get(position).getTypeId());
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "您没有权限编辑此任务模板，谢谢！", Toast.LENGTH_SHORT).show();
					}
				} else if (SHOW_OR_REMOVE_CHECKBOX == 1) {// 多选模式
					// 设置从选中到不选中之间的切换
					index = position;
					// Flips the stored state and redraws; the CheckBox then takes the new value
					// from isCheckMap in getView.
					if (isCheckMap.get(position)) {
						isCheckMap.put(index, false);
					} else {
						isCheckMap.put(index, true);
					}
					notifyDataSetChanged();
				}
			}
		});

		/** CheckBox的监听事件，记录对应位置的选中状态 **/
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});

		// Restores the stored state for this position; this fires the listener just attached,
		// which writes back the same value.
		viewHolder.checkBox.setChecked(isCheckMap.get(position));

		if (SHOW_OR_REMOVE_CHECKBOX == 0) {
			// Mode 0 hides the checkbox column and uses only text colour to show which rows can be
			// edited.
			viewHolder.layout_checkbox.setVisibility(View.GONE);
			if (taskModelList.get(position).isIsEditable()) {
				viewHolder.task_model_name.setTextColor(Color.rgb(44, 44, 44));
			} else {
				viewHolder.task_model_name.setTextColor(Color.rgb(206, 206, 206));
			}
		} else if (SHOW_OR_REMOVE_CHECKBOX == 1) {
			viewHolder.layout_checkbox.setVisibility(View.VISIBLE);
			if (taskModelList.get(position).isIsEditable()) {
				viewHolder.task_model_name.setTextColor(Color.rgb(44, 44, 44));
				// Only editable rows are made clickable here; a view that had the grey drawable is
				// inflated afresh above for an editable row.
				viewHolder.checkBox.setClickable(true);
			} else {
				viewHolder.task_model_name.setTextColor(Color.rgb(206, 206, 206));
				// The grey drawable is kept for the life of this view, which greyButton records.
				viewHolder.checkBox.setButtonDrawable(R.drawable.renwumoban_duoxuanborder_default);
				viewHolder.greyButton = true;
				// With the listener attached, this also writes false into isCheckMap, so a
				// non-editable row stays unselected in mode 1 even after a row tap toggles it to
				// true.
				viewHolder.checkBox.setChecked(false);
			}
		}
		return convertView;
	}

	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public final class ViewHolder {// 下面显示的控件
		private TextView task_model_name;
		private TextView task_model_depart;
		private CheckBox checkBox;
		private LinearLayout task_item_layout;
		private LinearLayout layout_checkbox;
		/**
		 * False on each new holder and set true only when the grey drawable is applied; it is
		 * never reset for that view.
		 */
		private boolean greyButton;
	}
}
