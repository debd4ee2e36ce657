/*
 * Shows a loading message, then opens the meeting room for the meetingId passed in the intent. It
 * moves on after 3000 ms, on any touch, or on back press, whichever comes first. The
 * "meeting.room" preference keeps these triggers from opening more than one room: the first
 * trigger sets it to "true", and every later trigger just finishes this screen.
 */
package com.eltatro.oa.ui.telmeeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;

/**
 * 电话会议-3秒loading界面
 */
public class MeetingLoadingActivity extends Activity {

	private TextView tvLoadingText;

	final int delay = 3000;

	private int meetingId; // 会议id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_meeting_loading);

		tvLoadingText = (TextView) this.findViewById(R.id.tv_loading_text);

		init();
	}

	private void init() {
		// Defaults to 0 when the caller passed no meetingId.
		meetingId = getIntent().getIntExtra("meetingId", 0);

		tvLoadingText.setText(getString(R.string.meeting_room_loading));

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startNextActivity();
			}
		}, delay);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Runs for every touch event, not only the first; the preference check in
		// startNextActivity keeps repeated calls from opening another room.
		startNextActivity();

		return super.onTouchEvent(event);
	}

	/** 跳转到下一个界面 */
	private void startNextActivity() {
		boolean isInRoom = Boolean.valueOf(SysApp.getApp().getPreference(
				"meeting.room", "false"));
		// When the delayed timer fires after a touch has already opened the room, the flag is
		// already "true", so this branch only closes the loading screen.
		if (isInRoom) {
			// 已在会议室页面，回退到之前的页面
			finish();
		} else {
			SysApp.getApp().setPreference("meeting.room", "true");

			Intent intent = new Intent(this, MeetingRoomActivity.class);
			intent.putExtra("meetingId", meetingId);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		startNextActivity();
		super.onBackPressed();
	}

}
