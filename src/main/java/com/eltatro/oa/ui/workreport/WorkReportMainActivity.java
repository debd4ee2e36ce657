/*
 * Shows the work report home screen with entries to received, sent and participated report lists
 * and buttons to create day, week or month reports. onCreate inflates the layout, looks up the
 * views, wires each of them to this activity's onClick, then calls init. onClick routes each view
 * ID to the matching screen and plays a slide animation after starting another screen or finishing
 * this one.
 */
package com.eltatro.oa.ui.workreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;

/**
 * 工作汇报-主界面
 */
public class WorkReportMainActivity extends BaseWorkReportActivity {

	/** 【我收到的】【我发出的】【我参与的】入口，和【日】【周】【月】汇报按钮 */
	private LinearLayout layout_myreceive, layout_mysend, layout_mycanyu, layout_add_dayreport, layout_add_weekreport, layout_add_monthreport;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workreport_activity_main);
		
		// Views are looked up only after setContentView, and listeners are set only after lookup;
		// either step done earlier would work with null references.
		findViewById();
		setListener();
		init();
	}
	
	
	/**
	 * Fills the back button and title fields from the base class and the six entry layouts;
	 * setListener needs every one of them to exist in this layout.
	 */
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("工作汇报");
		
		layout_myreceive       = (LinearLayout) findViewById(R.id.layout_myreceive);
		layout_mysend          = (LinearLayout) findViewById(R.id.layout_mysend);
		layout_mycanyu         = (LinearLayout) findViewById(R.id.layout_mycanyu);
		layout_add_dayreport   = (LinearLayout) findViewById(R.id.layout_add_dayreport);
		layout_add_weekreport  = (LinearLayout) findViewById(R.id.layout_add_weekreport);
		layout_add_monthreport = (LinearLayout) findViewById(R.id.layout_add_monthreport);
	}
	
	
	protected void setListener() {
		btn_back.setOnClickListener(this);
		
		layout_myreceive.setOnClickListener(this);
		layout_mysend.setOnClickListener(this);
		layout_mycanyu.setOnClickListener(this);
		layout_add_dayreport.setOnClickListener(this);
		layout_add_weekreport.setOnClickListener(this);
		layout_add_monthreport.setOnClickListener(this);
	}
	

	protected void init() {}
	
	
	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:
			
			break;
			
		}
	}

	
	@Override
	public void onClick(View v) {
		Intent it = null;
		
		switch (v.getId()) {
		// The back button finishes this screen and then applies the left-in animation, while the
		// forward entries below apply rightIn after startActivity.
		case R.id.btn_back:      // 返回
			finish();
			AnimationUtil.LeftIn(WorkReportMainActivity.this);
			break;
			
		case R.id.layout_myreceive:     // 【我收到的】
			it = new Intent(WorkReportMainActivity.this, WorkReportMyReceiveListActivity.class);
			startActivity(it);
			AnimationUtil.rightIn(WorkReportMainActivity.this);
			break;
		case R.id.layout_mysend:        // 【我发出的】
			it = new Intent(WorkReportMainActivity.this, WorkReportMySendListActivity.class);
			startActivity(it);
			AnimationUtil.rightIn(WorkReportMainActivity.this);
			break;
		case R.id.layout_mycanyu:       // 【我参与的】
			it = new Intent(WorkReportMainActivity.this, WorkReportMyCanyuListActivity.class);
			startActivity(it);
			AnimationUtil.rightIn(WorkReportMainActivity.this);
			break;
			
		// All three create buttons open WorkReportCreateActivity and differ only in the int extra
		// "type": 1 for day, 2 for week, 3 for month.
		case R.id.layout_add_dayreport:    // 【新增日汇报】
			it = new Intent(WorkReportMainActivity.this, WorkReportCreateActivity.class);
			it.putExtra("type", 1);
			startActivity(it);
			AnimationUtil.rightIn(WorkReportMainActivity.this);
			break;
		case R.id.layout_add_weekreport:      // 【新增周汇报】
			it = new Intent(WorkReportMainActivity.this, WorkReportCreateActivity.class);
			it.putExtra("type", 2);
			startActivity(it);
			AnimationUtil.rightIn(WorkReportMainActivity.this);
			break;
		case R.id.layout_add_monthreport:    // 【新增月汇报】
			it = new Intent(WorkReportMainActivity.this, WorkReportCreateActivity.class);
			it.putExtra("type", 3);
			startActivity(it);
			AnimationUtil.rightIn(WorkReportMainActivity.this);
			break;
		}
	}
}
