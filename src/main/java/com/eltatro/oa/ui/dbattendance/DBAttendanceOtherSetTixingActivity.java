/*
 * Shows and edits two attendance reminder settings, each an on/off flag plus a minute value, held
 * in an AttendanceAlarmModel loaded through AttendanceAlarmUtils. Every tap on a row changes the
 * shared model, redraws the screen from it with initData and saves it at once, so there is no
 * separate save step. Minute values are picked from AttendanceAlarmUtils.getTimes() in a
 * ListChooseDialog. When the activity is destroyed it asks AttendanceAlarmUtils to reset alarms
 * from the saved settings.
 */
package com.eltatro.oa.ui.dbattendance;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.dbattendance.alarm.AttendanceAlarmModel;
import com.eltatro.oa.ui.dbattendance.alarm.AttendanceAlarmUtils;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog.ItemOnClickListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

public class DBAttendanceOtherSetTixingActivity extends
		BaseDBAttendanceActivity implements OnClickListener {
	private CheckBox workon_checkbox;
	private TextView workon_time;
	private LinearLayout ad_other_workon_layout, ad_other_timeon_layout;
	private LinearLayout ad_other_timeoff_layout, ad_other_workoff_layout;
	private CheckBox workoff_checkbox;
	private TextView workoff_time;
	/**
	 * Loaded in init() and shared by initData, onClick and both dialog callbacks; it is null until
	 * init() runs at the end of onCreate.
	 */
	AttendanceAlarmModel model;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbattendance_activity_other_set_tixing);
		// Views must be bound before setListener attaches handlers to them and before init()
		// writes the loaded model into them.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("考勤提醒设置");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "确定", 0);

		ad_other_workon_layout = (LinearLayout) findViewById(R.id.ad_other_workon_layout);
		ad_other_timeon_layout = (LinearLayout) findViewById(R.id.ad_other_timeon_layout);
		ad_other_timeoff_layout = (LinearLayout) findViewById(R.id.ad_other_timeoff_layout);
		ad_other_workoff_layout = (LinearLayout) findViewById(R.id.ad_other_workoff_layout);
		
		workoff_time = (TextView) findViewById(R.id.workoff_time);
		workon_time = (TextView) findViewById(R.id.workon_time);
		workoff_checkbox = (CheckBox) findViewById(R.id.workoff_checkbox);
		workon_checkbox = (CheckBox) findViewById(R.id.workon_checkbox);
		
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		ad_other_workon_layout.setOnClickListener(this);
		ad_other_timeon_layout.setOnClickListener(this);
		ad_other_timeoff_layout.setOnClickListener(this);
		ad_other_workoff_layout.setOnClickListener(this);
	}

	@Override
	protected void init() {
		model = AttendanceAlarmUtils.getAlarmModel(this);
		initData(model);
	}
	
	/**
	 * Redraws both halves of the screen from the model: each checkbox mirrors its flag, and each
	 * minute row is shown only while its flag is on. The minute labels are rewritten even while
	 * hidden, so they are already current when the flag is turned back on.
	 */
	private void initData(AttendanceAlarmModel model) {
		if (model.isSBRemind()) {
			workon_checkbox.setChecked(true);
			ad_other_timeon_layout.setVisibility(View.VISIBLE);
		} else {
			workon_checkbox.setChecked(false);
			ad_other_timeon_layout.setVisibility(View.GONE);
		}
		workon_time.setText("上班前" + model.getTimeSB() + "分钟");
		if (model.isXBRemind()) {
			workoff_checkbox.setChecked(true);
			ad_other_timeoff_layout.setVisibility(View.VISIBLE);
		} else {
			workoff_checkbox.setChecked(false);
			ad_other_timeoff_layout.setVisibility(View.GONE);
		}
		workoff_time.setText("下班后" + model.getTimeXB() + "分钟");
	}

	@Override
	protected void clickBar(View view) {
		// Only finishes; nothing needs saving here because every change was saved when it was
		// made.
		if (view.getId() == R.id.layout_right2) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.ad_other_workon_layout:
			// Flips the flag, redraws so the minute row appears or disappears, then persists the
			// whole model.
			boolean isSB = model.isSBRemind();
			model.setIsSBRemind(isSB ? false : true);
			initData(model);
			AttendanceAlarmUtils.saveAlarmModel(this,model);
			break;
		case R.id.ad_other_timeon_layout:
			ListChooseDialog dialog1 = new ListChooseDialog(this, "",
					AttendanceAlarmUtils.getTimes());
			dialog1.setOnItemClick(new ItemOnClickListener() {
				@Override
				public void itemClick(ListChooseDialog dialog, int position) {
					// The position indexes a fresh call to getTimes(), so it relies on that list
					// having the same order as the one the dialog was built from. The entry is
					// parsed with Integer.valueOf, which throws NumberFormatException if it is not
					// a whole number. For example, if the list were 5, 10, 15, picking position 1
					// stores 10 and the label shows 10 minutes.
					model.setTimeSB(Integer.valueOf(AttendanceAlarmUtils.getTimes().get(position)));
					initData(model);
					AttendanceAlarmUtils.saveAlarmModel(DBAttendanceOtherSetTixingActivity.this,model);
					dialog.dismiss();
				}
			});
			dialog1.show();
			break;
		case R.id.ad_other_workoff_layout:
			boolean isXB = model.isXBRemind();
			model.setIsXBRemind(isXB ? false : true);
			initData(model);
			AttendanceAlarmUtils.saveAlarmModel(this,model);
			break;
		case R.id.ad_other_timeoff_layout:
			ListChooseDialog dialog2 = new ListChooseDialog(this, "",
					AttendanceAlarmUtils.getTimes());
			dialog2.setOnItemClick(new ItemOnClickListener() {
				@Override
				public void itemClick(ListChooseDialog dialog, int position) {
					// Same flow as the picker above, but it writes timeXB instead of timeSB.
					model.setTimeXB(Integer.valueOf(AttendanceAlarmUtils.getTimes().get(position)));
					initData(model);
					AttendanceAlarmUtils.saveAlarmModel(DBAttendanceOtherSetTixingActivity.this,model);
					dialog.dismiss();
				}
			});
			dialog2.show();
			break;
		default:
			break;
		}
	}


	@Override
	protected void onDestroy() {
		// Runs on every exit from this screen, after all edits have already been saved. It passes
		// the application context because this activity is being torn down.
		AttendanceAlarmUtils.ReSetAlarm(SysApp.getApp());
		super.onDestroy();
	}
	
}
