/*
 * Binds each attendee of a running meeting to a row with head image, name, phone, call status and
 * two action buttons. Whether each button shows, and its label, comes from bit flags in getCanOps.
 * Clicks go to the listener with the model, its position and a type that tells the call button
 * from the mute button. The listener then decides which labelled action applies.
 */
package com.eltatro.oa.ui.telmeeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.telmeeting.listener.OnAdapterViewClickListener;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendForProcessingModel;

import java.util.List;

/**
 * 会议室中参会人的通话状态：头像、名字、电话、状态，
 * 挂断/重呼按钮(点击类型 -1)、禁言/解除禁言按钮(点击类型 1)只在有对应操作时显示
 */
public class MeetingRoomStatusAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<MeetingAttendForProcessingModel> list;
	private final OnAdapterViewClickListener listener;

	public MeetingRoomStatusAdapter(Context context, List<MeetingAttendForProcessingModel> list, OnAdapterViewClickListener listener) {
		mContext = context;
		this.list = list;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MeetingAttendForProcessingModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled without a holder, so views are looked up and every text, visibility
		// and listener is set again on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_meeting_room_status, null);
		}
		final MeetingAttendForProcessingModel model = getItem(position);
		ImageView ivHead = (ImageView) convertView.findViewById(R.id.iv_meeting_user_head);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_meeting_user_name);
		TextView tvPhone = (TextView) convertView.findViewById(R.id.tv_meeting_user_phone);
		TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_meeting_user_status);
		TextView btnCall = (TextView) convertView.findViewById(R.id.btn_meeting_user_call);
		TextView btnMute = (TextView) convertView.findViewById(R.id.btn_meeting_user_mute);

		SysApp.getApp().getImageLoader().displayImage(model.getLogoUrl(), ivHead, OptionsUtil.TaskMemberRounded());
		// A missing name falls back to the phone number, so the name line is not blank when a
		// phone exists.
		tvName.setText(TextUtils.isEmpty(model.getName()) ? model.getPhone() : model.getName());
		tvPhone.setText(model.getPhone());
		// The status prefers the status name and falls back to the status string.
		tvStatus.setText(TextUtils.isEmpty(model.getCallStatusName()) ? model.getCallStatusStr() : model.getCallStatusName());

		int canOps = model.getCanOps();
		// Flags are tested as bits and several may be set. Hang up wins over recall when both are
		// set; with neither set, the button is hidden.
		if ((canOps & MeetingAttendForProcessingModel.CAN_OPS_HANGUP) != 0) {
			btnCall.setVisibility(View.VISIBLE);
			btnCall.setText("挂断");
		} else if ((canOps & MeetingAttendForProcessingModel.CAN_OPS_RECALL) != 0) {
			btnCall.setVisibility(View.VISIBLE);
			btnCall.setText("重呼");
		} else {
			btnCall.setVisibility(View.GONE);
		}
		// Mute is likewise checked before unmute, so both flags set shows the mute label, and
		// neither hides the button.
		if ((canOps & MeetingAttendForProcessingModel.CAN_OPS_MUTE) != 0) {
			btnMute.setVisibility(View.VISIBLE);
			btnMute.setText("禁言");
		} else if ((canOps & MeetingAttendForProcessingModel.CAN_OPS_UNMUTE) != 0) {
			btnMute.setVisibility(View.VISIBLE);
			btnMute.setText("解除禁言");
		} else {
			btnMute.setVisibility(View.GONE);
		}
		// Listeners are replaced on every bind so a recycled row reports its current model and
		// position.
		btnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener, the buttons still show but do nothing.
				if (listener != null) {
					listener.onViewClick(v, -1, model, position);
				}
			}
		});
		btnMute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onViewClick(v, 1, model, position);
				}
			}
		});
		return convertView;
	}
}
