/*
 * Dialog-style screen for leaving the app from settings. A touch that no view consumes closes it,
 * while a tap on the inner layout only shows a toast. exitbutton1 just closes it. exitbutton0 logs
 * out: it fires request 130, stops push, clears the stored cookie, pauses downloads, opens
 * LoginActivity, exits the app and finishes.
 */
package com.eltatro.oa.ui.login;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.downloads.DownLoadManager;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

public class ExitFromSettings extends BaseActivity {

	private LinearLayout layout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog_from_settings);
		hasMess = false;
		layout = (LinearLayout) findViewById(R.id.exit_layout2);
		// The click listener makes the layout consume touches inside the window, so only touches
		// outside it reach onTouchEvent.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void setListener() {


	}


	@Override
	protected void init() {

	}

	/**
	 * Activity.onTouchEvent receives only touches that no view handled, so any such touch closes
	 * the screen and is reported as consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;

	}

	public void exitbutton1(View v) {
		finish();
	}

	public HttpHandler httpHandler=new HttpHandler(this){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result=getResult(msg);
			
			String error=getError(msg);
			// Only successful replies are examined, and failures are dropped without any message;
			// a success only writes a debug log.
			if(result!=null&&"".equals(error)){
				switch (msg.arg1) {
				case 130:
					L.d("退出登录成功！>>>>");
					break;
				
				default:
					break;
				}
			}

			
			
		};	
		
	};
	
	
	// logout  退出登录
	public void logout()
	{

		params = new HashMap();
		params.put("loginOut", "");
		// The device tag is read from the "regId" setting, and an empty string is sent when that
		// setting is absent.
		params.put("userTag", AppStore.getSettingValue("regId", ""));
		AsyncHttpTask.execute(httpHandler, params,
				130);
	}

	// 注销
	public void exitbutton0(View v)
	{
		// The logout request is asynchronous and is not awaited, so the local teardown below runs
		// at once, whatever the server replies.
		logout();
		JPushInterface.stopPush(getApplicationContext());
		BaseAppStore.putSettingValue(getApplicationContext(),"cookie_oa", "");
		DownLoadManager.getInstance().upDataDownloadAllToPause(this);
		startActivity(LoginActivity.class);
		SysApp.getApp().exit();
		finish();
	}


}
