/*
 * Runs phone-number sign-up as a chain of asynchronous requests whose replies all arrive in one
 * httpHandler that branches on msg.arg1. Asking for a code first checks whether the number exists
 * (103). Only then does it request the SMS code (100) and start a 60-second countdown driven by
 * getCodeHandler. Submitting checks the form locally, verifies the code (101) and registers (104).
 * Depending on how many organizations come back, it then logs in (16), opens organization choice,
 * or opens the create-or-join screen.
 */
package com.eltatro.oa.ui.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.login.ChoiceEntActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.login.Ent4ThirdModel;
import com.eltatro.oa.util.doman.login.Login4OtherModel;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 注册
 * 
 */
public class RegisterActivity extends BaseRegisterActivity implements View.OnClickListener, TextWatcher {

	protected Button regist_commit;
	protected EditText regist_mobile;
	protected EditText regist_passcode;
	protected EditText regist_username;
	protected EditText regist_password;
	protected Button regist_get_passcode;
	
	protected ImageView btnBack;
	protected TextView title_name;
	protected TextView regist_read_remark;
	protected String retJson = "";

	private boolean isIsInvited = false;

	/**
	 * Seconds left in the SMS countdown. getPassCode resets it to 60, and each tick of
	 * getCodeHandler decrements it.
	 */
	private int miao = 60;

	private boolean isRejects = false;

