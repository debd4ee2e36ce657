/*
 * Runs the login screen. Account and password go out as request 105 through AsyncHttpTask, and the
 * shared httpHandler reads replies by their arg1 code. On success the account is saved to history.
 * If exactly one enterprise is returned, request 16 fetches the user info and MainActivity opens.
 * If several are returned, ChoiceEntActivity receives the login model instead. A popup under the
 * account field offers up to three saved accounts, loaded in init.
 */
package com.eltatro.oa.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.forgetpwd.FindPasswordActivity;
import com.eltatro.oa.ui.register.RegisterActivity;
import com.eltatro.oa.util.doman.login.Ent4ThirdModel;
import com.eltatro.oa.util.doman.login.Login4OtherModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends BaseLoginActivity implements
		OnClickListener, TextWatcher {
	/**
	 * Hides the soft keyboard before the history popup opens and before each login request.
	 */
	private InputMethodManager imm;
	public static final String checkAccount = "checkAccount";
    /**
     * Shows the popup from the main thread when showOrDismissPopWindow posts its delayed message,
     * so the keyboard can close first.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showPopWindow();
        }
    };

    /**
     * Hidden at the start of each login attempt and made visible only when request 105 fails.
     */
    private TextView tv_warn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_login);
        // When the starting intent sets "isToFinishAll", SysApp's exit runs before this activity
        // is added, so the exit call cannot include this activity.
        boolean isToFinishAll = getIntent().getBooleanExtra("isToFinishAll",false);
        if(isToFinishAll) {
            SysApp.getApp().exit();
        }
        SysApp.getApp().addActivity(this);
        hasMess = false;
        // Must run first, because setListener and init use the views and popup text views it
        // assigns.
        findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		mActvAccount = (AutoCompleteTextView) findViewById(R.id.account);
		mEtPassword = (EditText) findViewById(R.id.password);
		mBtnLogin = (Button) findViewById(R.id.login);
		mBtnRegister = (Button) findViewById(R.id.register);
		mBtnRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		mTvFindPassword = (TextView) findViewById(R.id.findpassword);
		mTvFindPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		mLoginImgSwitch = (ImageView) findViewById(R.id.login_img_switch);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        tv_warn = (TextView) findViewById(R.id.tv_warn);
        title_name.setText("登录");
        // The popup is the screen width minus a margin chosen by width. For example, 1080 gives
        // 880, 720 gives 570 and 480 gives 380.
        int mobileWidth = getWindowManager().getDefaultDisplay().getWidth();
        int widthDel = 100;
        if (mobileWidth>=1080) {
            widthDel = 200;
        } else if(mobileWidth >= 720 && mobileWidth < 1080){
            widthDel = 150;
        }
		int width  =getWindowManager().getDefaultDisplay().getWidth()-widthDel;
		View popupview = View.inflate(getApplicationContext(),R.layout.oa_login_srl_list,null);
		// Holds the three TextViews that init fills with saved accounts.
		mloginSrlPopWindow = new PopupWindow(popupview, width ,LayoutParams.WRAP_CONTENT);
		account_srl1 = (TextView) popupview.findViewById(R.id.tv_login_account_srl);
		account_srl2 = (TextView) popupview.findViewById(R.id.tv_login_account_srl2);
		account_srl3 = (TextView) popupview.findViewById(R.id.tv_login_account_srl3);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 显示或隐藏历史登录账号列表
	 */
	public void showOrDismissPopWindow() {
		// Toggles the popup: hide it if it is showing, otherwise close the keyboard and show it
		// through the handler after 100 ms.
		if (mloginSrlPopWindow != null && mloginSrlPopWindow.isShowing()) {
			hidePopWindow();
		} else {
			imm.hideSoftInputFromWindow(mActvAccount.getWindowToken(), 0);
			handler.sendEmptyMessageDelayed(0,100);
		}
	}

	public void showPopWindow() {
		mloginSrlPopWindow.showAsDropDown(findViewById(R.id.account));
		mLoginImgSwitch.setImageDrawable(getResources().getDrawable(
				R.drawable.login_more_up));
		mloginSrlPopWindow.showAsDropDown(mActvAccount, -5, -5);
		// The account field cannot take focus by touch while the list is open; hidePopWindow turns
		// this back on.
		mActvAccount.setFocusableInTouchMode(false);
	}

	public void hidePopWindow() {
		mLoginImgSwitch.setImageDrawable(getResources().getDrawable(
				R.drawable.login_more));
		mloginSrlPopWindow.dismiss();
		mActvAccount.setFocusableInTouchMode(true);
	}

	@Override
	protected void setListener() {
        btn_back.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);
		mActvAccount.addTextChangedListener(this);
		mEtPassword.addTextChangedListener(this);
		mLoginImgSwitch.setOnClickListener(this);
		mTvFindPassword.setOnClickListener(this);
		mActvAccount.setOnClickListener(this);
		mActvAccount.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				// When the account field gains focus, the history list closes.
				if (isFocus) {
					hidePopWindow();
				}
			}
		});

		account_srl1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Setting the text fires onTextChanged, which reruns checkBtnLogin for the chosen
				// account.
				mActvAccount.setText(account_srl1.getText().toString());
                hidePopWindow();
			}
		});
		account_srl2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mActvAccount.setText(account_srl2.getText().toString());
                hidePopWindow();
			}
		});
		account_srl3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mActvAccount.setText(account_srl3.getText().toString());
                hidePopWindow();
			}
		});

		mEtPassword.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				/* 回车键登录 */
				if (KeyEvent.KEYCODE_ENTER == keyCode
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
                    checkAccount();
					return true;
				} else
					return false;
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void init() {
		// Reads up to three saved accounts for the popup and ten for EMAILS_SUFFIX. Indexes 0 to 2
		// are read next, so the first array needs at least three elements.
		loginSrlArr = BaseAppStore.getLoginSrlList(LoginActivity.this, 3);
		EMAILS_SUFFIX = BaseAppStore.getLoginSrlList(LoginActivity.this, 10);
		account_srl1.setText(loginSrlArr[0]);
		account_srl2.setText(loginSrlArr[1]);
		account_srl3.setText(loginSrlArr[2]);
	}

	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
			case R.id.login_img_switch:
				showOrDismissPopWindow();
				break;
			case R.id.account:
				hidePopWindow();
				break;
			case R.id.login:
                // Closes the history list before submitting.
                mLoginImgSwitch.setImageDrawable(getResources().getDrawable(R.drawable.login_more));
                mloginSrlPopWindow.dismiss();
				checkAccount();
				break;
			case R.id.findpassword:
				intent = new Intent();
                // Passes the current account text as "mobilePh" so the next screen can prefill it;
                // the register case does the same.
                intent.putExtra("mobilePh", mActvAccount.getText().toString());
				intent.setClass(getApplicationContext(), FindPasswordActivity.class);
				startActivity(intent);
				break;
            case R.id.register:
                intent = new Intent();
                intent.putExtra("mobilePh", mActvAccount.getText().toString());
                intent.setClass(getApplicationContext(), RegisterActivity.class);
                startActivity(intent);
                break;
			default:
				break;
		}
	}

	public void checkAccount() {
        // Clears the old warning and closes the keyboard. The login button stays disabled until
        // the failure branch of httpHandler enables it again.
        tv_warn.setVisibility(View.INVISIBLE);
        imm.hideSoftInputFromWindow(mActvAccount.getWindowToken(), 0);
		showLoadingDlg("正在登录...");
		mBtnLogin.setEnabled(false);
		String accountid = mActvAccount.getText().toString();
		String pwd = mEtPassword.getText().toString();
        // Clears the stored "cookie_oa" value before every login request.
        BaseAppStore.putSettingValue(getApplicationContext(), "cookie_oa","");
        params = new HashMap<String, String>();
		// The reply comes back to httpHandler with arg1 set to 105.
		params.put("softId", "1035");
		params.put("accountId", accountid);
		params.put("pwd", pwd);

		AsyncHttpTask.execute(httpHandler, params,
				105);
	}
    /**
     * Serves both requests. A reply counts as success only when the error is the empty string and
     * the result is not null.
     */
    public HttpHandler httpHandler = new HttpHandler(this) {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);
            if (("".equals(error)) && (result != null)) {
                if (msg.arg1 == 105) {
                    hideLoadingDlg();
                    String accountid = mActvAccount.getText().toString();
                    // Only an account that logged in successfully is added to the saved history.
                    BaseAppStore.saveLoginSrl(getApplicationContext(), accountid, "", null);
                    Gson gson = new Gson();
                    Login4OtherModel loginModel = gson.fromJson(result, Login4OtherModel.class);
                    List<Ent4ThirdModel> entList = loginModel.getMyEnts();
                    // One enterprise goes straight to the token request. More than one opens the
                    // chooser. With a null or empty list, neither branch runs.
                    if (entList != null && entList.size() == 1) {
                        checkLoading(loginModel.getTokenId());
                    } else if (entList != null && entList.size() > 1) {

                        //跳转到选择企业界面
                        Intent loginIntent = new Intent(LoginActivity.this, ChoiceEntActivity.class);
                        // The whole model goes to the chooser as a JSON string extra.
                        loginIntent.putExtra("loginModel", gson.toJson(loginModel));
                        startActivity(loginIntent);
                    }
                } else if (msg.arg1 == 16) {
                    //oa用户信息
                    BaseAppStore.putSettingValue(LoginActivity.this, "userInfo",result);
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(getApplicationContext(), MainActivity.class);
                    startActivity(loginIntent);
                }


            } else {
                // Any failed request hides the dialog and enables login again. The warning text
                // appears only for the login request.
                hideLoadingDlg();
                mBtnLogin.setEnabled(true);
                if(msg.arg1 == 105) {
                    tv_warn.setVisibility(View.VISIBLE);
                }

            }
        }

    };

    /**
     * Sends the second request, code 16, with the token from the login reply. It replaces the
     * shared params map, and its reply reaches the arg1 == 16 branch of httpHandler.
     */
    public void checkLoading(String loginTokenId) {
        showNoBgLoadingDlg();
        params = new HashMap<String, String>();
        params.put("tokenId", loginTokenId);
        AsyncHttpTask.execute(httpHandler, params, 16);
    }

    @Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each edit in either field rechecks the inputs through isInput and refreshes the account
		// suggestions.
		checkBtnLogin();
		addAutoComplete(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	protected void onResume() {
		super.onResume();
        checkBtnLogin();
	}

    private void checkBtnLogin() {
        // Closes the history list as well, so typing or coming back to the screen dismisses it.
        mLoginImgSwitch.setImageDrawable(getResources().getDrawable(R.drawable.login_more));
        mloginSrlPopWindow.dismiss();
        String account = mActvAccount.getText().toString();
        String password = mEtPassword.getText().toString();
        isInput(account, password);
    }

    @Override
    public void onBackPressed() {
        // Back does not return to an earlier screen; it calls SysApp's exit and then finishes this
        // activity.
        SysApp.getApp().exit();
        finish();
    }
}
