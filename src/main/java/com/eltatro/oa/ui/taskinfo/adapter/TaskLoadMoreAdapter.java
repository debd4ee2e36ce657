/*
 * Binds a list of tasks into full task rows only, with no notice rows, header strip, long-press or
 * load-more handlers. Each bind builds display data through this class's own showModel and fills
 * the holder. A tap goes either to the module-link choose callback or to the item listener.
 */
package com.eltatro.oa.ui.taskinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkViewHolder;
import com.eltatro.oa.ui.taskinfo.type.TaskStatus;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.task.TaskForList;
import com.eltatro.oa.util.doman.task.TaskModel;

import java.util.List;

public class TaskLoadMoreAdapter extends ModuleLinkBaseAdapter
{
	private LayoutInflater layoutInflater;

	private List<TaskForList> showList;

	public ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	private ItemClickLisener itemClickLisener = null;

	@SuppressWarnings("unchecked")
	public TaskLoadMoreAdapter(Context context, List<? extends TaskForList> showList)
	{
		// The list is kept by reference and is not replaced when null, so getCount needs a
		// non-null list.
		this.showList = (List<TaskForList>) showList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return showList.size();
	}

	@SuppressWarnings("unchecked")
	public void notifyDataSetChanged(List<? extends TaskForList> showList)
	{
		// The new list is taken as given and must be non-null before the redraw counts it.
		this.showList = (List<TaskForList>) showList;
		this.notifyDataSetChanged();
	}

	public void notifyAppendDataSetChanged(List<? extends TaskForList> showList)
	{
		// The batch must be non-null, since addAll throws NullPointerException on null. It is
		// added into the held list, which may be the caller's.
		this.showList.addAll(showList);
		this.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	public <T extends TaskForList> List<T> getShowList()
	{
		return (List<T>) showList;
	}

	@Override
	public TaskForList getItem(int position)
	{
		// There is no bounds check, so the position must lie within the list.
		return showList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TaskInfoViewHolder holder = null;
		// A recycled view's tag is always a TaskInfoViewHolder, because this adapter builds only
		// that kind.
		if (convertView == null)
		{
			convertView = layoutInflater.inflate(
					R.layout.oa_main_task_adapter_item, null);
			holder = new TaskInfoViewHolder();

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

			holder.task_tv_id = (TextView) convertView
					.findViewById(R.id.task_tv_id);
			// This is set visible once at inflation; rebinds only change its text.
			holder.task_tv_id.setVisibility(View.VISIBLE);
			holder.mlHolder = new ModuleLinkViewHolder();
			holder.mlHolder.initView(convertView);

			convertView.setTag(holder);
		} else
		{
			holder = (TaskInfoViewHolder) convertView.getTag();
		}

		final TaskForList item = getItem(position);
		final TaskModel taskModel = showModel(item);
		// This uses the same thumbnail suffix and rounded display options as TaskAdapter.
		String userLogoUrl = taskModel.getUserLogoUrl() + "?imageMogr/thumbnail/80x80";
		imageLoader.displayImage(userLogoUrl, holder.task_iv_icon,
				OptionsUtil.TaskMemberRounded());
		holder.task_tv_name.setText(taskModel.getName());
		holder.task_tv_content.setText(taskModel.getContent());
		holder.task_tv_time.setText(taskModel.getTime());
		holder.task_tv_type.setText(taskModel.getStatus());
		holder.task_tv_id.setText("(ID:" + taskModel.getTaskId() + ")");
		// In choose mode, with a callback set, a tap selects the item; otherwise the item listener
		// gets it. Delete mode has no separate branch here.
		holder.task_rly_item.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 关联模块选择时点击为选择
				if (isModuleLinkShowChoose() && click != null)
				{
					click.onMLClick(item, MLClick.MLClickType_Choose);
				} else if (itemClickLisener != null)
				{
					itemClickLisener.onClick(item);
				}
			}
		});
		holder.mlHolder.initShowChooseAndDel(isModuleLinkShowChoose(), isModuleLinkShowDelete(), isModuleLinkShowChooseMore());
		// Only the check state is synced, and the checkbox gets no click handler in this adapter.
		if (isModuleLinkShowChoose() && holder.mlHolder.checkBox_module_link_checkstateBox != null)
		{
			holder.mlHolder.checkBox_module_link_checkstateBox.setChecked(ModuleLinkChooseUtils.isHasModel(item));
		}
		return convertView;
	}

	public void setOnItemClickLisener(ItemClickLisener itemClickLisener)
	{
		this.itemClickLisener = itemClickLisener;
	}

	public interface ItemClickLisener
	{
		void onClick(TaskForList item);
	}

	/**
	 * 列表项的显示数据：TaskModel 原样使用，服务器返回的任务项按任务列表的方式生成显示文字
	 */
	private TaskModel showModel(TaskForList item)
	{
		// The item must be non-null. The converted model copies only the fields this row shows,
		// and its type and error flag are not set.
		if (item instanceof TaskModel)
		{
			return (TaskModel) item;
		}
		TaskModel model = new TaskModel();
		model.setName(item.getUserName());
		model.setContent(item.getContent());
		model.setUserLogoUrl(item.getUserLogoUrl());
		model.setTaskId(item.getTaskId());
		model.setTime(TimeUtil.getTime(item.getLastUpdateDatetime()));
		model.setStatus(TaskStatus.getStatus(item.getStatus()));
		return model;
	}
}
