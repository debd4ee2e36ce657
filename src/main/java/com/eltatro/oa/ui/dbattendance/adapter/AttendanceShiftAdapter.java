/*
 * Shows attendance shift rules grouped by status, with a section title above the first row of each
 * status group. notifyDataSetChanged() rebuilds typeMap, which holds the first index of each
 * status. getView() shows the title only on the row whose position matches that index, so rows of
 * one status need to sit together to share a single title. The caller must call
 * notifyDataSetChanged() after the data is set, or no titles appear. A row tap goes to a
 * PublicClickByTypeListener with TYPE_CLICK and that row's model.
 */
package com.eltatro.oa.ui.dbattendance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.attendance.UtdShiftForListModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceShiftAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<UtdShiftForListModel> list;
	/**
	 * Keys are the status as a string, such as "2", and values are the first list index with that
	 * status. The map stays empty until notifyDataSetChanged() runs.
	 */
	private Map<String, Integer> typeMap = new HashMap<String, Integer>();// 考勤状态(1 待生效 2 执行中 3 已失效)对应的第一行位置

	public AttendanceShiftAdapter(Context context, List<UtdShiftForListModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parentView) {
		ViewHolder viewHolder;
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.dbattendance_layout_shiftlist_item, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);

			viewHolder.tv_item_title_state = (TextView) contentView.findViewById(R.id.tv_item_title_state);
			
			viewHolder.tv_users = (TextView) contentView.findViewById(R.id.tv_users);
			viewHolder.tv_time_sb = (TextView) contentView.findViewById(R.id.tv_time_sb);
			viewHolder.tv_time_xb = (TextView) contentView.findViewById(R.id.tv_time_xb);
			viewHolder.tv_time_day = (TextView) contentView.findViewById(R.id.tv_time_day);
	
			viewHolder.layout_starttime = contentView.findViewById(R.id.layout_starttime);
			viewHolder.layout_endtime = contentView.findViewById(R.id.layout_endtime);
			viewHolder.layout_timeout = contentView.findViewById(R.id.layout_timeout);
			viewHolder.tv_time_state_start = (TextView) contentView.findViewById(R.id.tv_time_state_start);
			viewHolder.tv_time_state_end = (TextView) contentView.findViewById(R.id.tv_time_state_end);
			viewHolder.tv_time_state_out = (TextView) contentView.findViewById(R.id.tv_time_state_timeout);

			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		final UtdShiftForListModel model = list.get(position);
		String endStr;
		// A missing end date means the rule has no end, so the end field shows the 永久有效 label
		// instead of a formatted date.
		if (TextUtils.isEmpty(model.getEndDate())) {
			endStr = "永久有效";
		}else {
			endStr = TimeUtil.formatTime2(model.getEndDate());
		}
		
		// Status decides which date rows are visible: pending (1) shows start and end, active (2)
		// shows only end, and expired (3) shows only the expired row. Any other status leaves the
		// visibility and texts that the recycled view already had.
		if (model.getStatus() == 1) {
			viewHolder.tv_item_title_state.setText("待生效的考勤");
			viewHolder.layout_starttime.setVisibility(View.VISIBLE);
			viewHolder.layout_endtime.setVisibility(View.VISIBLE);
			viewHolder.layout_timeout.setVisibility(View.GONE);
			viewHolder.tv_time_state_start.setText(TimeUtil.formatTime2(model.getStartDate()));
		    viewHolder.tv_time_state_end.setText(endStr);
		} else if (model.getStatus() == 2) {
			viewHolder.tv_item_title_state.setText("执行中的考勤");
			viewHolder.layout_starttime.setVisibility(View.GONE);
			viewHolder.layout_endtime.setVisibility(View.VISIBLE);
			viewHolder.layout_timeout.setVisibility(View.GONE);
			viewHolder.tv_time_state_start.setText(TimeUtil.formatTime2(model.getStartDate()));
			viewHolder.tv_time_state_end.setText(endStr);
		} else if (model.getStatus() == 3) {
			viewHolder.tv_item_title_state.setText("已失效的考勤");
			viewHolder.layout_starttime.setVisibility(View.GONE);
			viewHolder.layout_endtime.setVisibility(View.GONE);
			viewHolder.layout_timeout.setVisibility(View.VISIBLE);
		}

		// 如果typeMap中包含该type的position，说明该行是该type的第一行
		if (typeMap.containsKey(model.getStatus() + "")) {
			// Statuses [1,1,2,3] give typeMap {1:0, 2:2, 3:3}, so titles show at positions 0, 2
			// and 3 and are hidden at 1.
			if (position == typeMap.get(model.getStatus() + "")) {
				viewHolder.tv_item_title_state.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tv_item_title_state.setVisibility(View.GONE);
			}
		} else {
			viewHolder.tv_item_title_state.setVisibility(View.GONE);
		}

		viewHolder.tv_users.setText(TextUtils.isEmpty(model.getShiftName()) ? "" : model.getShiftName());
		viewHolder.tv_time_sb.setText(TimeUtil.timeIntToStr(model.getOnTime()));
		
		// Off time counts minutes from midnight of the start day, so 1440 or more falls on the
		// next day. An off time of 1530 is shown as 次日 followed by timeIntToStr(90).
		if (model.getOffTime() >= 1440) {
			viewHolder.tv_time_xb.setText("次日 "+TimeUtil.timeIntToStr(model.getOffTime()-1440));
		}else {
			viewHolder.tv_time_xb.setText(TimeUtil.timeIntToStr(model.getOffTime()));
		}
		String workDays = model.getWorkDaysDescription(); //getWorkDaysDescription 工作日描述
		viewHolder.tv_time_day.setText(workDays);
		// The listener captures the final model for this position and replaces the one on a
		// recycled view, so it reports the current row. A tap does nothing if no listener was set.
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, view);
				}
			}
		});
		return contentView;
	}

	private class ViewHolder {
		View layout_item;
		TextView tv_item_title_state;
		TextView tv_users;
		TextView tv_time_sb;
		TextView tv_time_xb;
		TextView tv_time_day;

		View layout_starttime;
		View layout_endtime;
		View layout_timeout;
		TextView tv_time_state_start;
		TextView tv_time_state_end;
		TextView tv_time_state_out;
	}

	/**
	 * Joins names with commas and no trailing separator, so [A,B,C] gives A,B,C. An empty list
	 * gives an empty string.
	 */
	private String getUsers(List<UserModel> list) {
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				sb.append(list.get(i).getName());
			} else {
				sb.append("," + list.get(i).getName());
			}
		}
		return sb.toString();
	}

	@Override
	public void notifyDataSetChanged() {
		// 每次提交数据源的时候，都要处理typeMap,并记录每个type的第一个item的位置
		typeMap.clear();
		// Only the first occurrence of each status is stored, so later rows with the same status
		// never replace that index.
		for (int i = 0; i < list.size(); i++) {
			UtdShiftForListModel model = list.get(i);

			// 如果map中不包含该type，说明这是该type的第一个item
			if (!typeMap.containsKey(model.getStatus()+"")) {
				typeMap.put(model.getStatus()+"", i);
			}
		}
		// The map is rebuilt before the super call because the redraw it triggers reads typeMap in
		// getView().
		super.notifyDataSetChanged();
	}

	private PublicClickByTypeListener publicClickByTypeListener;

	public void setPublicClickByTypeListener(PublicClickByTypeListener mPublicClickByTypeListener) {
		this.publicClickByTypeListener = mPublicClickByTypeListener;
	}
}
