/*
 * Holds the list, inflater and current position that subclasses fill, and inflates the notice and
 * task row layouts into their holders. It also turns server task items into TaskModel display data
 * for binding.
 */
package com.eltatro.oa.ui.taskinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkViewHolder;
import com.eltatro.oa.ui.taskinfo.type.TaskStatus;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.task.TaskForList;
import com.eltatro.oa.util.doman.task.TaskModel;

import java.util.List;

/**
 * Shared state and layout inflation for adapters that bind task rows into notice or task
 * holders. Rows are TaskForList items; TaskModel items carry their own display texts.
 */
public abstract class TaskBaseAdapter extends ModuleLinkBaseAdapter
{

	protected Context context;

	protected LayoutInflater layoutInflater;

	/**
	 * This stays -1 until a subclass's getView stores the row being drawn.
	 */
	protected int curPosition = -1;

	/**
	 * This is null until a subclass assigns it; TaskAdapter never leaves it null.
	 */
	protected List<TaskForList> showList = null;

	protected View initNoticeHolder(TaskNoticeViewHolder holder, int Type)
	{
		// The layout is inflated with a null parent, so the root's layout parameters from the XML
		// are not applied.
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

	protected View initInfoHolder(TaskInfoViewHolder holder, int Type)
	{
		View convertView = layoutInflater.inflate(
				R.layout.oa_main_task_adapter_item, null);

		holder.task_rly_line = (RelativeLayout) convertView
				.findViewById(R.id.task_rly_line);
		holder.task_tv_top_type = (TextView) convertView
				.findViewById(R.id.task_tv_top_type);
		holder.task_rly_item = (RelativeLayout) convertView
				.findViewById(R.id.task_rly_member_info);
		holder.task_iv_icon = (ImageView) convertView
				.findViewById(R.id.task_iv_icon);
		holder.task_tv_name = (TextView) convertView
				.findViewById(R.id.task_tv_name);
		holder.task_tv_content = (TextView) convertView
				.findViewById(R.id.task_tv_content);
		holder.task_tv_type = (TextView) convertView
				.findViewById(R.id.task_tv_type);
		holder.task_tv_time = (TextView) convertView
				.findViewById(R.id.task_tv_time);
		holder.task_tv_load_more = (TextView) convertView
				.findViewById(R.id.task_tv_load_more);
		holder.task_tv_error = (TextView) convertView
				.findViewById(R.id.task_tv_error);
		holder.task_tv_id = (TextView) convertView
				.findViewById(R.id.task_tv_id);
		// The module-link controls sit in the same row layout and get their own holder, which
		// setInfoHolder toggles per mode.
		holder.mlHolder = new ModuleLinkViewHolder();
		holder.mlHolder.initView(convertView);

		return convertView;
	}

	/**
	 * 列表项的显示数据：TaskModel 原样使用，服务器返回的任务项按任务列表的方式生成显示文字
	 */
	protected TaskModel showModel(TaskForList item)
	{
		// Null and TaskModel items pass through unchanged. A TaskModel row is therefore the list's
		// own object, and changes to it show in the list.
		if (item == null || item instanceof TaskModel)
		{
			return (TaskModel) item;
		}
		// Any other item gets a fresh TaskModel on every call, and nothing is cached between
		// binds.
		TaskModel model = new TaskModel();
		model.setName(item.getUserName());
		model.setContent(item.getContent());
		model.setHasWrong(item.isHasWrong());
		model.setUserLogoUrl(item.getUserLogoUrl());
		model.setTaskId(item.getTaskId());
		model.setPrjId(item.getPrjId());
		model.setNeedDays(item.getNeedDays());
		model.setTaskVersion(item.getTaskVersion());
		model.setDeadLine(item.getDeadLine());
		// The time is formatted from the last update time, and the status code is mapped to
		// display text by TaskStatus.
		model.setTime(TimeUtil.getTime(item.getLastUpdateDatetime()));
		model.setStatus(TaskStatus.getStatus(item.getStatus()));
		// Type 1 equals TaskAdapter.TASK_LIST, so converted items are always drawn as full task
		// rows.
		model.setType(1);
		return model;
	}
}
