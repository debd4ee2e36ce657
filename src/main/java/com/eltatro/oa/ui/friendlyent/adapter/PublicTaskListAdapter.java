/*
 * Renders task summaries with the shared TaskInfoViewHolder and the main task row layout: the
 * creator's avatar through the app-wide ImageLoader, name, content, a status icon from TaskStatus,
 * a formatted update time and an error marker. getView builds and caches a holder once per row
 * view, then setInfoHolder fills it. setInfoHolder also attaches click, long-press and load-more
 * handlers that pass that position's TaskForList to the listener from setListener. Visibility of
 * the separator line goes through setInfoHolderViewShowOrGone and checkIsFristShow. The backing
 * list can be replaced or appended through the notify methods.
 */
package com.eltatro.oa.ui.friendlyent.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.eltatro.oa.ui.taskinfo.adapter.TaskInfoViewHolder;
import com.eltatro.oa.ui.taskinfo.type.TaskStatus;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.task.TaskForList;

import java.util.ArrayList;
import java.util.List;

public class PublicTaskListAdapter extends BaseAdapter {
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	private Context context;
	private List<TaskForList> list;
	private LayoutInflater inflater;
	private PublicClickByTypeListener listener;

	public PublicTaskListAdapter(Context context, List<TaskForList> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TaskForList getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		TaskInfoViewHolder infoHolder = null;
		// A new row view gets a holder filled by initInfoHolder and stored in the tag; recycled
		// views reuse that holder.
		if (convertView == null) {
			infoHolder = new TaskInfoViewHolder();
			convertView = initInfoHolder(infoHolder, 0);
			convertView.setTag(infoHolder);
		} else {
			infoHolder = (TaskInfoViewHolder) convertView.getTag();
		}
		setInfoHolder(infoHolder, list.get(position), position);
		return convertView;
	}

	public void setListener(PublicClickByTypeListener listener) {
		this.listener = listener;
	}

	protected View initInfoHolder(TaskInfoViewHolder infoHolder, int Type) {
		View convertView = null;
		convertView = inflater.inflate(R.layout.oa_main_task_adapter_item,
				null);
		infoHolder.task_rly_line = (RelativeLayout) convertView
				.findViewById(R.id.task_rly_line);
		// The holder's task_rly_item field points at the view with id task_rly_member_info, which
		// is the view that later receives row clicks.
		infoHolder.task_rly_item = (RelativeLayout) convertView
				.findViewById(R.id.task_rly_member_info);
		infoHolder.task_iv_icon = (ImageView) convertView
				.findViewById(R.id.task_iv_icon);
		infoHolder.img_state = (ImageView) convertView
				.findViewById(R.id.img_state);
		infoHolder.task_tv_name = (TextView) convertView
				.findViewById(R.id.task_tv_name);
		infoHolder.task_tv_content = (TextView) convertView
				.findViewById(R.id.task_tv_content);
		infoHolder.task_tv_time = (TextView) convertView
				.findViewById(R.id.task_tv_time);
		infoHolder.task_tv_load_more = (TextView) convertView
				.findViewById(R.id.task_tv_load_more);
		infoHolder.task_tv_error = (TextView) convertView
				.findViewById(R.id.task_tv_error);
		infoHolder.task_tv_id = (TextView) convertView
				.findViewById(R.id.task_tv_id);
		return convertView;
	}

	/**
	 * Runs on every bind. An empty logo URL is passed to the image loader as null; otherwise an
	 * 80x80 thumbnail query suffix is appended. Texts, status and listeners are then reset for
	 * this position.
	 */
	private void setInfoHolder(TaskInfoViewHolder infoHolder,
			TaskForList taskModel, int position) {
		// -------------------------------是否显示分隔线
		setInfoHolderViewShowOrGone(infoHolder, taskModel, position);

		// -------------------------------赋值
		imageLoader.displayImage((TextUtils.isEmpty(taskModel.getUserLogoUrl()) ? null
				: taskModel.getUserLogoUrl() + "?imageMogr/thumbnail/80x80"), infoHolder.task_iv_icon, OptionsUtil.TaskMemberRounded());
		infoHolder.task_tv_name.setText(taskModel.getUserName());
		infoHolder.task_tv_content.setText(taskModel.getContent());
		// The icon depends on both the status and the deadline, and TaskStatus chooses it from the
		// pair.
		infoHolder.img_state.setImageResource(TaskStatus.getStatusForImg(taskModel.getStatus(),taskModel.getDeadLine()));
		infoHolder.task_tv_time.setText(TimeUtil.getTime(taskModel.getLastUpdateDatetime()));
		// The id view is hidden on each bind, but its text is still set, e.g. task 42 gives
		// "(ID:42)".
		infoHolder.task_tv_id.setVisibility(View.GONE);/** 隐藏 */
		infoHolder.task_tv_id.setText("(ID:" + taskModel.getTaskId() + ")");
		// Both branches are needed because a recycled row may still show the previous task's error
		// marker.
		if (taskModel.isHasWrong()) {
			infoHolder.task_tv_error.setVisibility(View.VISIBLE);
		} else {
			infoHolder.task_tv_error.setVisibility(View.GONE);
		}
		infoHolder.task_rly_item.setBackgroundResource(R.drawable.oa_selecter_white_blue);
		/** item点击事件 */
		infoHolder.task_rly_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(PublicClickByTypeListener.TYPE_CLICK, list.get(position), v);
				}
			}
		});
		// Returning true consumes the long press, so the click listener does not also fire on
		// release.
		infoHolder.task_rly_item
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if (listener != null) {
							listener.onClick(PublicClickByTypeListener.TYPE_LONG_CLICK, list.get(position), v);
						}
						return true;
					}
				});

		// The load-more listener is attached only if that view is visible at bind time, and this
		// adapter never changes its visibility itself.
		if (infoHolder.task_tv_load_more.getVisibility() == View.VISIBLE) {
			infoHolder.task_tv_load_more
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, list.get(position), v);
							}
						}
					});
		}
	}

	/** 根据检查结果显示或隐藏分隔线 */
	private void setInfoHolderViewShowOrGone(TaskInfoViewHolder infoHolder,
			TaskForList taskModel, int curPosition) {

		// Only 0 and 1 are handled; any other value would leave the line as the recycled row had
		// it.
		switch (checkIsFristShow(curPosition)) {
		case 0:
			infoHolder.task_rly_line.setVisibility(View.GONE);
			break;

		case 1:
			infoHolder.task_rly_line.setVisibility(View.VISIBLE);
			break;
		}
	}

	/** 始终返回0，即分隔线一律隐藏 */
	private int checkIsFristShow(int curPosition) {
		this.getItem(curPosition);
		return 0;
	}

	/**
	 * Null becomes a fresh empty list; otherwise the caller's list is held by reference.
	 */
	public void notifyDataSetChanged(List<TaskForList> showList) {
		if (showList == null) {
			list = new ArrayList<TaskForList>();
		} else {
			list = showList;
		}
		notifyDataSetChanged();
	}

	// 把加载的数据 加到集合中
	public void notifyAppendDataSetChanged(List<TaskForList> tempList) {
		// A null argument is ignored and no refresh happens. Otherwise items are added to the held
		// list itself, so a list passed in earlier grows as well.
		if (tempList != null) {
			list.addAll(tempList);
			notifyDataSetChanged();
		}
	}

	/** 获取list */
	public List<TaskForList> getShowList() {
		// Creates an empty list on demand when none is held, so callers always receive a non-null
		// list they can modify.
		if (list == null) {
			list = new ArrayList<TaskForList>();
		}
		return list;
	}
}
