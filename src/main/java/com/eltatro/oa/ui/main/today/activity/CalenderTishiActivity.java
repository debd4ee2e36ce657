/*
 * Shows a hint about adding events to the system calendar, with one button that leads to the
 * schedule settings screen.
 */
package com.eltatro.oa.ui.main.today.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.today.BaseTodayActivity;
import com.eltatro.oa.ui.schedulenew.ScheduleNewSettingActivity;

/**
 * 加入日历界面提示界面
 *
 */

public class CalenderTishiActivity extends BaseTodayActivity {
	// 加入系统日历提示界面
	public Button today_bt_shiyong_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.today_activity_calender_tishi);
		findViewById();		
		setListener();

	}

	@Override
	protected void findViewById() {
		today_bt_shiyong_close = (Button) findViewById(R.id.today_bt_shiyong_close);
	
	}

	@Override
	protected void setListener() {
		today_bt_shiyong_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(CalenderTishiActivity.this,ScheduleNewSettingActivity.class);
				startActivity(i);
				// Finishing after startActivity takes the hint off the back stack, so going back
				// from the settings screen skips it.
				finish();
				
			}
		});
	}

	@Override
	protected void init() {
		
	}


	@Override
	protected void clickBar(View view) {

	}
}
