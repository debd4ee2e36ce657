/*
 * Second step of rebinding the account's phone. The user types a new number, the server is asked
 * whether that number is already bound, and an SMS code is requested only if the number is free.
 * Pressing next runs checkMobilePhExists. Its reply (code 103) either stops with a message or
 * calls getPassCode. The reply to that request (code 100) opens SetASChangePhoneThreeActivity,
 * passing the password received in this screen's intent and the typed number. The borderless
 * loading dialog opened at the check stays up across both requests and is hidden on each exit path
 * of the handler.
 */
package com.eltatro.oa.ui.setinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

/**
 * 修改绑定手机号：输入新的手机号码
 */
public class SetASChangePhoneTwoActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView set_tv_account_phonenumber;
	private EditText set_edit_account_phonenumber;
	private Button set_btn_account_next;
	/**
	 * Routes replies by mes.arg1, the request code given to AsyncHttpTask.execute. A null result
	 * or a non-empty error ends the flow after hiding both loading dialogs.
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message mes) {
			try {
				super.handleMessage(mes);
				String json = getResult(mes);
				String err = getError(mes);
				if (json == null || !"".equals(err)) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					return;
				}
				if (mes.arg1 == 100) {// 获取验证码成功
					hideNoBgLoadingDlg();
					showShortMessage("验证码已发出，请注意查收短信");
					Intent intent = new Intent(
							SetASChangePhoneTwoActivity.this,
							SetASChangePhoneThreeActivity.class);
					intent.putExtra("password",
							getIntent().getStringExtra("password"));
					// The number is read from the field again when the reply arrives, so it is
					// whatever the field holds at that moment.
					intent.putExtra("phone",
							set_edit_account_phonenumber.getText().toString());
					startActivity(intent);
					AnimationUtil.rightIn(SetASChangePhoneTwoActivity.this);
				}else if (mes.arg1 == 103) {// 检测手机号是否存在
					// The check reply is compared as text: only the exact string "true" means the
					// number is taken. Anything else, including "false", goes on to request the
					// code.
					if ("true".equals(json)) {// 存在
						hideNoBgLoadingDlg();
						showShortMessage("该手机号码已被绑定，请使用其他手机号码");
					}else
						getPassCode();
				}
			} catch (Exception e) {
				e.printStackTrace();
				hideNoBgLoadingDlg();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity_accountsafe_phone_two);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText("输入新的手机号码");
		set_tv_account_phonenumber = (TextView) findViewById(R.id.set_tv_account_phonenumber);
		set_edit_account_phonenumber = (EditText) findViewById(R.id.set_edit_account_phonenumber);
		set_btn_account_next = (Button) findViewById(R.id.set_btn_account_next);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		set_btn_account_next.setOnClickListener(this);
		set_edit_account_phonenumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Next is enabled only at exactly 11 characters, so 10 or 12 characters leave it
				// disabled. The content is not checked here; checkMobilePhExists applies
				// StringUtils.isMobile before any request.
				if (!TextUtils.isEmpty(s) && s.length() == 11) {
					set_btn_account_next.setEnabled(true);
				} else {
					set_btn_account_next.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void init() {
		// The current number comes from data stored under the enterprise user id plus
		// "_phonenumber", the same key SetAccountSafeActivity writes. A missing value or one with
		// any non-digit shows the not-bound text.
		String phoneNum = getData(userModel.getEntUserId() + "_phonenumber");
		if (!TextUtils.isEmpty(phoneNum)
				&& TextUtils.isDigitsOnly(phoneNum)) {
			set_tv_account_phonenumber.setText("当前手机号码："
					+ getData(userModel.getEntUserId() + "_phonenumber"));
		} else {
			set_tv_account_phonenumber.setText("当前未绑定手机号码");
		}

	}

	@Override
	protected void clickBar(View view) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			hideKeyboard();
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.set_btn_account_next:
			checkMobilePhExists();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the new number with the fixed softId under request code 100. It opens no dialog of its
	 * own because, in the shown flow, it is called from the check reply while the check's dialog
	 * is still showing.
	 */
	public void getPassCode() {
		String strUser = set_edit_account_phonenumber.getText().toString();
		params = new HashMap<String, Object>();
		params.put("mobilePhCode", "" + strUser);
		params.put("softId", "1035");
		AsyncHttpTask.execute(httpHandler,params, 100);
	}
	
	public void checkMobilePhExists() {
		String strUser = set_edit_account_phonenumber.getText().toString();
		// An empty or malformed number is rejected locally with a toast, before the loading dialog
		// opens or any request is sent.
		if(TextUtils.isEmpty(strUser) || !StringUtils.isMobile(strUser)) {
			T.showShort(this, "请输入正确的手机号码");
			return;
		}
		params = new HashMap<String, Object>();
		params.put("mobilePh", strUser);
		showNoBgLoadingDlg();
		AsyncHttpTask.execute(httpHandler,params, 103);
	}
}
