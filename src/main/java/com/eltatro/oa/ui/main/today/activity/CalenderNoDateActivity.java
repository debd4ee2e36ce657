/*
 * Shows a date that has no events and a "新建" button that opens CalenderEditActivity in "no_add"
 * mode for that date. init reads the "time" extra (shown as text) and the "date" extra (passed on)
 * before findViewById uses them. findViewById sets the static instance so the edit screen can
 * close this one after a successful add.
 */
package com.eltatro.oa.ui.main.today.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.today.BaseTodayActivity;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

/**
 * 日历详情
 *
 */

public class CalenderNoDateActivity extends BaseTodayActivity implements
		View.OnClickListener {

	/**
	 * Set in findViewById and finished by CalenderEditActivity after request 577 in "no_add" mode;
	 * nothing here clears it.
	 */
	public  static CalenderNoDateActivity instance = null;

	public TextView calender_detail_time;


	/**
	 * time is only displayed; date is forwarded as "no_date", which the edit screen reads by fixed
	 * character positions.
	 */
	public String time,date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.today_activity_calender_nodetail);
		init();
		findViewById();
		setListener();

	}

	@Override
	protected void findViewById() {
		instance = this;
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("日历详情");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "新建", 0);

		calender_detail_time = (TextView) findViewById(R.id.calender_detail_time);//日期显示
		calender_detail_time.setText(time);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		time = getIntent().getStringExtra("time");
		date = getIntent().getStringExtra("date");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_back:
				finish();
				AnimationUtil.LeftIn(CalenderNoDateActivity.this);
				break;
			case R.id.groups_titlebar_right_btn:
				// 跳转空选项
				Intent i = new Intent(CalenderNoDateActivity.this, CalenderEditActivity.class);
				i.putExtra("neworedit", "no_add");
				i.putExtra("no_date", date);
				System.out.println("********dddd********"+date);

				startActivity(i);

				break;
		}

	}


	@Override
	protected void clickBar(View view) {
		// Same launch as the titlebar case in onClick, reached from the action-bar button that
		// initRightLayout_2 sets up.
		switch (view.getId()){
			case R.id.layout_right2:
				// 跳转空选项
				Intent i = new Intent(CalenderNoDateActivity.this, CalenderEditActivity.class);
				i.putExtra("neworedit", "no_add");
				i.putExtra("no_date", date);
				System.out.println("********dddd********"+date);

				startActivity(i);
				break;
		}

	}
}
