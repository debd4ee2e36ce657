/*
 * Application subclass that keeps a static reference to itself and, at startup, records the device
 * model, OS release, subscriber ID and the app's version name in public fields for other code to
 * read. It also builds the notification manager lazily, reads string preferences and holds the
 * current Activity.
 */
package com.eltatro.base;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

import com.eltatro.base.util.common.L;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseSysApp  extends Application{

	private static final String TAG = "SysApp";

	/**
	 * Set in onCreate, so getApp returns null if called before the application is created.
	 */
	private static BaseSysApp app = null;
	public static final String CACHE = "/sdcard/zht/head/" ;

	public String operator_id = "";
	public String imsi = "";
	public String imei = "";
	public String mobileModel = "";
	public String version = "";
	public String version_name = "";
	/** 表情地图 */
	private Map<String, Integer> mFaceMap = new LinkedHashMap<String, Integer>();
	TelephonyManager Tel;
	private NotificationManager mNotificationManager;//新消息通知器
	private MediaPlayer mMediaPlayer;
	private Activity currentActivity;


	@Override
	public void onCreate() {

		super.onCreate();
		
		app = this;
			// Only getPackageInfo throws NameNotFoundException; when it does, version_name keeps
			// its empty default while the fields set before it stay filled.
			try {
				mobileModel = android.os.Build.MODEL;
				
				L.d("BaseSysApp的OnCreate方法被执行:"+mobileModel);
				version = android.os.Build.VERSION.RELEASE;
				Tel = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				// Without the phone-state permission getSubscriberId throws SecurityException;
				// catching it here keeps imsi at "" and lets the version lookup still run.
				try {
					imsi = Tel.getSubscriberId();
				} catch (SecurityException e) {
					L.d("BaseSysApp: subscriber ID not available");
				}
				
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_RECEIVERS);
				version_name = info.versionName;

			} catch (PackageManager.NameNotFoundException e) {

			}
			
		super.onCreate();
	}
	
	/**
	 * 获取消息通知器
	 */
	public NotificationManager getNotificationManager() {
		// Fetched on first call and cached, so later calls return the same instance.
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		
		return mNotificationManager;
	}

	public static BaseSysApp getApp() {
		return app;
	}
	
	public String getPreference(String key, String defaultStr) {
		// Reads from the private "com.eltatro.base" preferences file and returns defaultStr when the
		// key is absent.
		SharedPreferences settings = getSharedPreferences("com.eltatro.base", MODE_PRIVATE);
		return settings.getString(key, defaultStr);
	}

	/**
	 * 设置当前应用显示的Activity
	 * @param activity
	 */
	public void setCurrentActivity(Activity activity) {
		synchronized (activity) {
			this.currentActivity = activity;
		}
	}
	
	// 获取表情初始化数据
	public Map<String, Integer> getFaceMap() {
		return (mFaceMap == null) ? null : mFaceMap;
	}
	
	@Override
	public void onLowMemory() {
		
		super.onLowMemory();
		
		L.d("BaseSysAPP", "进入onLowMemory方法，内存太低，BaseSysApp被回收");
	}
}
