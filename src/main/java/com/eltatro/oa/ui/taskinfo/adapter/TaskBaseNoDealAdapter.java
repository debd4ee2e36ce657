/*
 * Lists task messages, drawing each with the notice layout and a text built from its status, and
 * hands a tapped message to the single listener the caller sets. Every row uses the same layout,
 * so a recycled view's tag is always a TaskNoticeViewHolder and is reused without a type check.
 */
package com.eltatro.oa.ui.taskinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.task.MsgForTaskList;

import java.util.ArrayList;
import java.util.List;

public class TaskBaseNoDealAdapter extends BaseAdapter {

	protected Context context;

	protected LayoutInflater layoutInflater;

	protected int curPosition = -1;

	protected List<MsgForTaskList> showList = null;

	public ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	private TaskBaseNoDealAdapterListener listener;

	/**
	 * A null list is replaced by an empty ArrayList. A non-null one is kept by reference, so
	 * appends also change the caller's list.
	 */
	public TaskBaseNoDealAdapter(Context context, List<MsgForTaskList> showList) {
		this.showList = (showList == null) ? new ArrayList<MsgForTaskList>()
				: showList;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public void notifyDataSetChanged(List<MsgForTaskList> showList) {
		this.showList = (showList == null) ? new ArrayList<MsgForTaskList>()
				: showList;
		this.notifyDataSetChanged();
	}

	/**
	 * A null batch is ignored and no redraw happens.
	 */
	public void notifyAppendDataSetChanged(List<MsgForTaskList> tempList) {
		if (tempList != null) {
			showList.addAll(tempList);
			notifyDataSetChanged();
		}
	}

	public List<MsgForTaskList> getShowList() {
		return showList;
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public MsgForTaskList getItem(int position) {
		// Positions at or past the end give null.
		return (position < getCount()) ? showList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retView = null;

		TaskNoticeViewHolder tn_holder = null;

		if (convertView == null) {
			tn_holder = new TaskNoticeViewHolder();
			convertView = initNoticeHolder(tn_holder);
			convertView.setTag(tn_holder);
		} else {
			tn_holder = (TaskNoticeViewHolder) convertView.getTag();
		}
		final MsgForTaskList item = getItem(position);
		// Status "2" gets the new-assignment wording with the accept prompt. Any other status,
		// null included, gets the completed-task wording with the confirm prompt.
		if ("2".equals(item.getStatus())) {
			tn_holder.task_tv_content.setText(item.getUserName() + "指派了您新任务--");
			tn_holder.task_tv_oper.setText("请受理");
		} else {
			tn_holder.task_tv_content.setText(item.getUserName() + "完成了您指派的任务--");
			tn_holder.task_tv_oper.setText("请确认");
		}
		// The time comes from the message's creation time, not from a last-update time.
		tn_holder.task_tv_time.setText(TimeUtil.getTime(item.getCreatedTime()));
		// This is replaced on every bind so a recycled row reports the message it now shows.
		tn_holder.task_rly_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(item);
				}
			}
		});

		retView = convertView;

		return retView;
	}

	protected View initNoticeHolder(TaskNoticeViewHolder holder) {
		// This uses the same layout and view ids that TaskBaseAdapter.initNoticeHolder reads. This
		// class extends BaseAdapter directly, so it inflates them itself.
		View convertView = layoutInflater.inflate(
				R.layout.oa_main_task_adapter_notice_item, null);

		holder.task_rly_item = (RelativeLayout) convertView
				.findViewById(R.id.task_rly_member_info);
		holder.task_iv_icon = (ImageView) convertView
				.findViewById(R.id.task_iv_icon);
		holder.task_tv_content = (TextView) convertView
				.findViewById(R.id.task_tv_content);
		holder.task_tv_oper = (TextView) convertView
				.findViewById(R.id.task_tv_oper);
		holder.task_tv_time = (TextView) convertView
				.findViewById(R.id.task_tv_time);

		return convertView;
	}

	public void setTaskBaseNoDealAdapterListener(
			TaskBaseNoDealAdapterListener listener) {
		this.listener = listener;
	}

	public interface TaskBaseNoDealAdapterListener {
		void onClick(MsgForTaskList msg);
	}
}
