/*
 * Shows the charging-explanation screen: a title bar with its right-hand action hidden, and a
 * ListView bound to AttendanceShowBuyAdapter over a list of strings. It makes no network requests,
 * and the back button closes it with the left-slide animation.
 */
package com.eltatro.oa.ui.dbattendance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.dbattendance.adapter.AttendanceShowBuyAdapter;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.List;

/** 收费说明 */
public class DBAttendanceShowBuyActivity extends BaseDBAttendanceActivity {
	
	private ListView listView1;
	private List<String> showList = new ArrayList<String>();
	private AttendanceShowBuyAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbattendance_activity_buy_shuoming);
		findViewById();
		setListener();
		init();
	}
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("收费说明");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
		listView1 = (ListView) findViewById(R.id.listView1);
	}
	@Override
	protected void setListener() {
		// The activity itself is passed as the listener, and its onClick override below handles
		// only the back button.
		btn_back.setOnClickListener(this);
	}
	
	@Override
	protected void init() {
		adapter = new AttendanceShowBuyAdapter(this, showList);
		listView1.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}
}
