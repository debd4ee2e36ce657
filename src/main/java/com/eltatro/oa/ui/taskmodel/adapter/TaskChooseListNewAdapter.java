/*
 * Backs a single-choice list of task template types: each row shows a type name beside a radio
 * button, and tapping a row stores its position in index and redraws so only that row shows
 * checked. Tapping the first row closes the chooser through TaskChooseModelActivity's static
 * instance. Tapping any other row starts TaskCreateOrReadActivity with the chosen type id and
 * name, the project and friend ids, and, for a contact or client crmType, the matching related ids
 * given at construction. isCheckMap is filled with false per position at construction and returned
 * by getCheckMap.
 */
package com.eltatro.oa.ui.taskmodel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskmodel.TaskChooseModelActivity;
import com.eltatro.oa.ui.taskmodel.TaskCreateOrReadActivity;
import com.eltatro.oa.util.doman.task.TaskTplTypeForListModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskChooseListNewAdapter extends BaseAdapter {
	Context context;// 傳遞進來的上下文對象
	Boolean checkBool = false;
	int i;
	List<TaskTplTypeForListModel> taskModelList;// list鏈表，存放需要在listview中顯示的數據
	List<String> departName;
	/**
	 * Position of the last tapped row; -1 matches no position, so no radio button is checked until
	 * a tap.
	 */
	private int index = -1;
	/**
	 * Keyed by row position; configCheckMap fills keys 0 to size-1, so rows added to the list
	 * later have no entry until it runs again.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	public TaskChooseListNewAdapter(Context context, List<TaskTplTypeForListModel> taskModelList, String projectId, String friendId, String crmType,
			String RelatedContactIds, String RelatedClientIds) {
		this.context = context;
		this.taskModelList = taskModelList;
		// Runs before the id fields are assigned, but it only needs taskModelList, which is set on
		// the line above.
		configCheckMap(false);
		this.projectId = projectId;
		this.friendId = friendId;
		this.crmType = crmType;
		this.RelatedContactIds = RelatedContactIds;
		this.RelatedClientIds = RelatedClientIds;
	}
	
	String projectId;
	private String friendId;
	private String crmType;
	private String RelatedContactIds;
	private String RelatedClientIds;

	/** 將所有條目的選中狀態設為指定值 **/
	public void configCheckMap(boolean b) {
		for (int i = 0; i < taskModelList.size(); i++) {
			isCheckMap.put(i, b);
		}
	}

	@Override
	public int getCount() {// 設置listview顯示的條數，與list鏈表中的個數一致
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
		if (convertView == null) {// 爲了加快速度，對其進行設置緩存
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.oa_nzl_main_view_task_model_list_item_view2, parent, false);
			viewHolder.task_linear_layout = (LinearLayout) convertView.findViewById(R.id.task_linear_layout);
			viewHolder.task_model_text = (TextView) convertView.findViewById(R.id.task_model_text);
			viewHolder.task_radio_bt = (RadioButton) convertView.findViewById(R.id.task_radio_bt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reset on every bind because a recycled row still shows the name of the position it last
		// held.
		viewHolder.task_model_text.setText(taskModelList.get(position).getTypeName());

		// A new listener is set on each bind so the captured position matches this row even when
		// the view is recycled.
		viewHolder.task_linear_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				index = position;
				if (position == 0) {// 第一條直接關閉選擇頁面
					// The first entry acts as a close option and opens nothing; it depends on
					// TaskChooseModelActivity.instance being set.
					TaskChooseModelActivity.instance.finish();
				} else {
					Intent intent = new Intent(context, TaskCreateOrReadActivity.class);
					intent.putExtra("fileMode_list", TaskChooseModelActivity.instance.fileMode_docList);
					// Prefixed with an empty string so the extra is stored as a String.
					intent.putExtra("modelId", "" + taskModelList.get(position).getTypeId());
					intent.putExtra("TypeName", taskModelList.get(position).getTypeName());
					intent.putExtra("projectId", projectId);
					intent.putExtra("friendlyentId", friendId);
					// Only the values lianxiren and kehu add extras; an empty, null or other
					// crmType sends only the common extras.
					if (!TextUtils.isEmpty(crmType)) {
						if (crmType.equals("lianxiren")) {
							intent.putExtra("crmType", "lianxiren");
							intent.putExtra("RelatedContactIds", RelatedContactIds);
						} else if (crmType.equals("kehu")) {
							intent.putExtra("crmType", "kehu");
							intent.putExtra("RelatedClientIds", RelatedClientIds);
						}
					}
					context.startActivity(intent);
				}
				// Redraws every row so the radio check moves from the old index to the new one.
				notifyDataSetChanged();
			}
		});

		// Taps on the radio button itself are ignored, so the row listener alone decides the
		// checked state.
		viewHolder.task_radio_bt.setClickable(false);// 将CompoundButton设置成不可点击
		// Set both ways on every bind so a recycled view does not keep a stale check.
		if (index == position) {
			viewHolder.task_radio_bt.setChecked(true);
		} else {
			viewHolder.task_radio_bt.setChecked(false);
		}
		return convertView;
	}

	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public final class ViewHolder {// 下面顯示的控件
		private TextView task_model_text;
		private RadioButton task_radio_bt;
		private LinearLayout task_linear_layout;
	}
}
