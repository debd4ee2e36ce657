/*
 * Check-in settings menu: each tapped row opens its own settings screen with a slide-in animation,
 * and back closes the screen with the reverse animation. init reads the boolean extra "isCanSet"
 * and shows the approval-binding and device rows only when it is true, leaving the automatic
 * check-in row as the layout sets it. Http_getData posts request code 130 to httpHandler, which
 * hides the loading dialogs only on an error or a null result.
 */
package com.eltatro.oa.ui.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.dbattendance.DBAttendanceOtherSetShebeiActivity;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

public class CheckInSettingActivity extends BaseCheckInActivity implements
		View.OnClickListener {

	private View layout_set_autocheck;
	private View layout_set_bindapprove;
	private View layout_set_usedevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_activity_setting);

		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("签到设置");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(8, "", R.drawable.btn_bg_bar_true);

		layout_set_autocheck = findViewById(R.id.layout_set_autocheck);
		layout_set_bindapprove = findViewById(R.id.layout_set_bindapprove);

		layout_set_usedevice = findViewById(R.id.layout_set_usedevice);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_set_autocheck.setOnClickListener(this);
		layout_set_bindapprove.setOnClickListener(this);
		layout_set_usedevice.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// A missing extra counts as false, so both restricted rows are hidden.
		boolean isHasPermiss = getIntent().getBooleanExtra("isCanSet", false);
		if (isHasPermiss) {
			layout_set_bindapprove.setVisibility(View.VISIBLE);
			layout_set_usedevice.setVisibility(View.VISIBLE);
		} else {
			layout_set_bindapprove.setVisibility(View.GONE);
			layout_set_usedevice.setVisibility(View.GONE);
		}
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:

			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_set_autocheck:// 自动签到设置
			Intent intent1 = new Intent(this, CheckInSettingAutoActivity.class);
			startActivity(intent1);
			AnimationUtil.rightIn(this);
			break;
		case R.id.layout_set_bindapprove:// 绑定审批
			Intent intent2 = new Intent(this, CheckInBindApproveBindedActivity.class);
			startActivity(intent2);
			AnimationUtil.rightIn(this);
			break;
		case R.id.layout_set_usedevice:

			// Device settings open a screen from the attendance package rather than the check-in
			// package.
			Intent intent = new Intent(CheckInSettingActivity.this,
					DBAttendanceOtherSetShebeiActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(CheckInSettingActivity.this);

			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取数据
	 */
	private void Http_getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "value");
		AsyncHttpTask.execute(httpHandler, params, 130);
	}

	// http请求返回处理类
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// Nothing is done with a successful result; only the failure path hides the
				// dialogs.
				if (!("".equals(error) && result != null)) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
