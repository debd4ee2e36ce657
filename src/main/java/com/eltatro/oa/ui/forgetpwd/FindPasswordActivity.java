/*
 * Runs a two-panel password reset. The phone number is checked first (request 103). An SMS code is
 * then requested (100) while a countdown runs on the get-code button. The typed code is verified
 * (101) before the new-password panel appears, and the new password is then submitted (110). Every
 * request goes through AsyncHttpTask with httpHandler, which picks the next step from the request
 * number in msg.arg1. The reset reply is read as a login, which leads to a token check (16) and
 * MainActivity, to an enterprise chooser, or to company creation.
 */
package com.eltatro.oa.ui.forgetpwd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.addcompany.AddCompanyCreateActivity;
import com.eltatro.oa.ui.login.ChoiceEntActivity;
import com.eltatro.oa.util.doman.login.Ent4ThirdModel;
import com.eltatro.oa.util.doman.login.Login4OtherModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.List;

/**
 * The bound view fields and the isInput and isInputCheckPwd helpers are inherited. The activity
 * itself acts as the click listener and the shared text watcher.
 */
public class FindPasswordActivity extends AFindPasswordActivity {
	/**
	 * Seconds left in the get-code countdown. It is reset to 60 on each successful send and
	 * lowered by uiHandler once per tick.
	 */
	private  int miao=60;
	private Button next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_findpassword_activity);
		hasMess=false;
		findViewById();
		setListener();
		// init runs after the views are bound and the watchers are attached. That way a number
		// passed in the "mobilePh" extra fills the field and its setText triggers the shared
		// watcher's check.
		init();
	}
	@Override
	protected void findViewById() {
		btnBack = (ImageView) this.findViewById(R.id.btn_back);
		title_name=(TextView) this.findViewById(R.id.title_name);
		title_name.setText("找回密码");
		findpwd_mobile = (AutoCompleteTextView) this.findViewById(R.id.findpassword_mobile);
		mbtnGetCode = (Button) this.findViewById(R.id.findpassword_btn_getcode);
		next = (Button) this.findViewById(R.id.next);
		findpwd_code=(EditText) this.findViewById(R.id.findpwd_code);
		findpwd_newpwd=(EditText) this.findViewById(R.id.findpwd_newpwd);
	
		findpwd_pwdsure = (EditText) this.findViewById(R.id.findpwd_pwdsure);
		mbtnModify = (Button) this.findViewById(R.id.findpassword_btn_modifypwd);
		liner_findpwd_getcode = (LinearLayout) this.findViewById(R.id.liner_findpwd_getcode);
		liner_findpwd_modifypwd = (LinearLayout) this.findViewById(R.id.liner_findpwd_modifypwd);
		
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		findpwd_mobile.addTextChangedListener(this);
		mbtnGetCode.setOnClickListener(this);
		// This watcher only drives the next button. The activity's own watcher is added to the
		// same field below, so both run on every edit.
		findpwd_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The next button is only enabled for a 6-character code
				String num=findpwd_code.getText().toString().trim();
				// For example, " 12345 " trims to five characters and keeps next disabled, while
				// "123456" enables it.
				if(!TextUtils.isEmpty(num)&&num.length()==6)
				{
					next.setEnabled(true);
				}else{
					next.setEnabled(false);
				}
				
			}
		});
		next.setOnClickListener(this);
		findpwd_code.addTextChangedListener(this);
		findpwd_newpwd.addTextChangedListener(this);
		findpwd_pwdsure.addTextChangedListener(this);
		
		mbtnModify.setOnClickListener(this);
	}

	@Override
	protected void init() {
		String mobilePh=getIntent().getStringExtra("mobilePh");
		if(!TextUtils.isEmpty(mobilePh)){
			findpwd_mobile.setText(mobilePh);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
		{
			// Back from the new-password panel returns to the code panel instead of closing, so
			// the entered phone and code stay in place.
			if (liner_findpwd_modifypwd.getVisibility() == View.VISIBLE) {
				liner_findpwd_getcode.setVisibility(View.VISIBLE);
				liner_findpwd_modifypwd.setVisibility(View.GONE);
			} else {
				this.finish();
			}
			
		}break;
		case R.id.findpassword_btn_getcode:
		{
			this.checkAccountExists();
		}break;
		case R.id.next:
		{
			this.CheckCode();
		}break;
		case R.id.findpassword_btn_modifypwd:
		{
			this.modifyPwdCode();
		}break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the title-bar back button and consumes the key in both cases. Only this path
		// plays the left-in animation when closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (liner_findpwd_modifypwd.getVisibility() == View.VISIBLE) {
				liner_findpwd_getcode.setVisibility(View.VISIBLE);
				liner_findpwd_modifypwd.setVisibility(View.GONE);
			} else {
				this.finish();
				AnimationUtil.LeftIn(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A reply counts only when result is non-null and error is the empty string. Otherwise the
	 * dialog is hidden and no message is shown.
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			if (result != null && "".equals(error)) {
				 /**
				  * 检查帐号是否存在
				  */
				if (msg.arg1 == 103) {
					hideLoadingDlg();
					if ("true".equals(result)) {//帐号正确，可以发送验证码
					    // This is the only call to getCheckCode, so an SMS code is requested only
					    // for a number the server accepted.
					    getCheckCode();
					} else {
						showShortMessage("该手机号码不存在！请重新输入！");
					}
				} 
				 /**
				  * 
				  * 校验验证码是否正确
				  */
				else if (msg.arg1 == 101) {
					hideLoadingDlg();
					if ("true".equals(result)) {//验证码正确，可以设置修改密码界面
						// Dropping the pending tick stops the countdown. The phone field, which
						// the send step locked, must be re-enabled here because the final tick
						// that would unlock it no longer runs.
						uiHandler.removeMessages(1);
						findpwd_mobile.setEnabled(true);
						liner_findpwd_getcode.setVisibility(View.GONE);
						liner_findpwd_modifypwd.setVisibility(View.VISIBLE);
						String num=findpwd_mobile.getText().toString().trim();
						mbtnGetCode.setText("重新获取");
						isInput(num);
					} else {
						showShortMessage("验证码不匹配，请确认后重新输入！");
					}
				} 
				/**
				 * 修改密码成功后，直接登录
				 */
				else if (msg.arg1 == 110) {
					hideLoadingDlg();
					Gson gson = new Gson();
					Login4OtherModel loginModel = null;
					loginModel = gson.fromJson(result, Login4OtherModel.class);
					List<Ent4ThirdModel> entList = loginModel.getMyEnts();
			
					// With one enterprise, log straight in with the token. With two or more, pass
					// the whole model as JSON to the chooser. With a null or empty list, go to
					// company creation with the token.
					if (entList != null && entList.size() == 1) {
						checkLoading(loginModel.getTokenId());
					} else if (entList != null && entList.size() > 1) {
						Intent intent = new Intent();
						intent.putExtra("loginModel", new Gson().toJson(loginModel));
						intent.setClass(getApplicationContext(), ChoiceEntActivity.class);
						startActivity(intent);
						FindPasswordActivity.this.finish();
					} else {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),  AddCompanyCreateActivity.class);
						intent.putExtra("tokenId", loginModel.getTokenId());
						startActivity(intent);
						FindPasswordActivity.this.finish();
					}
					
				} 
				/**
				 * 发送验证码成功
				 */
				else if (msg.arg1 == 100) {
					hideLoadingDlg();
					// A successful send is signalled by an empty string, not by "true" as in the
					// other checks.
					if ("".equals(result)) {//发送验证码
						showShortMessage("验证码已发出，请注意查收短信！");
						// Locking the phone field keeps the number fixed while the code is
						// pending. Resetting miao makes a resend restart the full count.
						findpwd_mobile.setEnabled(false);
						miao=60;
						uiHandler.sendEmptyMessage(1);
					} else {
						showShortMessage("验证码发送失败，请稍候再试");
					}
				}
				//登录成功
				else if (msg.arg1 == 16) {		
					// The raw token-check reply is saved as "userInfo" before MainActivity opens.
					BaseAppStore.putSettingValue(FindPasswordActivity.this, "userInfo", result);
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), MainActivity.class);
					startActivity(intent);
					FindPasswordActivity.this.finish();				
				}
			} else {
				hideLoadingDlg();
			}
		}
	};
	// Countdown on the get-code button, one tick per second
	Handler uiHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Starting from 60, the button shows 60秒 down to 0秒 over 61 ticks, each rescheduling
			// message 1 a second later. The tick that sees -1 stops rescheduling, offers a retry
			// and unlocks the phone field.
			if(miao>=0){
				mbtnGetCode.setEnabled(false);
				mbtnGetCode.setText(miao+"秒");
				miao--;
				uiHandler.sendEmptyMessageDelayed(1, 1000);
			}else{
				mbtnGetCode.setText("重新获取");
				findpwd_mobile.setEnabled(true);
				String num=findpwd_mobile.getText().toString().trim();
				isInput(num);
				
			}
		}
		
	};
	
	/**
	 * Starts the flow. The 103 reply in httpHandler decides whether getCheckCode follows.
	 */
	public void checkAccountExists() {
		String accountIdVal = findpwd_mobile.getText().toString();
		params = new HashMap<String, Object>();
		params.put("mobilePh", accountIdVal);
		AsyncHttpTask.execute(httpHandler, params,
				103);
	}
	
	/**
	 * Sends the same phone text under the key "mobilePhCode", plus the fixed softId that
	 * modifyPwdCode also sends.
	 */
	public void getCheckCode() {
		String accountIdCode = findpwd_mobile.getText().toString();
		params = new HashMap<String, Object>();
		params.put("mobilePhCode", accountIdCode);
		params.put("softId", "1035");
		AsyncHttpTask.execute(httpHandler, params,
				100);
	}
	
	/**
	 * The code is trimmed here, matching the value the next button was enabled for.
	 */
	public void CheckCode() {
		String accountIdCode = findpwd_mobile.getText().toString();
		String code=findpwd_code.getText().toString().trim();
		params = new HashMap<String, Object>();
		params.put("mobilePh", accountIdCode);
		params.put("code", code);
		AsyncHttpTask.execute(httpHandler, params,
				101);
	}
	
	public void modifyPwdCode() {
		String newPwd = findpwd_newpwd.getText().toString();
		String pwdSure = findpwd_pwdsure.getText().toString();
		params = new HashMap<String, Object>();
		params.put("SoftId", "1035");
		params.put("MobilePh", findpwd_mobile.getText().toString());
		params.put("AuthCode", findpwd_code.getText().toString());
		params.put("NewPwd", newPwd);
		// The map is built first but sent only when both entries match. On a mismatch no request
		// goes out and the user stays on the password panel.
		if (!newPwd.equals(pwdSure)) {
			showShortMessage("新密码与密码确认不一致！请确认！");
			hideLoadingDlg();
		} else {
		showLoadingDlg("正在修改，请稍候...");
			AsyncHttpTask.execute(httpHandler, params,
					110);
		}
	}
	//登录验证
	public void checkLoading(String loginTokenId){
		// Called only after a reset reply listing exactly one enterprise. Its reply returns as
		// request 16.
		showNoBgLoadingDlg();
		params = new HashMap<String, Object>();
		params.put("tokenId", loginTokenId);
		AsyncHttpTask.execute(httpHandler, params, 16);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shared by the phone, code and both password fields. Any edit rechecks the phone through
		// isInput and the password pair through isInputCheckPwd, whichever field changed.
		String mobile=findpwd_mobile.getText().toString();
		isInput(mobile);
		findpwd_code.getText().toString();
		
		String newpwd=findpwd_newpwd.getText().toString();
		String pwdsure=findpwd_pwdsure.getText().toString();
		isInputCheckPwd(newpwd, pwdsure);
	}
	
	@Override
	public void onBackPressed() {
		// Finishes directly, without the panel switch or animation that onKeyDown applies.
		finish();
	}
	
}
