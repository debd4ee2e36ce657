/*
 * Drives the attendee grid when starting a meeting: one cell per model, followed by an add cell
 * outside delete mode. Tapping the add cell calls onCallingItemClick(false) on the activity, and
 * long pressing an attendee calls onUserItemLongClick. setDelMode switches mode and redraws. In
 * delete mode the add cell is dropped, and tapping an attendee whose isDel is true removes it from
 * the shared list.
 */
package com.eltatro.oa.ui.telmeeting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.telmeeting.MeetingUserActivity;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendForAddModel;

import java.util.List;

/**
 * 发起会议时的参会人：头像和名字，最后一格为添加参会人；
 * 长按进入删除状态，删除状态下点击可删除的人即移除
 */
public class MeetingUserItemAdapter extends BaseAdapter {

	private final MeetingUserActivity mActivity;
	private final List<MeetingAttendForAddModel> list;
	private boolean delMode = false;

	public MeetingUserItemAdapter(MeetingUserActivity activity, List<MeetingAttendForAddModel> list) {
		mActivity = activity;
		this.list = list;
	}

	public boolean isDelMode() {
		return delMode;
	}

	public void setDelMode(boolean delMode) {
		this.delMode = delMode;
		notifyDataSetChanged();
	}

	/**
	 * With 3 attendees the grid shows 4 cells outside delete mode, position 3 being the add cell,
	 * and 3 cells in delete mode.
	 */
	@Override
	public int getCount() {
		// 删除状态下不显示添加格
		return delMode ? list.size() : list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no model, so its position yields null.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and each cell is inflated anew, so listeners and icons set for
		// one cell never carry over to another.
		View view = LayoutInflater.from(mActivity).inflate(R.layout.item_meeting_user_grid, null);
		ImageView ivHead = (ImageView) view.findViewById(R.id.iv_meeting_user_head);
		ImageView ivDel = (ImageView) view.findViewById(R.id.iv_meeting_user_del);
		TextView tvName = (TextView) view.findViewById(R.id.tv_meeting_user_name);
		// Positions at or past the list size can only be the add cell, which gets no long-press
		// handler.
		if (position >= list.size()) {// 添加参会人
			ivHead.setImageResource(R.drawable.sp_meeting_add_user);
			tvName.setText("添加");
			ivDel.setVisibility(View.GONE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.onCallingItemClick(false);
				}
			});
			return view;
		}
		final MeetingAttendForAddModel model = list.get(position);
		SysApp.getApp().getImageLoader().displayImage(model.getLogoUrl(), ivHead, OptionsUtil.TaskMemberRounded());
		tvName.setText(TextUtils.isEmpty(model.getName()) ? model.getPhone() : model.getName());
		// The delete mark appears only in delete mode, and only for attendees that may be removed.
		ivDel.setVisibility(delMode && model.isDel() ? View.VISIBLE : View.GONE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps outside delete mode, or on attendees that can't be removed, do nothing.
				if (delMode && model.isDel()) {
					list.remove(model);
					notifyDataSetChanged();
				}
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mActivity.onUserItemLongClick();
				// Returning true consumes the long press, so the tap handler does not also run.
				return true;
			}
		});
		return view;
	}
}
