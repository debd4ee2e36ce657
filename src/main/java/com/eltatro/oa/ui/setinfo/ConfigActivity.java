/*
 * Settings screen that links to a version check, the exit flow and the about page. When it opens,
 * it shows or hides the new-version badge according to UpdateUtil.CheckShouldUpdApp. Clicks are
 * sent to onClick by view id, and starting the exit or about screens leaves this activity on the
 * back stack.
 */
package com.eltatro.oa.ui.setinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.login.ExitFromSettings;
import com.eltatro.oa.util.app.UpdateUtil;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.httpdao.HttpHandler;

/**
 * 
 * @Description 设置主页面
 */
public class ConfigActivity extends BaseActivity implements View.OnClickListener {
	private Button set_main_btn_exit;
	private LinearLayout linear_set_main_version;
	private ImageView set_upd_remind_icon;
	private LinearLayout linear_set_main_about;
	private LoginComModel model;
	/**
	 * Created in init, which onCreate runs after setListener, so it exists before any click can be
	 * handled.
	 */
	private AutoUpdate update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApp.getApp().addActivity(this);
		setContentView(R.layout.config_activity);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("设置");
		set_main_btn_exit = (Button) findViewById(R.id.set_main_btn_exit);
		linear_set_main_version = (LinearLayout) findViewById(R.id.linear_myinfo_main_version);
		set_upd_remind_icon = (ImageView) findViewById(R.id.set_upd_remind_icon);
		linear_set_main_about = (LinearLayout) findViewById(R.id.linear_myinfo_main_about);

		model = getUserModel();
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		set_main_btn_exit.setOnClickListener(this);
		linear_set_main_version.setOnClickListener(this);
		linear_set_main_about.setOnClickListener(this);
	}

	@Override
	protected void init() {
		update = new AutoUpdate(this);
		checkToUpdateByPushMsg();
	}

	/**
	 * 检测是否显示 有新版本
	 */
	public void checkToUpdateByPushMsg() {
		// The badge is only refreshed here, so it is set once each time the activity is created.
		if (UpdateUtil.CheckShouldUpdApp(this)) {
			set_upd_remind_icon.setVisibility(View.VISIBLE);
		} else {
			set_upd_remind_icon.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_back:
				this.finish();
				break;
			case R.id.linear_myinfo_main_version:// 检测版本更新
				// Starts AutoUpdate's own version check.
				update.checkVersionToUpdate();
				break;
			case R.id.set_main_btn_exit:// 退出
				intent = new Intent();
				// Exiting goes through ExitFromSettings; this activity is not finished here.
				intent.setClass(getApplicationContext(), ExitFromSettings.class);
				startActivity(intent);
				break;
			case R.id.linear_myinfo_main_about:// 关于我们
				intent = new Intent();
				intent.setClass(getApplicationContext(), AboutOurActivity.class);
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// Only a failed reply is acted on here: it hides the loading dialog, and a successful
			// reply is ignored.
			if (result == null || !"".equals(error)) {
				hideLoadingDlg();
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Calls finish directly instead of the default back handling.
		this.finish();
	}
}
