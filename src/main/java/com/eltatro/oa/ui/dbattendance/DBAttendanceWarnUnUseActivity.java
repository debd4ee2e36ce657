/*
 * Shows a static multi-shift attendance reminder screen. onCreate inflates the layout, binds the
 * title bar with its right action hidden, and wires only the back button, which closes the screen
 * with a left-in transition.
 */
package com.eltatro.oa.ui.dbattendance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

/**
 *  多班考勤 提醒页面
 */
public class DBAttendanceWarnUnUseActivity extends BaseDBAttendanceActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbattendance_activity_warn);
		// Views must be bound before setListener runs, because setListener uses btn_back.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("多班考勤");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The right action is created GONE with an empty label, so while it stays hidden it can't
		// be tapped and the empty layout_right2 branch in clickBar is not reached.
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}
}
