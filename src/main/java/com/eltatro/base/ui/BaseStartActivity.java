/*
 * Gets login data from a companion app and then a server token, and ends in an overridable hook.
 * initToGetTokenOrCookie registers a receiver whose action carries the softId. If the companion's
 * task is running, it broadcasts a request to that task. If not, it launches the companion and
 * finishes, and it shows a download dialog if the launch throws. The receiver saves the cookie and
 * account extras and then calls reqServerGetTokenToApp. httpHandler saves the returned tokenId and
 * calls initTokenCookieIsOk. onDestroy unregisters the receiver.
 */
package com.eltatro.base.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.httptask.HttpBaseTask;
import com.eltatro.base.util.httptask.HttpHandler;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseStartActivity extends Activity {
	/**
	 * Stays null until initToGetTokenOrCookie runs, which is why onDestroy checks it.
	 */
	protected InitGetTokenCookieReceiver receiver;
	 /**
	  * Kept in a field because reqServerGetTokenToApp runs later, from the receiver, and must send
	  * the same id.
	  */
	 protected String appSoftId=""; 
	 /**
	  * Held so that a dialog already showing is dismissed before a new one replaces it.
	  */
	 private AlertDialog alertDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void initToGetTokenOrCookie(String softId) {
		this.appSoftId=softId;
		boolean smartGPIsRun=false;
		ActivityManager am = (ActivityManager) getSystemService (Context.ACTIVITY_SERVICE);
		// Looks at no more than 100 tasks and matches on the package of each task's base activity,
		// not its top activity.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		for(ActivityManager.RunningTaskInfo info:list){
			L.d("info.topActivity.getPackageName():", info.topActivity
					.getPackageName() + "");
			L.d("info.baseActivity.getPackageName():", info.baseActivity
					.getPackageName() + "");
			if (info.baseActivity.getPackageName().equals("com.eltatro.PocketPal_ZHT")) {
				smartGPIsRun = true;
				break;
			}
		}
		this.receiver = new InitGetTokenCookieReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The action is suffixed with the softId, so each id gets its own reply channel; softId
		// "12" listens on "com.eltatro.base.getAppTokenCookie12".
		intentFilter.addAction("com.eltatro.base.getAppTokenCookie"+softId);
		// The receiver is registered before the request broadcast goes out, so a reply that
		// arrives straight away is not missed.
		registerReceiver(receiver, intentFilter);
		if(smartGPIsRun){// 如果智慧通运行着，则发送广播
		Intent intent2 = new Intent();
		intent2.setAction("com.eltatro.PocketPal_ZHT.getAndReturnCookie");
		intent2.putExtra("softId", softId);
		// Passes the exact action string the receiver was registered for.
		intent2.putExtra("appActionName", "com.eltatro.base.getAppTokenCookie"+softId);
		sendBroadcast(intent2);
		}else{// 如果智慧通没有运行
			
			// Launches the companion by explicit class name. If that component cannot be started,
			// startActivity throws and the catch shows the download dialog. The receiver stays
			// registered until onDestroy.
			try {
				Intent intent2 = new Intent();
				intent2.putExtra("softId", appSoftId);
				intent2.setClassName("com.eltatro.PocketPal_ZHT",
						"com.eltatro.PocketPal_ZHT.ui.StartActivity");
				startActivity(intent2);
				finish();
				} catch (Exception e) {
					if(alertDialog!=null){
						alertDialog.dismiss();
					}
					alertDialog = new AlertDialog.Builder(this).setTitle("提醒").setMessage(Html.fromHtml("检测到您的智慧通无法正常启动，为保证您的正常使用，请您下载并安装最新版智慧通")).setPositiveButton("下载", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent();        
							intent.setAction("android.intent.action.VIEW");    
							Uri content_url = Uri.parse("http://download.example/d/android");   
							intent.setData(content_url);  
							startActivity(intent); 
							finish();
						}
					}).show();
					// Made non-cancelable, so the download button is the only way out of the
					// dialog.
					alertDialog.setCancelable(false);
				}
			
			
		}
	}

	/**
	 * 功能和APP的逻辑，让子类去实现
	 */
	 protected void initTokenCookieIsOk(){
	 }

	/**
	 * Goes on only when result is non-null and error is exactly the empty string. Case 5 matches
	 * the request code that reqServerGetTokenToApp passes.
	 */
	public HttpHandler httpHandler = new HttpHandler(BaseStartActivity.this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error=getError(msg);
			if (null != result && "".equals(error)) {
				switch (msg.arg1) {
				case 5://根据softId去取TokenId
					// TypeToken<String> makes Gson read the body as a JSON string literal, so a
					// body of "abc" in quotes gives abc.
					Type mapType1 = new TypeToken<String>(){}.getType();
					String tokenId = new Gson().fromJson(result, mapType1);
					L.d("根据应用编号获取TokenId:", "》》》》tokenId》》");
					BaseAppStore.putSettingValue(BaseStartActivity.this, "tokenId", tokenId);
					initTokenCookieIsOk();
					break;
				}
			}
		}
	};
	DialogInterface.OnClickListener ok_listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	};
	/**
	 *向服务器请求token并保存
	 */
	private void reqServerGetTokenToApp() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("softId", appSoftId);//应用编号

		HttpBaseTask httpBaseTask = new HttpBaseTask(BaseStartActivity.this,
				"AppsReqServerToGetToken", httpHandler, map, 5);
		httpBaseTask.start();

	}
	/**
	 * 接收智慧通返回的cookie等信息，保存后请求tokenId
	 */
	public class InitGetTokenCookieReceiver extends BroadcastReceiver{
		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context mContext, Intent intent) {
		intent.getAction();
			String cookie = intent.getStringExtra("cookie");
			String accountid = intent.getStringExtra("accountid");
			String personId = intent.getStringExtra("personId");
			String entId = intent.getStringExtra("entId");
			String entName = intent.getStringExtra("entName");
			// Null extras are passed through as given. The entId key is suffixed with personId, so
			// personId "p1" stores under "lastEntIdp1".
			BaseAppStore.putSettingValue(BaseStartActivity.this, "cookie", cookie);
			BaseAppStore.putSettingValue(BaseStartActivity.this, "entName", entName);
			BaseAppStore.putSettingValue(BaseStartActivity.this, "accountid", accountid);
			BaseAppStore.putSettingValue(BaseStartActivity.this, "personId", personId);
			BaseAppStore.putSettingValue(BaseStartActivity.this, "lastEntId"+personId, entId);
			L.d("DeviceOO》》》》》", "接收到智慧通发送的广播》》accountid》"+accountid+"》entName》"+entName);
			// The token is requested only after the cookie and ids have been saved.
			reqServerGetTokenToApp();// 请求服务器，产生tokenId
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(receiver!=null)
		unregisterReceiver(receiver);
	}
	@Override
	protected void onStart() {
		super.onStart();
		
	}
}
