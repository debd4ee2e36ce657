/*
 * Last step of changing the bound phone: the new number arrives as the "phone" extra, the user
 * types an SMS code, and a successful change logs the user out. Tapping tv_getcode first asks the
 * server whether the number is taken (103), and only if it is not does it request a code (100),
 * which restarts a 59-second countdown driven by handler. Submitting sends the password extra, the
 * number and the code as request 456. On success the number is cached and exitLogin clears the
 * session and opens LoginActivity.
 */
package com.eltatro.oa.ui.setinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.login.LoginActivity;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.downloads.DownLoadManager;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

public class SetASChangePhoneThreeActivity extends BaseActivity implements OnClickListener {
    private EditText set_edit_account_code;
    private Button set_btn_account_surechange;
    private TextView tv_getcode;
    private String phone = "";

    /**
     * Seconds left before tv_getcode can be pressed again; it starts at 59 and each 999 message
     * takes one off.
     */
    int time = 59;
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(android.os.Message msg) {
            if (msg.what == 999) {
                time--;
                initCodeState();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_activity_accountsafe_phone_three);
        findViewById();
        setListener();
        // setListener runs before init because setOnClickListener makes tv_getcode clickable;
        // initCodeState then turns clicking off for the running countdown.
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("填写验证码");
        set_edit_account_code = (EditText) findViewById(R.id.set_edit_account_code);
        set_btn_account_surechange = (Button) findViewById(R.id.set_btn_account_surechange);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
    }

    private void initCodeState() {
        // Each positive tick shows the seconds, disables tv_getcode and schedules the next tick
        // one second later, so counting from 59 the button comes back after 59 ticks. At 0 or
        // below, the value is held at 0 and pending ticks are cleared.
        if (time > 0) {
            tv_getcode.setClickable(false);
            tv_getcode.setText(time + "秒");
            handler.sendEmptyMessageDelayed(999, 1000);
        } else {
            time = 0;
            tv_getcode.setClickable(true);
            tv_getcode.setText("获取验证码");
            handler.removeMessages(999);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes queued ticks so that the handler does not touch views after the activity is
        // gone.
        handler.removeMessages(999);
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        set_btn_account_surechange.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
    }

    @Override
    protected void init() {
        phone = getIntent().getStringExtra("phone");
        // The countdown starts as soon as the screen opens, before any request is made from here.
        initCodeState();
    }

    @Override
    protected void clickBar(View v) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                hideKeyboard();
                finish();
                AnimationUtil.LeftIn(this);
                break;
            case R.id.tv_getcode:
                checkMobilePhExists();
                break;
            case R.id.set_btn_account_surechange: {
                // Only emptiness is checked here; the format of the code is left to the server.
                if (TextUtils.isEmpty(set_edit_account_code.getText().toString())) {
                    T.showShort(this, "请输入验证码");
                } else {
                    checkIsInvited();
                }
                break;
            }
        }
    }

    public HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // A null result or any error hides the loading dialog and skips every branch
                // below.
                if (result == null || !("").equals(error)) {
                    hideLoadingDlg();
                    return;
                }
                // 456: 修改手机号码；100: 发送验证码；103: 检查手机号是否存在
                if (msg.arg1 == 456) {
                    // The new number is cached under the same key the first screen reads, and then
                    // the session is ended.
                    setData(userModel.getEntUserId() + "_phonenumber", phone);
                    T.showShort(SetASChangePhoneThreeActivity.this, "手机号码修改成功，请重新登录！");
                    exitLogin();//退出
                } else if (msg.arg1 == 100) {
                    hideNoBgLoadingDlg();
                    showShortMessage("验证码已发出，请注意查收短信");
                    // Resetting to 59 restarts the countdown, and tv_getcode stays unclickable
                    // while it runs.
                    time = 59;
                    initCodeState();
                } else if (msg.arg1 == 103) {
                    // The server answers "true" when the number is already registered; any other
                    // reply goes on to request a code.
                    if ("true".equals(result)) {
                        hideNoBgLoadingDlg();
                        showShortMessage("该手机号码已存在，请使用其他手机号码");
                    } else {
                        getPassCode();
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    public void checkIsInvited() {
        // The password comes from the launching intent's "password" extra and is sent unchanged as
        // pwd with code 456.
        String password = getIntent().getStringExtra("password");
        params = new HashMap<String, String>();
        params.put("pwd", password);//  原密码
        params.put("newMobilePh", phone);// 新手机号码
        params.put("verifyCode", "" + set_edit_account_code.getText().toString());// 验证码
        AsyncHttpTask.execute(httpHandler, params, 456);

    }

    public void getPassCode() {
        String mobilePh = phone;
        params = new HashMap<String, String>();
        params.put("mobilePhCode", "" + mobilePh);
        params.put("softId", "1035");
        AsyncHttpTask.execute(httpHandler, params, 100);
    }
    // 验证手机号是否已经存在
    public void checkMobilePhExists() {
        String mobilePh = phone;
        // The number must be non-empty and pass StringUtils.isMobile before the 103 check is sent;
        // otherwise only a toast is shown.
        if (!TextUtils.isEmpty(mobilePh) && StringUtils.isMobile(mobilePh)) {

            params = new HashMap<String, String>();
            params.put("mobilePh", mobilePh);
            showNoBgLoadingDlg();
            AsyncHttpTask.execute(httpHandler, params, 103);

        } else {
            T.showShort(this, "请输入正确的手机号码");
        }
    }
    /** 退出登录 */
    void exitLogin() {
        hideKeyboard();
        // logout only queues request 130. After it, push and the app are shut down, the stored
        // cookie and user info are blanked, downloads are paused, and the login screen is started.
        logout();
        JPushInterface.stopPush(getApplicationContext());
        SysApp.getApp().exit();
        finish();

        BaseAppStore.putSettingValue(getApplicationContext(), "cookie_oa", "");
        BaseAppStore.putSettingValue(getApplicationContext(), "userInfo", "");
        DownLoadManager.getInstance().upDataDownloadAllToPause(SetASChangePhoneThreeActivity.this);
        startActivity(LoginActivity.class);
    }

    // 退出登录

    public void logout() {
        params = new HashMap<String, String>();
        params.put("loginOut", "");
        params.put("userTag", AppStore.getSettingValue("regId", ""));
        // Code 130 matches no branch in httpHandler, so nothing in this activity reacts to its
        // reply.
        AsyncHttpTask.execute(httpHandler, params, 130);
    }
}
