/*
 * Draws a mixed list of task items as notice rows or full task rows, chosen by the type of the
 * TaskModel that showModel derives for each item. getView settles a holder for that type, then
 * setNoticeHolder or setInfoHolder fills it and wires taps, long presses, load-more and
 * module-link controls to listeners the caller sets. curPosition is stored before binding because
 * the header check for task rows reads that field instead of taking a parameter.
 */
package com.eltatro.oa.ui.taskinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.task.TaskForList;
import com.eltatro.oa.util.doman.task.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends TaskBaseAdapter
{
	/**
	 * Row type values compared with TaskModel.getType(). Converted rows always get 1, so only
	 * items that are already TaskModel can be notices.
	 */
	public final static int TASK_NOTICE = 0;
	public final static int TASK_LIST = 1;

	/**
	 * 加载更多监听
	 */
	private LoadMoreLisener loadMoreLisener = null;

	/**
	 * 条目点击监听
	 */
	private ItemClickLisener itemClickLisener = null;

	/**
	 * 条目长按点击
	 */
	private ItemLongClickLisener itemLongClickLisener = null;

	public ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	/**
	 * Off by default. When it is on, task rows get a background chosen from their status text on
	 * each bind.
	 */
	private boolean isOpenColor = false;

	/**
	 * A null list is replaced by an empty ArrayList so getCount never sees null. A non-null list
	 * is kept by reference, so appends also land in the caller's list.
	 */
	@SuppressWarnings("unchecked")
	public TaskAdapter(Context context, List<? extends TaskForList> showList)
	{
		this.showList = (showList == null) ? new ArrayList<TaskForList>()
				: (List<TaskForList>) showList;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public void setOpenColor(boolean isOpenColor)
	{
		this.isOpenColor = isOpenColor;
	}

	@SuppressWarnings("unchecked")
	public void notifyDataSetChanged(List<? extends TaskForList> showList)
	{
		this.showList = (showList == null) ? new ArrayList<TaskForList>()
				: (List<TaskForList>) showList;
		this.notifyDataSetChanged();
	}

	public void notifyAppendDataSetChanged(List<? extends TaskForList> tempList)
	{
		// A null batch is ignored and no redraw happens.
		if (tempList != null)
		{
			showList.addAll(tempList);
			notifyDataSetChanged();
		}
	}

	/**
	 * The caller chooses the element type and it is not checked. A wrong choice fails only when an
	 * element is read as that type.
	 */
	@SuppressWarnings("unchecked")
	public <T extends TaskForList> List<T> getShowList()
	{
		return (List<T>) showList;
	}

	@Override
	public int getCount()
	{
		return showList.size();
	}

	@Override
	public TaskForList getItem(int position)
	{
		// Positions at or past the end give null, and getView then returns an empty TextView for
		// them.
		return (position < getCount()) ? showList.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		curPosition = position;

		View retView = null;

		final TaskForList item = getItem(position);
		final TaskModel taskModel = showModel(item);
		TaskInfoViewHolder tv_holder = null;
		TaskNoticeViewHolder tn_holder = null;

		if (taskModel == null)
		{
			retView = new TextView(context);
		} else
		{
			int Type = taskModel.getType();

			if (Type != -1)
			{
				if (convertView == null)
				{
					switch (Type)
					{
					case TASK_LIST:
						tv_holder = new TaskInfoViewHolder();
						convertView = initInfoHolder(tv_holder, Type);
						convertView.setTag(tv_holder);
						break;
					case TASK_NOTICE:
						tn_holder = new TaskNoticeViewHolder();
						convertView = initNoticeHolder(tn_holder, Type);
						convertView.setTag(tn_holder);
						break;
					default:
						break;
					}
				} else
				{// 复用的视图类型不同时重新创建
					// A recycled view's tag is the holder set when it was built. It is reused only
					// when its Type equals this row's type; otherwise a layout of the right kind
					// is inflated and tagged.
					BaseTaskViewHolder holder = (BaseTaskViewHolder) convertView
							.getTag();
					switch (Type)
					{
					case TASK_LIST:
						if (holder.Type == Type)
						{
							tv_holder = (TaskInfoViewHolder) holder;
						} else
						{
							tv_holder = new TaskInfoViewHolder();
							convertView = initInfoHolder(tv_holder, Type);
							convertView.setTag(tv_holder);
						}
						break;
					case TASK_NOTICE:
						if (holder.Type == Type)
						{
							tn_holder = (TaskNoticeViewHolder) holder;
						} else
						{
							tn_holder = new TaskNoticeViewHolder();
							convertView = initNoticeHolder(tn_holder, Type);
							convertView.setTag(tn_holder);
						}
						break;
					default:
						break;
					}
				}

				switch (Type)
				{
				case TASK_LIST:
					setInfoHolder(tv_holder, item, taskModel);
					break;
				case TASK_NOTICE:
					setNoticeHolder(tn_holder, item, taskModel);
					break;
				default:
					break;
				}

				retView = convertView;
			}
		}
		return retView;
	}

	private void setNoticeHolder(TaskNoticeViewHolder holder,
			final TaskForList item, final TaskModel taskModel)
	{
		holder.task_tv_content.setText(taskModel.getContent());
		holder.task_tv_oper.setText(taskModel.getStatus());
		holder.task_tv_time.setText(taskModel.getTime());
		// This is set again on every bind so a recycled view reports the item it now shows, not
		// the one it was built for.
		holder.task_rly_item.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (itemClickLisener != null)
				{
					itemClickLisener.onClick(item);
				}
			}
		});
	}

	private void setInfoHolder(final TaskInfoViewHolder holder,
			final TaskForList item, final TaskModel taskModel)
	{
		// This runs first so the header strip above the row is shown or hidden before the rest is
		// filled.
		setInfoHolderViewShowOrGone(holder, taskModel);

		// A fixed thumbnail suffix is added to the logo URL before the image loader fetches it
		// with the rounded member options.
		String userLogoUrl = taskModel.getUserLogoUrl() + "?imageMogr/thumbnail/80x80";
		imageLoader.displayImage(userLogoUrl, holder.task_iv_icon,
				OptionsUtil.TaskMemberRounded());
		holder.task_tv_name.setText(taskModel.getName());
		holder.task_tv_content.setText(taskModel.getContent());
		holder.task_tv_time.setText(taskModel.getTime());
		holder.task_tv_type.setText(taskModel.getStatus());

		holder.task_tv_id.setVisibility(View.VISIBLE);
		// For a task id of 42 the label reads "(ID:42)".
		holder.task_tv_id.setText("(ID:" + taskModel.getTaskId() + ")");

		if (taskModel.isHasWrong())
		{
			holder.task_tv_error.setVisibility(View.VISIBLE);
		} else
		{
			holder.task_tv_error.setVisibility(View.GONE);
		}

		// With coloring on, a status containing "受理" gets the gray selector and any other status
		// gets the white-blue one. With it off, the background keeps what the layout or an earlier
		// bind set.
		if (isOpenColor)
		{
			if (taskModel.getStatus().contains("受理"))
			{
				holder.task_rly_item
						.setBackgroundResource(R.drawable.oa_selecter_gray_shengray);
			} else
			{
				holder.task_rly_item
						.setBackgroundResource(R.drawable.oa_selecter_white_blue);
			}
		}
		// In choose mode a tap selects the item, and in delete mode it is passed on as an item
		// tap. Only outside both modes does it reach itemClickLisener, and both module-link
		// branches need click to be non-null.
		holder.task_rly_item.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 关联模块选择时点击为选择，显示删除时点击交给关联页面
				if (isModuleLinkShowChoose() && click != null)
				{
					click.onMLClick(item, MLClick.MLClickType_Choose);
				} else if (isModuleLinkShowDelete() && click != null)
				{
					click.onMLClick(item, MLClick.MLClickType_Item);
				} else if (itemClickLisener != null)
				{
					itemClickLisener.onClick(item);
				}
			}
		});
		// The choose and delete controls are synced with the current mode on every bind, since a
		// recycled row may carry another mode's controls.
		holder.mlHolder.initShowChooseAndDel(isModuleLinkShowChoose(), isModuleLinkShowDelete(), isModuleLinkShowChooseMore());
		if (isModuleLinkShowChoose() && holder.mlHolder.checkBox_module_link_checkstateBox != null)
		{
			// The check mark mirrors whether ModuleLinkChooseUtils already holds this item, so
			// recycled rows keep no stale state.
			holder.mlHolder.checkBox_module_link_checkstateBox.setChecked(ModuleLinkChooseUtils.isHasModel(item));
			holder.mlHolder.checkBox_module_link_checkstateBox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (click != null)
						click.onMLClick(item, MLClick.MLClickType_Choose);
				}
			});
		}
		if (isModuleLinkShowDelete() && holder.mlHolder.image_module_link_del != null)
		{
			holder.mlHolder.image_module_link_del.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (click != null)
						click.onMLClick(item, MLClick.MLClickType_Delete);
				}
			});
		}

		// This returns true even with no listener, so the long press is consumed and no tap
		// follows it.
		holder.task_rly_item.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				if (itemLongClickLisener != null)
				{
					itemLongClickLisener.onLongClick(item);
				}
				return true;
			}
		});

		// The handler is attached only while the label is visible, and it passes this row's type
		// to the listener.
		if (holder.task_tv_load_more.getVisibility() == View.VISIBLE)
		{
			holder.task_tv_load_more.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (loadMoreLisener != null)
					{
						loadMoreLisener.onLoadMore(taskModel.getType());
					}
				}
			});
		}
	}

	/**
	 * 是否要显示待办事项的头部信息：上一条是通知且类型不同时返回1，否则返回0
	 */
	private int checkIsFristShow(int curPosition)
	{
		int ret = 0;
		TaskModel item0 = showModel(getItem(curPosition));
		// For rows [notice, task], position 1 gives 1 because the row above is a notice of another
		// type. Position 0 never looks back and gives 0, and so does a task row under another task
		// row.
		if (curPosition > 0)
		{
			TaskModel topItem = showModel(getItem(curPosition - 1));
			if ((topItem.getType() != item0.getType()) && (topItem.getType() == TASK_NOTICE))
			{
				ret = 1;
			}
		}
		return ret;
	}

	/**
	 * 显示或隐藏视图中的头部信息
	 */
	private void setInfoHolderViewShowOrGone(final TaskInfoViewHolder holder,
			final TaskModel taskModel)
	{
		switch (checkIsFristShow(curPosition))
		{
		case 0:
			holder.task_rly_line.setVisibility(View.GONE);
			break;
		case 1:
			holder.task_rly_line.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 设置加载更多监听
	 */
	public void setOnLoadMoreLisener(LoadMoreLisener loadMoreLisener)
	{
		this.loadMoreLisener = loadMoreLisener;
	}

	/**
	 * 设置长点击事件
	 */
	public void setOnLongItemClickLisener(
			ItemLongClickLisener itemLongClickLisener)
	{
		this.itemLongClickLisener = itemLongClickLisener;
	}

	/**
	 * 设置点击事件
	 */
	public void setOnItemClickLisener(ItemClickLisener itemClickLisener)
	{
		this.itemClickLisener = itemClickLisener;
	}

	public interface LoadMoreLisener
	{
		void onLoadMore(int Type);
	}

	public interface ItemClickLisener
	{
		void onClick(TaskForList item);
	}

	public interface ItemLongClickLisener
	{
		void onLongClick(TaskForList item);
	}
}
