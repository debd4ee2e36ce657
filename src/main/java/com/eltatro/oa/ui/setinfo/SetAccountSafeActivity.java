/*
 * Account-and-security hub: shows the bound phone number and whether a gesture lock pattern is
 * saved for it, and opens the phone, password, device and gesture-lock screens. The phone number
 * is cached through setData/getData under the enterprise user id plus "_phonenumber". init fetches
 * the user profile (code 111) only when that cache is empty, and the reply stores the account and
 * redraws. onStart redraws from the cache each time the screen becomes visible, and a local
 * REFRESH broadcast does the same. Changing the password goes through a dialog whose input the
 * server verifies (code 457) before SetChangePWActivity is opened with it.
 */
package com.eltatro.oa.ui.setinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.setinfo.lock.SetLockActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.more.UserSelfModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.CheckPasswordDialog;

import java.util.HashMap;

/**
 * 账号与安全
 */
public class SetAccountSafeActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout set_layout_phonenumber;
	/**
	 * Action that other screens can broadcast through LocalBroadcastManager to make this screen
	 * redraw from the cached number.
	 */
	public static final String REFRESH = "com.eltatro.oa.ui.setinfo.SetAccountSafeActivity.refresh";
	private TextView set_tv_phonenumber;

	private LinearLayout set_layout_password;
	private LinearLayout set_layout_gesturePW;
	private LinearLayout set_layout_moredevice;

	/**
	 * Holds the text last confirmed in the password dialog, so the 457 reply can forward it to
	 * SetChangePWActivity.
	 */
	private String password = "";
	
	// 手势密码
	public boolean isOpenLocked = false;
	private TextView set_lock_text;

	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message mes) {
			try {
				super.handleMessage(mes);
				String json = getResult(mes);
				String err = getError(mes);
				if (json == null || !"".equals(err)) {
					hideLoadingDlg();
					return;
				}

				if (mes.arg1 == 457) {// 校验密码
					// Boolean.valueOf returns true only for "true" in any letter case, so any
					// other reply text counts as a wrong password.
					if (Boolean.valueOf(json)) {
						Intent intent = new Intent(SetAccountSafeActivity.this,
								SetChangePWActivity.class);
						intent.putExtra("password", password);
						startActivity(intent);
						AnimationUtil.rightIn(SetAccountSafeActivity.this);
					} else
						T.showShort(SetAccountSafeActivity.this, "密码不正确，请重新校验！");
				} else if (mes.arg1 == 111) {
					L.d("我的详情》" + json);
					// The profile's account field is used as the phone number. It is cached before
					// initData runs, so later onStart calls and the change-phone screens read the
					// same value.
					UserSelfModel selfModel = GsonUtil.getGson()
							.fromJson(json, UserSelfModel.class);
					if (selfModel != null) {
						setData(userModel.getEntUserId() + "_phonenumber",
								selfModel.getAccount());
						initData(selfModel.getAccount());
					}
				}
			} catch (Exception e) {

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity_accountsafe_main);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText("账号与安全");
		set_layout_phonenumber = (LinearLayout) findViewById(R.id.set_layout_phonenumber);
		set_tv_phonenumber = (TextView) findViewById(R.id.set_tv_phonenumber);
		set_layout_password = (LinearLayout) findViewById(R.id.set_layout_password);
		set_layout_gesturePW = (LinearLayout) findViewById(R.id.set_layout_gesturePW);
		set_layout_moredevice = (LinearLayout) findViewById(R.id.set_layout_moredevice);
		set_lock_text = (TextView) this.findViewById(R.id.set_lock_text);
		// Registering the receiver here ties it to onCreate, and onDestroy unregisters it.
		initBroadCast();
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		set_layout_phonenumber.setOnClickListener(this);
		set_layout_password.setOnClickListener(this);
		set_layout_gesturePW.setOnClickListener(this);
		set_layout_moredevice.setOnClickListener(this);
	}

	@Override
	protected void init() {
		String phoneNum = getData(userModel.getEntUserId() + "_phonenumber");
		// Only an empty cache triggers the network fetch; a non-empty cached number is shown as it
		// is.
		if (TextUtils.isEmpty(phoneNum)) {
			getMyInfo();
		}
	}

	@Override
	protected void clickBar(View view) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs after onCreate and again on every return from another screen, so a number
		// cached elsewhere is shown without a new request.
		initData(getData(userModel.getEntUserId() + "_phonenumber"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			hideKeyboard();
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.set_layout_phonenumber:
			Intent intent = new Intent(SetAccountSafeActivity.this,
					SetASChangePhoneOneActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(SetAccountSafeActivity.this);
			break;
		case R.id.set_layout_password:
			CheckPasswordDialog dialog = new CheckPasswordDialog(
					SetAccountSafeActivity.this, R.style.MyDialogStyleTop, "",
					"确定", "取消", "请输入您的当前密码", "") {

				@Override
				public void doBtn1Click(String et) {
					// An empty entry keeps the dialog open with a toast. Otherwise the dialog
					// closes and the text is stored in password before the check request is sent.
					if (TextUtils.isEmpty(et)) {
						T.showShort(SetAccountSafeActivity.this, "请输入密码");
					} else {
						hideKeyboard();
						dismiss();
						password = et;
						checkPassword();
					}

				}

				@Override
				public void doBtn2Click(String et) {
					hideKeyboard();
					dismiss();
				}
			};
			dialog.show();
			break;
		case R.id.set_layout_moredevice:
			Intent intent_s = new Intent(SetAccountSafeActivity.this,
					SetMoreDeviceActivity.class);
			startActivity(intent_s);
			AnimationUtil.rightIn(SetAccountSafeActivity.this);
			break;
		case R.id.set_layout_gesturePW:
			Intent intent_act = new Intent(SetAccountSafeActivity.this,SetLockActivity.class);
			startActivity(intent_act);
			AnimationUtil.rightIn(SetAccountSafeActivity.this);
			break;

		default:
			break;
		}
	}

	public void checkPassword() {
		params = new HashMap<String, Object>();
		// The entered password is sent under valUserPwd with code 457, and the handler's 457
		// branch reads the reply.
		params.put("valUserPwd", this.password);
		AsyncHttpTask.execute(httpHandler, params, 457);
	}

	public void getMyInfo() {
		params = new HashMap<String, Object>();
		// Sends an empty parameter map under code 111; the handler's 111 branch parses the reply
		// as UserSelfModel.
		AsyncHttpTask.execute(httpHandler, params, 111);
	}

	protected void initData(String phoneNum) {
		if (!TextUtils.isEmpty(phoneNum)
				&& TextUtils.isDigitsOnly(phoneNum)) {
			// The argument only chooses the branch; the number shown and used for the lock lookup
			// is re-read from the cache. After a 111 reply both are equal, because the cache is
			// written first.
			phoneNum = getData(userModel.getEntUserId() + "_phonenumber");
			set_tv_phonenumber.setText(phoneNum);
			// The lock state is looked up by phone number, so each bound number has its own saved
			// pattern.
			isOpenLocked = SysApp.getApp().getLockPatternUtils()
					.savedPatternExists(phoneNum);
			if (isOpenLocked) {
				set_lock_text.setText("开启");
				set_lock_text.setTextColor(Color.GREEN);
			} else {
				set_lock_text.setText("关闭");
				set_lock_text.setTextColor(Color.RED);
			}
		}else{
			// With no valid number, the gesture lock is shown as off.
			set_tv_phonenumber.setText("未绑定");
			set_lock_text.setText("关闭");
			set_lock_text.setTextColor(Color.RED);
		}
	}

	protected void initBroadCast() {
		checkInListReceiver = new CheckInListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				checkInListReceiver, intentFilter);
	}
	private CheckInListReceiver checkInListReceiver;

	class CheckInListReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while the activity is finishing are ignored, so no view is
			// touched during teardown.
			if (!isFinishing()) {
				String action = intent.getAction();
				if (REFRESH.equals(action)) {
					initData(getData(userModel.getEntUserId()
							+ "_phonenumber"));
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where the receiver was never created.
		if (checkInListReceiver != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					checkInListReceiver);
	}
}
