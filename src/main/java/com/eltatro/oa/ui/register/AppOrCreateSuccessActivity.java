/*
 * Shows the result of joining or creating an organisation and always leads back to a fresh main
 * screen. init picks one of three texts from the "type" and "hasChangeEnt" extras. The back
 * button, the enter button and the back key all call enterMain, so the user cannot step back into
 * the registration forms.
 */
package com.eltatro.oa.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.MainActivity;

/**
 * 申请加入组织或创建组织成功页。
 * type 1：加入（entName、entAdminName；hasChangeEnt为true表示已直接进入该组织）；type 2：创建（已进入新组织）。
 * "进入"重新打开主界面；刚创建的组织先提醒邀请同事。
 */
public class AppOrCreateSuccessActivity extends BaseRegisterActivity implements View.OnClickListener {

	private TextView tv_success_title, tv_success_info;
	private Button btn_enter;
	private int type;
	private boolean hasChangeEnt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasMess = false;
		setContentView(R.layout.register_activity_success);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		tv_success_title = (TextView) findViewById(R.id.tv_success_title);
		tv_success_info = (TextView) findViewById(R.id.tv_success_info);
		btn_enter = (Button) findViewById(R.id.btn_enter);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_enter.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// The default of 1 makes a missing type read as a join.
		type = getIntent().getIntExtra("type", 1);
		hasChangeEnt = getIntent().getBooleanExtra("hasChangeEnt", false);
		String entName = getIntent().getStringExtra("entName");
		String entAdminName = getIntent().getStringExtra("entAdminName");
		if (entName == null) {
			entName = "";
		}
		// type 2 is checked first, so hasChangeEnt only matters for joins. A join with
		// hasChangeEnt false is shown as a pending application rather than a completed join.
		if (type == 2) {
			title_name.setText("创建组织");
			tv_success_title.setText("创建成功");
			tv_success_info.setText("您已创建组织“" + entName + "”，马上邀请同事一起使用吧");
		} else if (hasChangeEnt) {
			title_name.setText("加入组织");
			tv_success_title.setText("加入成功");
			tv_success_info.setText("您已加入组织“" + entName + "”");
		} else {
			title_name.setText("加入组织");
			tv_success_title.setText("申请已提交");
			tv_success_info.setText("您已申请加入“" + entName + "”"
					+ (TextUtils.isEmpty(entAdminName) ? "" : "，请等待管理员" + entAdminName + "审核"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
		case R.id.btn_enter:
			enterMain();
			break;
		}
	}

	/**
	 * 关闭注册、加入、创建的页面，重新打开主界面
	 */
	private void enterMain() {
		// Called before MainActivity starts, so that main screen is the new page left standing.
		SysApp.getApp().exit();
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Only a newly created organisation asks the main screen to open its reminder.
		intent.putExtra("isOpenRemind", type == 2);
		startActivity(intent);
		AnimationUtil.rightIn(this);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			enterMain();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
