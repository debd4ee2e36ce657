/*
 * Application subclass that sets up process-wide services once at startup and then serves as a
 * shared access point for them. onCreate opens the two databases, installs the crash handler,
 * creates a one-thread executor, records the screen size, registers receivers, reads the version
 * name, and sets up the image loader, upload parameters and the map location client. Other code
 * reaches the instance through the static getApp, which is null until onCreate assigns it. It also
 * tracks open activities so they can be finished together. User and enterprise settings are kept
 * as JSON in BaseAppStore settings, and the enterprise key depends on the stored user model.
 */
package com.eltatro.oa;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.BaseDBHelper;
import com.eltatro.base.util.common.BaseDatabaseManager;
import com.eltatro.base.util.common.Constants;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.PictureCompressHelper;
import com.eltatro.base.util.doman.UploadParamsModel;
import com.eltatro.base.util.exception.CrashHandler;
import com.eltatro.oa.ui.receiver.DownSuccessReceiver;
import com.eltatro.oa.ui.receiver.NetReceiver;
import com.eltatro.oa.ui.receiver.UnReadCountReceiver;
import com.eltatro.oa.util.dbdao.DBHelper;
import com.eltatro.oa.util.dbdao.DatabaseManager;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.register.EntCustomInfoModel;
import com.eltatro.oa.util.downloads.DownLoadManager;
import com.eltatro.oa.util.downloads.PalDownloadService;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.pushdao.impls.PalJiGuangPush;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class SysApp extends Application {
	/**
	 * Assigned in onCreate; getApp returns null before that point.
	 */
	private static SysApp app = null;
	TelephonyManager Tel;
	public String operator_id = "";
	/**
	 * Keyed by activity class name, so only the most recently added instance of each class is
	 * held.
	 */
	private Map<String, Activity> activityList = new HashMap<String, Activity>();
	private List<Activity> chatList = new ArrayList<Activity>();
	private List<Activity> chatGroupList = new ArrayList<Activity>();
	public Gson mGson;
	public ImageLoader imageLoader;
	private MediaPlayer mMediaPlayer;
	private Vibrator vibrator;

	private PalJiGuangPush jPush;

	public NotificationManager mNotificationManager;

	public DisplayImageOptions options, groupOptions, loadingOptions,
			logoOptions, chatOptions;
	// 手机机型
	public String mobileModel = "";
	public String versionName = "";
	private UploadParamsModel uploadParamsModel;
	private PictureCompressHelper picHelper = new PictureCompressHelper(80, 80);

	// 屏幕宽度，高度
	private int screenWith, screenHeight;
	private LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		BaseDatabaseManager.initializeInstance(new BaseDBHelper(this,
				"pal_base"));
		DatabaseManager.initializeInstance(new DBHelper(this,
				"pal_oa"));
		// 开启全局异常捕获
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext(), "1035", "慧通协同");
		// A pool of one thread, so tasks submitted through getSignalThread run one at a time in
		// submission order.
		singleThreadExecutor = Executors.newFixedThreadPool(1);

		initGetWindowWith();

		initBroadCast();
		// Must come before initImageLoader and initUploadParamsModel, because both call getApp();
		// moving it later would hand them null.
		app = this;
		super.onCreate();
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 2);
			// If the lookup throws, versionName stays the empty string it was initialised with.
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 初始化图片加载类
		initImageLoader();

		initUploadParamsModel();
		initBaiduSDK();
	}

	private void initBaiduSDK() {
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		SDKInitializer.initialize(this);

	}

	public LocationClient getmLocationClient() {
		return mLocationClient;
	}

	public Handler getServicehandler() {
		return servicehandler;
	}

	/**
	 * 获取屏幕的宽度和高度
	 */
	public void initGetWindowWith() {

		WindowManager manager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// Pixel size is read only when this method runs, which is once in onCreate unless a caller
		// runs it again; the getters return these stored values.
		manager.getDefaultDisplay().getMetrics(dm);
		screenWith = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public int getScreenWith() {
		return screenWith;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public PalJiGuangPush getjPush() {
		// Lazily created and not synchronized, so only calls from a single thread are guaranteed
		// to share one instance.
		if (jPush == null) {
			jPush = new PalJiGuangPush();
		}
		return jPush;
	}

	// 初始化图片上传参数
	public void initUploadParamsModel() {
		uploadParamsModel = new UploadParamsModel();
		// The cookie comes from the "cookie_oa" setting and is empty if none has been saved yet;
		// getUpdModel re-reads it on later calls.
		String cookie_oa = BaseAppStore.getSettingValue(getApp(),
				"cookie_oa", "");
		uploadParamsModel.setAppCookie(cookie_oa);
		uploadParamsModel.setAppSignUrl("http://oa-server.example/api//Upload?");
		uploadParamsModel.setAppUploadYunUrl("http://oa-server.example/api//Upload?");
	}

	/**
	 * 注册常用广播
	 */
	private void initBroadCast() {
		unReadCountReceiver = new UnReadCountReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.main.httpunreadcount");
		// Local broadcasts reach only receivers inside this process, so these two receivers hear
		// only intents sent through LocalBroadcastManager.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				unReadCountReceiver, intentFilter);

		DownSuccessReceiver downdeReceiver = new DownSuccessReceiver();
		IntentFilter downloadIntentFilter = new IntentFilter();
		downloadIntentFilter
				.addAction("com.eltatro.downloads.succeed.or.fail");
		LocalBroadcastManager.getInstance(this).registerReceiver(downdeReceiver,
				downloadIntentFilter);

		NetReceiver netReceiver = new NetReceiver();
		IntentFilter netFilter = new IntentFilter();
		netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Connectivity changes are broadcast by the system, so this receiver is registered on the
		// context rather than through LocalBroadcastManager.
		this.registerReceiver(netReceiver, netFilter);
	}

	private ExecutorService singleThreadExecutor;
	private UnReadCountReceiver unReadCountReceiver;

	public ExecutorService getSignalThread() {
		return singleThreadExecutor;
	}

	/**
	 * 初始化图片加载
	 */
	public void initImageLoader() {
		// Five loader threads work in LIFO order, so the most recently requested image starts
		// first. Disc files are named by the MD5 of their URI under
		// HttpConstants.SAVE_IMAGELOAD_CACHE_PATH. Memory is bounded at 10 MB with
		// first-in-first-out eviction.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApp())
				.threadPriority(Thread.NORM_PRIORITY)
				.threadPoolSize(5)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(
						new UnlimitedDiscCache(new File(
								HttpConstants.SAVE_IMAGELOAD_CACHE_PATH)))
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(100)
				.memoryCache(new FIFOLimitedMemoryCache(10 * 1024 * 1024))
				.memoryCacheSize(10 * 1024 * 1024)
				.imageDownloader(new BaseImageDownloader(getApp()) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						// 图片地址同样走服务器设置
						return super.getStreamFromNetwork(Constants.server(imageUri), extra);
					}
				})
				.discCacheSize(200 * 1024 * 1024).build();
		ImageLoader.getInstance().init(config);
	}

	public ImageLoader getImageLoader() {
		// Returns the singleton already initialised in onCreate. recyleImageLoader clears memory
		// only after this method has run once, because the field stays null until then.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		return imageLoader;
	}

	public void recyleImageLoader() {
		if (imageLoader != null)
			imageLoader.clearMemoryCache();
	}

	public NotificationManager getNotificationManager() {
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return mNotificationManager;
	}

	public UploadParamsModel getUpdModel() {
		// A null model, for example after setUserModelToNull, is rebuilt. Otherwise only the
		// cookie is refreshed, so each caller gets the session that is current at the time of the
		// call.
		if (uploadParamsModel == null) {
			initUploadParamsModel();
		} else {
			// the upload server takes the session of the current sign-in
			uploadParamsModel.setAppCookie(BaseAppStore.getSettingValue(getApp(), "cookie_oa", ""));
		}
		return uploadParamsModel;
	}

	public static SysApp getApp() {
		return app;
	}

	/** 手势密码 */
	public com.eltatro.oa.ui.setinfo.lock.view.LockPatternUtils getLockPatternUtils() {
		if (lockPatternUtils == null) {
			lockPatternUtils = new com.eltatro.oa.ui.setinfo.lock.view.LockPatternUtils(this);
		}
		return lockPatternUtils;
	}

	private com.eltatro.oa.ui.setinfo.lock.view.LockPatternUtils lockPatternUtils;

	public void clearAllChatActivity() {
		// Finishes every tracked chat activity but leaves the list unchanged; entries go only
		// through removeChatActivity.
		for (Activity act : chatList) {
			if (act != null) {
				act.finish();
			}
		}
	}

	public void addChatActivity(Activity act) {
		chatList.add(act);
	}

	public void removeChatActivity(Activity act) {
		chatList.remove(act);
	}

	public void clearAllChatGroupActivity() {
		for (Activity act : chatGroupList) {
			if (act != null) {
				act.finish();
			}
		}
	}

	public void addChatGroupActivity(Activity act) {
		chatGroupList.add(act);
	}

	public void removeChatGroupActivity(Activity act) {
		chatGroupList.remove(act);
	}

	public String getPreference(String name, String defalutValue) {
		// Uses its own preferences file, separate from the BaseAppStore settings used by the user,
		// sound and shake methods.
		SharedPreferences settings = getSharedPreferences(
				"com.eltatro.PocketPal_ZHT", MODE_PRIVATE);
		return settings.getString(name, defalutValue);
	}

	public boolean setPreference(String name, String value) {
		SharedPreferences settings = getSharedPreferences(
				"com.eltatro.PocketPal_ZHT", MODE_PRIVATE);
		return settings.edit().putString(name, value).commit();
	}

	public void addActivity(Activity activity) {

		// Same-class replacement: with two instances of one activity class added in turn, the map
		// still has one entry and holds only the second instance. exit will therefore not finish
		// the first.
		Activity activity2 = activityList.get(activity.getClass().getName());
		if (activity2 != null) {
			activityList.remove(activity2);
		}
		activityList.put(activity.getClass().getName(), activity);
		L.d("activityList大小》》》" + activityList.size());
	}

	/** 将程序所有的Activity都finish 掉 */
	public void exit() {
		// Finishes every stored activity but does not empty the map.
		Set<String> set = activityList.keySet();
		for (String s : set) {
			Activity act = activityList.get(s);
			if (act != null)
				act.finish();
		}
	}

	/** 将程序指定的Activity finish 掉 */
	public void closeActivity(String className) {
		// Also nulls the upload parameters, so the next getUpdModel rebuilds them from the current
		// cookie.
		setUserModelToNull();
		Activity activity = activityList.get(className);
		if (activity != null) {
			activity.finish();
			activityList.remove(className);
		}
		System.gc();
	}

	public boolean isContainActivity(String className) {
		return activityList.containsKey(className);
	}

	/**
	 * 重启软件
	 */
	public void resetApp() {
		// Downloads are paused first, then every tracked activity is finished, and the launcher
		// intent is started with CLEAR_TOP to bring the app back to its entry screen.
		DownLoadManager.getInstance().upDataDownloadAllToPause(this);
		exit();
		Intent i = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	/**
	 * Synchronized so that concurrent first calls create only one player for the bundled sound.
	 */
	public synchronized MediaPlayer getMediaPlayer() {
		if (mMediaPlayer == null) {
			mMediaPlayer = MediaPlayer
					.create(this, com.eltatro.oa.R.raw.office);
		}
		return mMediaPlayer;
	}

	public void MobileToShake() {
		vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		long[] pattern = { 100, 10, 100, 500 }; // 停止 开启 停止 开启
		// The array is read as alternating off and on durations in milliseconds, giving about 710
		// ms in total, played once.
		vibrator.vibrate(pattern, -1); // -1表示不重复
	}

	public LoginComModel getUserModel(Context context) {
		// The JSON is parsed again on every call. When nothing has been saved, the empty default
		// makes Gson return null, and an empty LoginComModel is returned instead.
		String userInfo = BaseAppStore.getSettingValue(context, "userInfo", "");
		LoginComModel userModel = new Gson().fromJson(userInfo,
				LoginComModel.class);
		if (userModel == null) {
			userModel = new LoginComModel();
		}
		L.d("userInfo", userModel.toString());
		return userModel;
	}

	public void setUserModel(Context mContext, LoginComModel userModel) {
		// A null model is ignored, so the previously saved user stays stored.
		if (userModel != null) {
			String userInfo = new Gson().toJson(userModel);
			BaseAppStore.putSettingValue(mContext, "userInfo", userInfo);
			L.d("userInfo", "保存" + userInfo);
		}
	}

	public boolean IsSound(Context mContext) {
		String userInfo = BaseAppStore.getSettingValue(mContext, "isSound",
				"true");
		// Defaults to on. Boolean.valueOf is true only for the text "true" in any case, so any
		// other stored value reads as off.
		return Boolean.valueOf(userInfo);
	}

	public void setIsSound(Context mContext, boolean issound) {
		BaseAppStore.putSettingValue(mContext, "isSound", issound + "");
	}

	public boolean IsShake(Context mContext) {
		String userInfo = BaseAppStore.getSettingValue(mContext, "isShake",
				"true");
		return Boolean.valueOf(userInfo);
	}

	public void setIsShake(Context mContext, boolean issound) {
		BaseAppStore.putSettingValue(mContext, "isShake", issound + "");
	}

	public EntCustomInfoModel getEntCustomInfo(Context context) {
		// The key joins "entcustominfo" with the current user's enterprise id. For example, entId
		// "42" gives "entcustominfo42", so each enterprise keeps its own record, and the user
		// model must be saved before this is read or written.
		String entcustominfo = BaseAppStore.getSettingValue(context,
				"entcustominfo" + getUserModel(context).getEntId(), "");
		EntCustomInfoModel entcustomModel = new Gson().fromJson(entcustominfo,
				EntCustomInfoModel.class);
		if (entcustomModel == null) {
			entcustomModel = new EntCustomInfoModel();
		}
		L.d("entcustominfo", entcustomModel.toString());
		return entcustomModel;
	}

	public void setEntCustomInfo(Context mContext, EntCustomInfoModel userModel) {
		if (userModel != null) {
			String userInfo = new Gson().toJson(userModel);
			BaseAppStore.putSettingValue(mContext, "entcustominfo"
					+ getUserModel(mContext).getEntId(), userInfo);
			L.d("entcustominfo", "保存" + userInfo);
		}
	}

	public void setUserModelToNull() {
		uploadParamsModel = null;
	}

	/**
	 * Matches the shortest run of non-blank characters between square brackets. "hi[smile]"
	 * captures "smile"; "[a b]" does not match because of the space.
	 */
	public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");// 表情

	/**
	 * Created while the application object is constructed, so it is bound to that thread's looper.
	 * Every message, whatever its content, starts PalDownloadService.
	 */
	private Handler servicehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent localIntent = new Intent();
			localIntent.setClass(SysApp.this, PalDownloadService.class);
			// 启动服务
			startService(localIntent);
		}
	};
	public int unReadCount = 0;

	public void showShortMessage(String message) {
		// Builds a custom centred view instead of the default toast. The message is parsed as
		// HTML, so markup in it is rendered rather than shown.
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		TextView textView = new TextView(this);
		textView.setBackgroundResource(R.color.oa_popup_bg);
		textView.setPadding(30, 20, 20, 30);
		textView.setTextColor(getResources().getColor(R.color.oa_white));
		textView.setTextSize(17);
		textView.setText(Html.fromHtml(message));

		toast.setView(textView);
		toast.setDuration(10000);
		toast.show();
	}

	/**
	 * 开启服务
	 * 
	 * @param T
	 */
	public void startService(Class T) {
		// Starts the given service class with an explicit intent.
		Intent stickyService = new Intent(this, T);
		startService(stickyService);
	}

	/**
	 * 启动服务（隐式Intent补上本应用包名）
	 */
	public void startCustomService(Context context, Intent intent) {
		// An implicit intent with neither a component nor a package is limited to this app's
		// package, so only this app's services can receive it. Intents that already name a target
		// are passed on unchanged.
		if (intent.getComponent() == null && intent.getPackage() == null) {
			intent.setPackage(getPackageName());
		}
		context.startService(intent);
	}

	public String getEntId() {
		return getUserModel(this).getEntId();
	}

	/** 外勤签到自动获取位置的本地设置键：间隔（分钟）、是否自动获取、是否自动上传 */
	public final String CheckInAutoTime = "CheckInAutoTime";
	public final String CheckInAutoGetAddress = "CheckInAutoGetAddress";
	public final String CheckInAutoPush = "CheckInAutoPush";

	/**
	 * 本机的设备标识（考勤打卡、签到时上报）：第一次取时生成并保存，之后不变
	 */
	public String getDeviceId_2() {
		// Lookup order: the saved value, then the system ANDROID_ID, then a random UUID with its
		// dashes removed (32 hex characters). Whichever is found first is saved, so later calls
		// return the same id until the preferences are cleared.
		String id = getPreference("DeviceId_2", "");
		if (android.text.TextUtils.isEmpty(id)) {
			id = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			if (android.text.TextUtils.isEmpty(id))
				id = java.util.UUID.randomUUID().toString().replace("-", "");
			setPreference("DeviceId_2", id);
		}
		return id;
	}

	public String getEntUserId() {
		return getUserModel(this).getEntUserId();
	}

	/**
	 * 当前企业用户的本地保存key：企业id_企业用户id
	 */
	public String getKeyEntUser() {
		// Builds the key from the stored user model; for example entId "7" and entUserId "15" give
		// "7_15".
		LoginComModel model = getUserModel(this);
		return model.getEntId() + "_" + model.getEntUserId();
	}

	/**
	 * 通讯录导入时没有开启的操作，无需取消
	 */
	public void cancelChangeLiang() {
	}
}
