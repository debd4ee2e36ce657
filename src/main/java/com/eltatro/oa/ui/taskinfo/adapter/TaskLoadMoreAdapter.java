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
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.task.TaskModel;

import java.util.List;

/**
 * Flat task list adapter with a single row layout and no header or type handling.
 */
public class TaskLoadMoreAdapter extends BaseAdapter
{
	private LayoutInflater layoutInflater;

	private List<TaskModel> showList;

	public ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	private ItemClickLisener itemClickLisener = null;

	public TaskLoadMoreAdapter(Context context, List<TaskModel> showList)
	{
		// The list is kept as given; a null list makes getCount throw.
		this.showList = showList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return showList.size();
	}

	public void notifyDataSetChanged(List<TaskModel> showList)
	{
		this.showList = showList;
		this.notifyDataSetChanged();
	}

	public void notifyAppendDataSetChanged(List<TaskModel> showList)
	{
		// Appends to the held list, which must be non-null and support addAll.
		this.showList.addAll(showList);
		this.notifyDataSetChanged();
	}

	@Override
	public TaskModel getItem(int position)
	{
		// No bounds check, unlike TaskAdapter; an out-of-range position throws.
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
			// Visibility is set only when the row is first inflated and stays the same after
			// recycling.
			holder.task_tv_id.setVisibility(View.VISIBLE);

			convertView.setTag(holder);
		} else
		{
			holder = (TaskInfoViewHolder) convertView.getTag();
		}

		final TaskModel taskModel = getItem(position);
		// Asks the image service for an 80x80 thumbnail of the user logo.
		String userLogoUrl = taskModel.getUserLogoUrl() + "?imageMogr/thumbnail/80x80";
		imageLoader.displayImage(userLogoUrl, holder.task_iv_icon,
				OptionsUtil.TaskMemberRounded());
		holder.task_tv_name.setText(taskModel.getName());
		holder.task_tv_content.setText(taskModel.getContent());
		holder.task_tv_time.setText(taskModel.getTime());
		holder.task_tv_type.setText(taskModel.getStatus());
		holder.task_tv_id.setText("(ID:" + taskModel.getTaskId() + ")");
		holder.task_rly_item.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (itemClickLisener != null)
				{
					itemClickLisener.onClick(taskModel);
				}
			}
		});
		return convertView;
	}

	public void setOnItemClickLisener(ItemClickLisener itemClickLisener)
	{
		this.itemClickLisener = itemClickLisener;
	}

	public interface ItemClickLisener
	{
		void onClick(TaskModel item);
	}
}
