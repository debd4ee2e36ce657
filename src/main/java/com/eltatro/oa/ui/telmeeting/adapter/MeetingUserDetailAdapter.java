/*
 * Shows the attendees of a finished meeting in a grid, each cell with a head image and a name. It
 * shares its cell layout with the editable attendee grid and always hides that layout's delete
 * icon.
 */
package com.eltatro.oa.ui.telmeeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendForFinishedModel;

import java.util.List;

/**
 * 会议详情中的参会人：头像和名字
 */
public class MeetingUserDetailAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<MeetingAttendForFinishedModel> list;

	public MeetingUserDetailAdapter(Context context, List<MeetingAttendForFinishedModel> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MeetingAttendForFinishedModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are, and every field is set again on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_meeting_user_grid, null);
		}
		MeetingAttendForFinishedModel model = getItem(position);
		ImageView ivHead = (ImageView) convertView.findViewById(R.id.iv_meeting_user_head);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_meeting_user_name);
		// Hidden on every bind because the shared grid cell layout contains a delete icon.
		convertView.findViewById(R.id.iv_meeting_user_del).setVisibility(View.GONE);
		SysApp.getApp().getImageLoader().displayImage(model.getLogoUrl(), ivHead, OptionsUtil.TaskMemberRounded());
		tvName.setText(model.getName());
		return convertView;
	}
}