	private TextView tv_warn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_register_activity);
		hasMess = false;
		findViewById();
		setListener();
		init();
		// Each message shows the current count and reschedules itself one second later. Starting
		// at 60, the button reads 60秒 down to 1秒; at 0 the phone field and button are enabled
		// again with the label 重新获取. The phone field stays disabled while the count runs.
		getCodeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (miao > 0) {
					regist_mobile.setEnabled(false);
					regist_get_passcode.setEnabled(false);
					regist_get_passcode.setText(miao + "秒");
					miao--;
					getCodeHandler.sendEmptyMessageDelayed(1, 1000);
				} else {
					regist_mobile.setEnabled(true);
					regist_get_passcode.setEnabled(true);
					regist_get_passcode.setText("重新获取");
				}
			}

		};
	}
	/**
	 * Null until onCreate assigns it, so getPassCode must not run before onCreate.
	 */
	protected Handler getCodeHandler;// 获取短信验证码倒计时

	@Override
	protected void findViewById() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		tv_warn = (TextView) findViewById(R.id.tv_warn);
		title_name.setText("注册");
		regist_read_remark = (TextView) findViewById(R.id.regist_read_remark);
		regist_mobile = (EditText) findViewById(R.id.regist_mobile);
		regist_passcode = (EditText) findViewById(R.id.regist_passcode);
		regist_get_passcode = (Button) findViewById(R.id.regist_get_passcode);
		regist_username = (EditText) findViewById(R.id.regist_username);
		regist_password = (EditText) findViewById(R.id.regist_password);
		regist_commit = (Button) findViewById(R.id.regist_commit);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		regist_read_remark.setOnClickListener(this);
		regist_mobile.addTextChangedListener(this);
		regist_passcode.addTextChangedListener(this);
		regist_get_passcode.setOnClickListener(this);
		regist_username.addTextChangedListener(this);
		regist_password.addTextChangedListener(this);
		regist_commit.setOnClickListener(this);
	}

	@Override
	protected void init() {
		Intent intent =getIntent();
		String mobilePh=intent.getStringExtra("mobilePh");
		// Fills in the phone field only when the mobilePh extra has exactly 11 characters;
		// anything else leaves the field empty.
		if(mobilePh!=null&&mobilePh.length()==11){
			regist_mobile.setText(mobilePh);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.regist_get_passcode:
			tv_warn.setVisibility(View.INVISIBLE);
			// The existence check runs first. The SMS code is requested only from the 103 reply,
			// and only when that reply is not true.
			checkMobilePhExists();
			break;
		case R.id.regist_read_remark:
			Intent intent = new Intent();        
	        intent.setAction("android.intent.action.VIEW");   
			Uri content_url = Uri.parse("http://agreement.example/Register/Agreement?name=示例应用&gotoUrl=http://mobile.example?ignorePersonal=ignorePersonal&to=");   
	        intent.setData(content_url);  
	        startActivity(intent);
	        break;
		case R.id.regist_commit:
			// The checks below run in order, and the first failure shows its message and returns.
			// For example, with a valid phone number, a 6-character code and a name, the password
			// abc fails the 6-to-20 length rule and shows 请填写6到20位密码.
			String mobile = regist_mobile.getText().toString().trim();
			String passcode = regist_passcode.getText().toString();
			String name = regist_username.getText().toString();
			String pwd = regist_password.getText().toString();
			if (TextUtils.isEmpty(mobile) || (mobile.length() !=11) || TextUtils.isEmpty(passcode)
					|| (passcode.length() != 6) || TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd) || (pwd.length()<6)) {
			}
			if(TextUtils.isEmpty(mobile)){
				tv_warn.setText("*  请先填写手机号");
				tv_warn.setVisibility(View.VISIBLE);
				return;
			}
			if(mobile.length()<2){
				tv_warn.setText("*  请先填写正确的手机号");
				tv_warn.setVisibility(View.VISIBLE);
				return;
			}
			if(TextUtils.isEmpty(passcode) || (passcode.length() != 6)){
				tv_warn.setText("*  请先填写6位验证码");
				tv_warn.setVisibility(View.VISIBLE);
				return;
			}
			if(TextUtils.isEmpty(name)){
				tv_warn.setText("*  请先填写姓名");
				tv_warn.setVisibility(View.VISIBLE);
				return;
			}
			if (TextUtils.isEmpty(pwd) || (pwd.length()>20) || (pwd.length()<6)) {
				tv_warn.setText("*  请填写6到20位密码");
				tv_warn.setVisibility(View.VISIBLE);
				return;
			}
			tv_warn.setVisibility(View.INVISIBLE);
			// This dialog stays open across the 101, 104 and 16 replies until the error path or a
			// later step of the chain hides it.
			showLoadingDlg("正在注册...",false);
		    isRejects = true;
			checkPassCode();
			break;
		default:
			break;
		}

	}

	/**
	 * Sends the number under mobilePhCode and starts the countdown at once, without waiting for
	 * the 100 reply. The return value is always null.
	 */
	public String getPassCode() {
		String mobilePh = regist_mobile.getText().toString();
		// Each request method builds a new params map, so keys from an earlier request are never
		// sent again.
		params = new HashMap<>();
		params.put("mobilePhCode", mobilePh + "");
		params.put("softId", "1035");
		AsyncHttpTask.execute(httpHandler, params, 100);
		miao = 60;
		getCodeHandler.sendEmptyMessage(1);
		return null;
	};

	/** 核对验证码 */
	public void checkPassCode() {
		params = new HashMap<>();
		params.put("mobilePh", regist_mobile.getText().toString());
		params.put("code", regist_passcode.getText().toString());
		AsyncHttpTask.execute(httpHandler, params, 101);
	};


	/** 核对手机号是否存在 */
	public void checkMobilePhExists() {
		String mobilePh = regist_mobile.getText().toString();

		params = new HashMap<>();
		params.put("mobilePh", mobilePh);

		AsyncHttpTask.execute(httpHandler, params, 103);
	}
	
	/**
	 * Sends the phone number, code, name and password together with the same softId used for the
	 * SMS request. In this class it is called only after the 101 reply confirms the code.
	 */
	public void RegistCommit() {
		params = new HashMap<>();
		params.put("mobilePh", regist_mobile.getText().toString());
		params.put("pwd", regist_password.getText().toString());
		params.put("name", regist_username.getText().toString());
		params.put("phoneCode", regist_passcode.getText().toString());
		params.put("softId", "1035");
		
		AsyncHttpTask.execute(httpHandler, params, 104);

	}

	/**
	 * 判断新用户是否被邀请加入公司
	 */
	public void checkIsInvited() {
		// The 102 reply only sets isIsInvited, true when the body is exactly true.
		params = new HashMap<>();
		params.put("invitedMobilePh", regist_mobile.getText().toString());

		AsyncHttpTask.execute(httpHandler, params, 102);

	}

	/**
	 * 登录
	 */
	public void checkLoading(String loginTokenId) {
		// Shows its own loading dialog before the token login, and the 16 reply hides it.
		showNoBgLoadingDlg();
		params = new HashMap<>();
		params.put("tokenId", loginTokenId);
		AsyncHttpTask.execute(httpHandler, params, 16);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// All four inputs share this watcher, so any edit re-checks the phone number. The code
		// button turns on for an 11-character number unless its label still contains 秒; that label
		// means a countdown is running and getCodeHandler controls the button.
		String mobile = regist_mobile.getText().toString().trim();
		String passcode = regist_passcode.getText().toString();
		String name = regist_username.getText().toString();
		String pwd = regist_password.getText().toString();
		if(!TextUtils.isEmpty(mobile)&&(mobile.length() ==11)){
			if(!regist_get_passcode.getText().toString().contains("秒")){
				regist_get_passcode.setEnabled(true);
				regist_get_passcode.setText("获取验证码");
			}
		}else{
			regist_get_passcode.setEnabled(false);
		}
		if (TextUtils.isEmpty(mobile) || (mobile.length() != 11) || TextUtils.isEmpty(passcode)
				|| (passcode.length() != 6) || TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd) || (pwd.length()<6)) {
			return;
		}
	}
	
	public HttpHandler httpHandler = new HttpHandler(this){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// Any failed step clears isRejects and hides the dialog, leaving the user on the form
			// to try again.
			if(result == null || !"".equals(error)){
				hideLoadingDlg();
			    isRejects=false;
			    return;
			}
			if (msg.arg1 == 100) {// 获取验证码
				showShortMessage("验证码已发出，请注意查收短信");
			} else if (msg.arg1 == 103) {// 核对手机号可用
				hideLoadingDlg();
				// A body of exactly true means the number is already registered; any other body is
				// treated as available and leads to the code request.
				if ("true".equals(result)) {
					tv_warn.setVisibility(View.VISIBLE);
					tv_warn.setText("*  该手机号码已存在");
					showShortMessage("该手机号码已存在，您可以直接登录或者更换手机号码");
				} else {
					// 可用，获取短信验证码
					getPassCode();
				}
			} else if (msg.arg1 == 101) {// 核对验证码
				// Only a reply of exactly true goes on to RegistCommit; any other body is reported
				// as a wrong code.
				if ("true".equals(result)) {
					RegistCommit();
				} else {
					hideLoadingDlg();
					isRejects = false;
					tv_warn.setVisibility(View.VISIBLE);
					tv_warn.setText("* 验证码不正确，请重新输入");
					showShortMessage("验证码不匹配，请重新输入");
				}
			} else if (msg.arg1 == 102) {// 判断是否被邀请
				if ("true".equals(result)) {
					isIsInvited = true;
				} else {
					isIsInvited = false;
				}
			}else if (msg.arg1 == 104) {// 注册
				// 注册成功，按组织数量决定下一步
				Login4OtherModel loginModel = new Gson().fromJson(result, Login4OtherModel.class);
				// Routes by organization count. One organization goes straight to token login.
				// More than one passes the whole model as JSON under loginModel to the chooser. A
				// null or empty list opens the create-or-join screen.
				List<Ent4ThirdModel> entList = loginModel.getMyEnts();
				if (entList != null && entList.size() == 1) {// 只有一个组织，直接登录
					checkLoading(loginModel.getTokenId());
				} else if (entList != null && entList.size() > 1) {
					hideLoadingDlg();
					isRejects = false;
					Intent loginIntent = new Intent();
					loginIntent.putExtra("loginModel", new Gson().toJson(loginModel));
					loginIntent.setClass(getApplicationContext(), ChoiceEntActivity.class);
					startActivity(loginIntent);
					finish();
				} else {
					isRejects = false;
					// 查不到Ent-----可申请加入
					Intent loginIntent = new Intent();
					loginIntent.setClass(getApplicationContext(), ChoiceAddCreateCompanyActivity.class);
					startActivity(loginIntent);
					finish();
				}
			} else if (msg.arg1 == 16) {// 登录OA
				hideLoadingDlg();
				isRejects = false;
				// The raw reply is stored as userInfo before it is parsed, so it is saved
				// whichever screen comes next.
				BaseAppStore.putSettingValue(RegisterActivity.this, "userInfo",
				result);
				L.d("userInfo", "登录" + result);
				LoginComModel tempUserModel = GsonUtil.getGson().fromJson(result, LoginComModel.class);
				// Only entId 9999 together with zero pending applications leads to the
				// create-or-join screen; every other case opens MainActivity.
				if ("9999".equals(tempUserModel.getEntId()) && tempUserModel.getEntApplyCount() == 0) {
					// 跳转新增创建组织页面
					Intent loginIntent = new Intent();
					loginIntent.setClass(getApplicationContext(), ChoiceAddCreateCompanyActivity.class);
					startActivity(loginIntent);
					finish();
				} else {
					Intent loginIntent = new Intent();
					loginIntent.setClass(getApplicationContext(), MainActivity.class);
					startActivity(loginIntent);
					finish();
				}
			}
		}
	};
	
    @Override
    public void onBackPressed() {
        // Back only finishes the screen, without the LeftIn transition that the title-bar back
        // button plays.
        this.finish();
    }
}
