/*
 * Shows the account's bound phone number and guards changing it with a password check. The number
 * is read from local storage under entUserId plus "_phonenumber"; when it is missing, it is
 * fetched with request 111 and written back. The change button opens a password dialog, a
 * non-empty entry is sent as request 457, and a true reply opens SetASChangePhoneTwoActivity with
 * the password as an extra. Both replies arrive in httpHandler and are told apart by msg.arg1.
 */
package com.eltatro.oa.ui.setinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.more.UserSelfModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.CheckPasswordDialog;

import java.util.HashMap;

/**
 * 修改绑定手机 输入密码
 */
public class SetASChangePhoneOneActivity extends BaseActivity implements OnClickListener {
	private TextView set_tv_accountsafe_phonenumber;
	private Button set_btn_accountsafe_changephone;
	/**
	 * Holds the last entry from the dialog so that the 457 reply can pass it on; it stays empty
	 * until the dialog's confirm button is pressed.
	 */
	private String password="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity_accountsafe_phone_one);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("登录手机");
		set_tv_accountsafe_phonenumber = (TextView) findViewById(R.id.set_tv_accountsafe_phonenumber);
		set_btn_accountsafe_changephone = (Button) findViewById(R.id.set_btn_accountsafe_changephone);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		set_btn_accountsafe_changephone.setOnClickListener(this);
	}

	@Override
	protected void init() {
		String number=getData(userModel.getEntUserId()+"_phonenumber");
		if (TextUtils.isEmpty(number)) {
			// The fetch starts when nothing is cached, but initData still runs now with the empty
			// value, so "未绑定" shows until the 111 reply calls initData again.
			getMyInfo();
		}
		initData(number);
	}

	private void initData(String number){
		if(TextUtils.isEmpty(number)){
			set_tv_accountsafe_phonenumber.setText("未绑定");
			set_btn_accountsafe_changephone.setText("绑定手机号码");
		}else{
			// Reads storage again rather than using number, so a caller must store the value
			// first.
			set_tv_accountsafe_phonenumber.setText(getData(userModel.getEntUserId()+"_phonenumber"));
		}
	}
	@Override
	protected void clickBar(View v) {
	}

	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A null result or a non-empty error ends handling after the loading dialog is
				// hidden, and neither branch below runs.
				if (result == null || !("").equals(error)) {
					SetASChangePhoneOneActivity.this.hideLoadingDlg();
					return;
				}
				// 457: 校验密码；111: 获取我的详情
				if (msg.arg1 == 457) {
					// Boolean.valueOf is true only for the text "true" in any letter case; any
					// other reply counts as a wrong password.
					Boolean sure=Boolean.valueOf(result);
					if(sure){
						Intent intent=new Intent(SetASChangePhoneOneActivity.this,SetASChangePhoneTwoActivity.class);
						intent.putExtra("password", SetASChangePhoneOneActivity.this.password);
						SetASChangePhoneOneActivity.this.startActivity(intent);
						AnimationUtil.rightIn(SetASChangePhoneOneActivity.this);
					}else{
						T.showShort(SetASChangePhoneOneActivity.this, "密码不正确，请重新校验！");
					}
				} else if (msg.arg1 == 111) {
					L.d("我的详情》" + result);
					UserSelfModel user = GsonUtil.getGson().fromJson(result, UserSelfModel.class);
					if (user != null) {
						// The value is stored before initData is called, because initData's
						// non-empty branch reads it back from storage.
						SetASChangePhoneOneActivity.this.setData(SetASChangePhoneOneActivity.this.userModel.getEntUserId()+"_phonenumber",user.getAccount());
						SetASChangePhoneOneActivity.this.initData(user.getAccount());
					}
				}
			} catch (Exception e) {
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			hideKeyboard();
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.set_btn_accountsafe_changephone:
			CheckPasswordDialog dialog=new CheckPasswordDialog(SetASChangePhoneOneActivity.this, R.style.MyDialogStyleTop, "", "确定", "取消", "操作前请验证您的登录密码","") {
				@Override
				public void doBtn1Click(String editTextValue) {
					// An empty entry keeps the dialog open with a prompt; otherwise the dialog
					// closes and the password is saved before checkPassword reads it.
					if(TextUtils.isEmpty(editTextValue)){
						T.showShort(SetASChangePhoneOneActivity.this, "请输入密码");
					}else{
						dismiss();
						SetASChangePhoneOneActivity.this.password=editTextValue;
						SetASChangePhoneOneActivity.this.checkPassword();
						hideKeyboard();
					}
				}
				@Override
				public void doBtn2Click(String editTextValue) {
					dismiss();
					hideKeyboard();
				}
			};
			dialog.show();
			break;
		}
	}
	public void getMyInfo() {
		params = new HashMap<String, String>();
		// Sends no parameters; code 111 routes the reply to the profile branch.
		AsyncHttpTask.execute(httpHandler, params, 111);
	}
	public void checkPassword() {
		params = new HashMap<String, String>();
		// The dialog text goes out as valUserPwd under code 457, which selects the verify branch
		// of httpHandler.
		params.put("valUserPwd", password);
		AsyncHttpTask.execute(httpHandler, params, 457);
	}
}
