/*
 * Collects search criteria for the visitor list: a nickname keyword, a phone number and a date
 * range. When the action-bar confirm is tapped, it opens VisitStaticSearchNewResultActivity and
 * passes the criteria as a HashMap extra under "searchMap". The range defaults to today's date
 * shifted by -12 through TimeUtil.MonthAdd2, up to today. Each TimeDialog rejects a choice for
 * which TimeUtil.isBigDay(start, end) is true; it shows a message and stays open.
 */
package com.eltatro.oa.ui.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.Date;
import java.util.HashMap;

public class VisitStaticSearchNewActivity extends BaseCloudActivity {

	private EditText ed_phone;
	private EditText edit_search_strkey;
	private View layout_starttime;
	private TextView tv_starttime;
	private View layout_endtime;
	private TextView tv_endtime;

	/**
	 * Both defaults are computed once, when the activity is created, in TimeUtil.getTime2's string
	 * format; findViewById then writes them into the labels.
	 */
	private String startTime = TimeUtil.MonthAdd2(TimeUtil.getTime2(new Date()), -12);
	private String endTime = TimeUtil.getTime2(new Date());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitstatic_activity_search);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		// # 标题栏
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("关注搜索");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// Here the right action-bar item is visible, and its tap reaches clickBar.
		initRightLayout_2(View.VISIBLE, "确认搜索", 0);

		edit_search_strkey = (EditText) findViewById(R.id.edit_search_strkey);
		layout_starttime = findViewById(R.id.layout_starttime);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		layout_endtime = findViewById(R.id.layout_endtime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);

		ed_phone = (EditText) findViewById(R.id.ed_phone);

		tv_starttime.setText(startTime);
		tv_endtime.setText(endTime);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_starttime.setOnClickListener(this);
		layout_endtime.setOnClickListener(this);
	}

	/**
	 * Nothing to load here, because the defaults come from the field initialisers.
	 */
	@Override
	protected void init() {
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			Intent intent = new Intent(VisitStaticSearchNewActivity.this, VisitStaticSearchNewResultActivity.class);
			// A HashMap is Serializable, so it can travel as an intent extra; the result screen
			// casts it back.
			intent.putExtra("searchMap", getSearchData());
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_starttime:
			new TimeDialog(this, tv_starttime, 1, "选择时间") {
				@Override
				public void doBtn1Click(String str) {
					// The check uses the stored endTime, not the label; on rejection startTime is
					// unchanged and the dialog stays open.
					if (TimeUtil.isBigDay(str, endTime)) {
						showShortMessage("开始时间必须小于结束时间");
					} else {
						startTime = str;
						tv_starttime.setText(str);
						dismiss();
					}
				}
			}.show();
			break;
		case R.id.layout_endtime:
			new TimeDialog(this, tv_endtime, 1, "选择时间") {
				@Override
				public void doBtn1Click(String str) {
					// The same rule applies from the other side: the new end is compared with the
					// stored startTime.
					if (TimeUtil.isBigDay(startTime, str)) {
						showShortMessage("结束时间必须大于开始时间");
					} else {
						endTime = str;
						tv_endtime.setText(str);
						dismiss();
					}
				}
			}.show();
			break;
		// # 标题栏
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

	/**
	 * The text fields are read at tap time, so empty inputs are sent as empty strings rather than
	 * being left out.
	 */
	private HashMap<String, String> getSearchData() {
		HashMap<String, String> searchData = new HashMap<String, String>();
		searchData.put("startDate", startTime);
		searchData.put("endDate", endTime);
		searchData.put("nickName", edit_search_strkey.getText().toString());
		searchData.put("mobilePh", ed_phone.getText().toString());
		return searchData;
	}

}
