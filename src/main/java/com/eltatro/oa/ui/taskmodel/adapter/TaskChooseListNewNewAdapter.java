/*
 * Backs a single-choice list of task template types where the choice is kept as the chosen model
 * object, not as a position. A row tap stores that row's model in chooseModel, forwards it to the
 * listener set with setClickByTypeListener as a TYPE_CLICK event, and redraws the list. getView
 * then checks the radio button only on the row whose model equals chooseModel.
 */
package com.eltatro.oa.ui.taskmodel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.task.TaskTplTypeForListModel;

import java.util.List;

public class TaskChooseListNewNewAdapter extends BaseAdapter {
	Context context;// 傳遞進來的上下文對象
	Boolean checkBool = false;
	List<TaskTplTypeForListModel> taskModelList;// list鏈表，存放需要在listview中顯示的數據
	List<String> departName;
	/**
	 * Current choice, which may be passed in as null for none; compared with equals, so the check
	 * follows the model even if its position in the list changes.
	 */
	TaskTplTypeForListModel chooseModel;
	private PublicClickByTypeListener clickByTypeListener;

	public TaskChooseListNewNewAdapter(Context context, List<TaskTplTypeForListModel> taskModelList, TaskTplTypeForListModel chooseModel) {
		this.context = context;
		this.taskModelList = taskModelList;
		this.chooseModel = chooseModel;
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
		// Captured as final so the click listener acts on this row's model, not on whatever a
		// recycled view shows later.
		final TaskTplTypeForListModel model = taskModelList.get(position);
		viewHolder.task_model_text.setText(model.getTypeName());
		viewHolder.task_linear_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {// 记录选中的模板并通知监听者
				chooseModel = model;

				// The listener is optional; without one the tap still moves the check mark.
				if (clickByTypeListener != null) {
					clickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, chooseModel, view);
				}
				notifyDataSetChanged();
			}
		});

		// Taps on the radio button itself are ignored; the row listener sets the choice.
		viewHolder.task_radio_bt.setClickable(false);// 将CompoundButton设置成不可点击
		// A null chooseModel leaves every row unchecked.
		if (chooseModel != null && chooseModel.equals(model)) {
			viewHolder.task_radio_bt.setChecked(true);
		} else {
			viewHolder.task_radio_bt.setChecked(false);
		}
		return convertView;
	}

	public void setClickByTypeListener(PublicClickByTypeListener clickByTypeListener) {
		this.clickByTypeListener = clickByTypeListener;
	}

	public final class ViewHolder {// 下面顯示的控件
		private TextView task_model_text;
		private RadioButton task_radio_bt;
		private LinearLayout task_linear_layout;
	}
}
