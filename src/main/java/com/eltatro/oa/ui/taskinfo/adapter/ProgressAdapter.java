/*
 * Lists the processing history of a task, one row per TaskProcessModel with its formatted
 * operation time and a message line.
 */
package com.eltatro.oa.ui.taskinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.task.TaskProcessModel;

import java.util.List;

public class ProgressAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private Context context;
	private List<TaskProcessModel> showList;
	private LayoutInflater layoutInflater;

	public ProgressAdapter(Context context, List<TaskProcessModel> showList) {
		this.context = context;
		this.showList = showList;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps in the new list reference and redraws.
	 */
	public void notifyDataSetChanged(List<TaskProcessModel> showList) {
		this.showList = showList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public TaskProcessModel getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.oa_task_process_item, null);
			holder = new ViewHolder();

			holder.task_process_time = (TextView) convertView.findViewById(R.id.task_process_time);

			holder.task_process_content = (TextView) convertView.findViewById(R.id.task_process_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TaskProcessModel model = getItem(position);

		// The operation time is formatted through TimeUtil.formatTime before display.
		holder.task_process_time.setText(TimeUtil.formatTime(model.getOperateTime()));
		// The user name is wrapped in two single quotes on each side and followed by a space and
		// the message, giving ''name'' message.
		holder.task_process_content.setText("''" + model.getUserName() + "'' " + model.getMessage());
		return convertView;
	}

	class ViewHolder {

		public TextView task_process_time;
		public TextView task_process_content;
	}

}
