/*
 * Runs the launch screen. One second after creation it does one of three things: sends new users
 * to the guide, logs in with a tokenId passed in the intent, or checks for an app update and then
 * for a saved login. Network replies arrive in httpHandler, which turns login and update responses
 * into startAppActivity or checkLogin. startAppActivity opens the main screen or, when the intent
 * carried a message SourceModel, the matching detail screen, sometimes delayed through
 * startHandler. Without a saved session and with an empty isFirst setting, an in-page login panel
 * appears, and the back key slides it away and fades the screen out before finishing.
 */
package com.eltatro.oa.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.base.util.doman.SourceModel;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.guide.GuideActivity;
import com.eltatro.oa.ui.login.LoginActivity;
import com.eltatro.oa.ui.noticeinfo.NoticeInfoActivity;
import com.eltatro.oa.ui.project.ProjectInfoActivity;
import com.eltatro.oa.ui.register.RegisterActivity;
import com.eltatro.oa.ui.schedule.ScheduleMainAcitivity;
import com.eltatro.oa.ui.setinfo.AutoUpdate;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.UpdateModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页和登录
 */

public class StartActivity extends BaseActivity {

	/**
	 * Created in initHandler only when the isFirstStart1 setting is non-empty; httpHandler's
	 * update branch (arg1 115) calls it, so that branch depends on initHandler having run first.
	 */
	private AutoUpdate autoUpdate;
	/**
	 * Set from the clock in initHandler only when the intent carried no sourceModel; otherwise it
	 * keeps 0. startAppActivity compares against it with a 2000 ms threshold.
	 */
	private long startTime=0;
	private RelativeLayout layout_content;
	private ImageView img_applogo, img_loading;
	private TextView tv_appname,  tv_entcustom_version;
	private View mView;
	private LinearLayout lly_login, lly_icon;
	/**
	 * isFirst holds the isFirst setting read in onCreate, and checkLogin uses it to choose between
	 * LoginActivity and the lly_login panel. sourceId is copied from sourceModel just before a
	 * detail screen is opened.
	 */
	private String isFirst, sourceId = "";
	private SourceModel sourceModel;
	private String tokenId;
	private Map params;
	/**
	 * True while the panel's exit animation runs, so repeated back presses start it only once.
	 */
	private boolean isToFinish=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 去除标题和状态栏
		hasMess=false;
		// A non-empty isFirst setting makes the window full screen and titleless; Android requires
		// requestWindowFeature to run before setContentView below.
		isFirst = BaseAppStore.getSettingValue(getApplicationContext(),
				"isFirst", "");
		if (!TextUtils.isEmpty(isFirst)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}
		SysApp.getApp().exit();
		SysApp.getApp().addActivity(this);

		mView = getLayoutInflater().inflate(R.layout.start_activity, null);
		setContentView(mView);

		// Routing runs one second later, so findViewById, setListener and init below have already
		// prepared the views that checkLogin and the handlers touch.
		initHandler.sendEmptyMessageDelayed(1, 1000);
		//友盟统计
		MobclickAgent.setDebugMode(false);
		SysApp.getApp().initGetWindowWith();
		if(null!=userModel){
			//判断渠道
			if("10000".equals(userModel.getEntId())&&("203".equals(userModel.getEntUserId())||"205".equals(userModel.getEntUserId()))){
				findViewById(R.id.tv_channelid).setVisibility(View.VISIBLE);
			}
		}
		// findViewById must run before init, because init animates lly_icon only if findViewById
		// left it visible.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void onDestroy() {// 销毁资源
		SysApp.getApp().closeActivity(getClass().getName());
		super.onDestroy();
	}

	/**
	 * Posts tokenId with request code 16. httpHandler gets the reply with arg1 16, stores it as
	 * userInfo and calls startAppActivity.
	 */
	public void checkLoading() {
		showNoBgLoadingDlg();
		params = new HashMap();
		params.put("tokenId", tokenId);
		AsyncHttpTask.execute(httpHandler, params, 16);
	}
	Handler initHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// This local reads the isFirstStart1 key, not the isFirst key held in the field; an
			// empty value opens GuideActivity and finishes.
			String isFirst = BaseAppStore.getSettingValue(
					getApplicationContext(), "isFirstStart1", "");
			if (!"".equals(isFirst)) {
				autoUpdate = new AutoUpdate(StartActivity.this);
				Intent intent = getIntent();
				// sourceModel and tokenId come from the launching intent and either may be null; a
				// non-empty tokenId takes priority over the update check.
				sourceModel = (SourceModel) intent.getSerializableExtra("sourceModel");
				tokenId = intent.getStringExtra("tokenId");
				if(sourceModel==null)
					startTime=System.currentTimeMillis();
				if(!TextUtils.isEmpty(tokenId)){// 通过传入的tokenId登录
					MobclickAgent.onEvent(StartActivity.this, "from_zhtlogin");
					checkLoading();
				}else {
					// The update check runs only when the SD card is usable. Otherwise the error
					// is shown, the stored updateModel is cleared and checkLogin runs at once.
					boolean checkSDCardState = SDCardUtil.checkSDCardState();
					if (checkSDCardState) {
						autoUpdate.checkVersionToUpdate(httpHandler);// 检测APP版本更新
						L.d("更新", "进入检测更新");
					} else {// 没权限的提示，sd卡不可读写,不去检测版本更新
						if (!checkSDCardState)
							SDCardUtil.showSDCardError(SysApp.getApp());
						BaseAppStore.putSettingValue(StartActivity.this,
								"updateModel", "");
						checkLogin();// 登陆检测
					}
				}
			} else {// 初始化引导界面
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), GuideActivity.class);
				startActivity(intent);
				finish();
			}
		};
	};

	

	/**
	 * 网络数据返回结果处理
	 */
	private HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			// Success needs an empty error string and a non-null result; any other reply, whatever
			// its code, falls back to checkLogin.
			String result = getResult(msg);
			String errorMess = getError(msg);
			// For code 999, checkLogin runs here and the handler returns without reaching the
			// checks below.
			if (msg.arg1 == 999) {

				checkLogin();
				return;
			}
			if ("".equals(errorMess) && result != null) {
				if (msg.arg1 == 16) {
					L.d("登录返回结果》》" + result);
					BaseAppStore.putSettingValue(StartActivity.this,
							"userInfo", result);
					//登录继续跳转APP
					startAppActivity();
				} else if (msg.arg1 == 115) {
					// A reply with arg1 115 holds update data as JSON, and
					// checkServerAndClientVersion reduces it to "2", "1" or another value.
					Gson gson = new Gson();
					UpdateModel updateModel = gson.fromJson(result,
							UpdateModel.class);
					String isUpdate = autoUpdate
							.checkServerAndClientVersion(updateModel);
					String strOtherMessage = updateModel.getUpdates();
					// 2: 必须更新, 1: 可选更新
					if ("2".equals(isUpdate)) {
						autoUpdate
								.showMustUpdateDialog(
										"系统升级",
										"您的客户端版本过低，为保证正常使用，请您升级客户端到最新版本<br/>"
												+ "本次升级内容：" + "<br/>"
												+ strOtherMessage);
					} else if ("1".equals(isUpdate)) {
						// For an optional update the model is kept as JSON under updateModel and
						// the dialog receives httpHandler; checkLogin is not called on this path
						// either.
						BaseAppStore.putSettingValue(StartActivity.this,
								"updateModel", new Gson().toJson(updateModel));
						autoUpdate.showUpdateDialogByStart("系统升级", "本次升级内容："
								+ "<br/>" + strOtherMessage, httpHandler);
					} else {// 不需要更新
						BaseAppStore.putSettingValue(StartActivity.this,
								"updateModel", "");
						checkLogin(); // 登陆检测
					}
				}
			} else {// 网络异常

				checkLogin();
			}
		}
	};
	

	/**
	 * 登陆检测
	 */
	private void checkLogin() {
		String cookie_oa = BaseAppStore.getSettingValue(
				getApplicationContext(), "cookie_oa", "");
		// A saved session counts only when cookie_oa is non-empty and userModel has an entId;
		// otherwise cookie_oa is reset to empty.
		if (!"".equals(cookie_oa) && userModel != null && !TextUtils.isEmpty(userModel.getEntId())) {
			startAppActivity();// 直接启动应用
		} else {
			BaseAppStore.putSettingValue(getApplicationContext(), "cookie_oa",
					"");
			// With isFirst set, LoginActivity replaces this screen. With it empty, the lly_login
			// panel animates into place over 400 ms with an overshoot and the activity stays open.
			if (!TextUtils.isEmpty(isFirst)) {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(intent);
				AnimationUtil.scaleLogin4(this);
				finish();
			} else {
				lly_login.setVisibility(View.VISIBLE);
				AnimationUtil
						.transyAnimation(lly_login, 1, 0, 400, false,
								new OvershootInterpolator(), null);
			}
		}
	}
	/**
	 * 统一进入主页面
	 */
	private void startAppActivity(){
		// Messages are recognised by a non-empty sourceType. Without one, the main screen opens,
		// the loading dialog is hidden and this activity finishes.
		if(sourceModel!=null && sourceModel.getSourceType()!=null && !"".equals(sourceModel.getSourceType())){//来自于消息的type
			MobclickAgent.onEvent(StartActivity.this, "msg_login");
			String type = sourceModel.getSourceType();
			if ("TM_Task".equals(type)) {// 任务
				long currentTimeMillis = System.currentTimeMillis();
				sourceId = sourceModel.getSourceId();
				// Each detail screen opens at once when more than 2000 ms have passed since
				// startTime. Otherwise startHandler opens it 2000 ms later with the code for its
				// type: 1 task, 2 notice, 3 approve, 4 function, 5 project. For example, startTime
				// 10000 and now 11500 give 1500, so the delayed path is taken.
				if(currentTimeMillis-startTime>2000){
					startTaskInfoActivity();
				}else{
					startHandler.sendEmptyMessageDelayed(1, 2000);
				}
			} else if ("NM_Notice".equals(type)) {// 公告
				long currentTimeMillis = System.currentTimeMillis();
				sourceId = sourceModel.getSourceId();
				if(currentTimeMillis-startTime>2000){
					startNoticeInfoActivity();
				}else{
					startHandler.sendEmptyMessageDelayed(2, 2000);
				}
			} else if ("AM_ApproveInfo".equals(type)) {// 审批
				long currentTimeMillis = System.currentTimeMillis();
				sourceId = sourceModel.getSourceId();
				if(currentTimeMillis-startTime>2000){
					startApproveInfoActivity();
				}else{
					startHandler.sendEmptyMessageDelayed(3, 2000);
				}
			} else if ("Rcd_Record".equals(type)) {// 记录
				// Rcd_Record uses the same approve screen and code 3 as AM_ApproveInfo.
				long currentTimeMillis = System.currentTimeMillis();
				sourceId = sourceModel.getSourceId();
				if(currentTimeMillis-startTime>2000){
					startApproveInfoActivity();
				}else{
					startHandler.sendEmptyMessageDelayed(3, 2000);
				}
			} else if ("Prj_Project".equals(type)) {// 项目
				long currentTimeMillis = System.currentTimeMillis();
				sourceId = sourceModel.getSourceId();
				if(currentTimeMillis-startTime>2000){
					startProjectInfoActivity();
				}else{
					startHandler.sendEmptyMessageDelayed(5, 2000);
				}
			}else if ("function".equals(type)) {// 应用中心

				long currentTimeMillis = System.currentTimeMillis();
				sourceId = sourceModel.getSourceId();
				if(currentTimeMillis-startTime>2000){
					startFunctionActivity();
				}else{
					startHandler.sendEmptyMessageDelayed(4, 2000);
				}
			} else if ("DOC_Flow".equals(type)) {// 流程
				// DOC_Flow and unrecognised types only show a toast and finish.
				T.showLong(this, "暂不支持查看此消息类型");
				finish();
			}else{
				T.showLong(this, "请检查是否更新到最新版本");
				finish();
			}
		}else{//直接启动应用
			MobclickAgent.onEvent(StartActivity.this, "comm_login");
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			AnimationUtil.scaleLogin(this);
			hideNoBgLoadingDlgNoDelay();
			finish();
		}
	}
	/**
	 * 注册
	 * 
	 * @param v
	 */
	public void onRegister(View v) {
		// Registration and login open on top without finish, so this screen stays underneath.
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), RegisterActivity.class);
		startActivity(intent);
		AnimationUtil.scaleLogin4(this);
	}

	/**
	 * 登录
	 * 
	 * @param v
	 */
	public void onLogin(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
		AnimationUtil.scaleLogin4(this);
	}
	protected void startTaskInfoActivity() {
		Intent intent = new Intent(StartActivity.this, TaskInfoActivity.class);
		intent.putExtra("taskId", sourceId);
		startActivity(intent);
		finish();
	}

	protected void startNoticeInfoActivity() {
		Intent intent = new Intent(StartActivity.this,
				NoticeInfoActivity.class);
		intent.putExtra("noticeId", sourceId);
		startActivity(intent);
		finish();
	}

	protected void startApproveInfoActivity() {
		Intent intent = new Intent(StartActivity.this,
				ApproveInfoActivity.class);
		// sourceId must be a decimal integer string here; Integer.valueOf throws
		// NumberFormatException for null or any other text.
		intent.putExtra("approvalId", Integer.valueOf(sourceId));
		startActivity(intent);
		finish();
	}

	protected void startScheduleInfoActivity() {
		Intent intent = new Intent(StartActivity.this,
				ScheduleMainAcitivity.class);
		intent.putExtra("scheduleId", Integer.valueOf(sourceId));
		startActivity(intent);
		finish();
	}

	protected void startProjectInfoActivity() {
		Intent intent = new Intent(StartActivity.this,
				ProjectInfoActivity.class);
		intent.putExtra("projectId", sourceId);
		startActivity(intent);
		finish();
	}
	/**
	 * Maps an application-center code to an activity class name. For example, "2" gives
	 * ApproveCreateChooseActivity, while "3" or null gives null.
	 */
	private String getClassName(String type){
		String claName=null;
		if("1".equals(type)){//新建任务
			claName="com.eltatro.oa.ui.taskinfo.TaskCreateActivity";
		}else if("2".equals(type)){//提交申请
			claName="com.eltatro.oa.ui.approveinfo.ApproveCreateChooseActivity";
		}else if("4".equals(type)){//新建公告
			claName="com.eltatro.oa.ui.noticeinfo.NoticeCreateActivity";
		}else if("32".equals(type)){//表单
			claName="com.eltatro.oa.ui.approveinfo.ApproveCreateModelMainActivity";
		}
		return claName;
	}
	/**
	 * 应用中心
	 */
	private void startFunctionActivity() {
		String className = getClassName(sourceId);
		// A null name means the code is not known here, so the user is told to update and the
		// screen closes.
		if(TextUtils.isEmpty(className)){
			T.showLong(this, "请检查是否更新到最新版本");
			finish();
		}else {
			Intent intent = new Intent();
			// The class is resolved by name inside package "com.eltatro.oa", so a renamed or moved
			// activity only fails when this intent starts.
			intent.setClassName("com.eltatro.oa", className);
			startActivity(intent);
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never reaches super.onKeyDown and always returns false. It starts toFinish
		// only when the login panel is visible and no exit animation is already running; other
		// keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回键
			if (lly_login != null
					&& lly_login.getVisibility() == View.VISIBLE && !isToFinish) {
				toFinish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	private void toFinish() {
		isToFinish = true;
		// The panel slides out over 400 ms. When it ends, the whole view fades over 500 ms, and
		// message 6, posted with the same 500 ms delay, finishes the activity.
		AnimationUtil.transyAnimation(lly_login, 0, 1, 400, false, null,new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				lly_login.setVisibility(View.GONE);
				isToFinish = false;
				AnimationUtil.alphaAnimation(mView, 1.0f, 0.0f, 500, true);
				startHandler.sendEmptyMessageDelayed(6, 500);
			}
		});
		
	}
	/**
	 * The codes match those posted by startAppActivity and toFinish. Each case except 6 reads the
	 * sourceId that was set before the message was posted.
	 */
	private Handler startHandler = new Handler() {// 延迟打开消息详情页面
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				startTaskInfoActivity();
				break;
			case 2:
				startNoticeInfoActivity();
				break;
			case 3:
				startApproveInfoActivity();
				break;
			case 4:
				startFunctionActivity();
				break;
			case 5:
				startProjectInfoActivity();
				break;
			case 6:
				finish();
				break;

			default:
				break;
			}
		};
	};
	@Override
	protected void findViewById() {
		img_loading = (ImageView) findViewById(R.id.img_loading);
		layout_content = (RelativeLayout) findViewById(R.id.layout_content);
		lly_login = (LinearLayout) findViewById(R.id.lly_login);
		lly_login.setVisibility(View.GONE);

		lly_icon = (LinearLayout) findViewById(R.id.lly_icon);
		img_applogo = (ImageView) findViewById(R.id.img_applogo);
		tv_appname = (TextView) findViewById(R.id.tv_appname);
		tv_entcustom_version = (TextView) findViewById(R.id.tv_entcustom_version);
		// Member types 3 and 4 may have an enterprise launch image on the SD card. Only if it
		// loads does it replace the loading image, hide lly_icon and show the version label.
		if (entCustomInfo.MemberType == 3 || entCustomInfo.MemberType == 4) {
			Bitmap bitmap2 = chanegICON.getBitmap(
					0,
					HttpConstants.SDCARD + HttpConstants.SAVE_PHOTO_FILE_DOWN
							+ entCustomInfo.getIndexImgKey());// 从SD卡读取企业定制的启动图
			if (bitmap2 != null) {
				img_loading.setImageBitmap(bitmap2);
				lly_icon.setVisibility(View.GONE);
				tv_entcustom_version.setVisibility(View.VISIBLE);

			}

		}
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void init() {

		// The icon fades in over 3000 ms only when no custom launch image has hidden it.
		if(lly_icon.getVisibility()==View.VISIBLE){
			AnimationUtil.alphaAnimation(lly_icon, 0.0f, 1.0f, 3000, false);
		}

	}
	
	
    /**
     * Builds a JSON string with mac and device_id. An empty device_id falls back first to the MAC,
     * then to ANDROID_ID. Any exception is printed and the method returns null.
     */
    public String getDeviceInfo(Context context) {
        try{
          org.json.JSONObject json = new org.json.JSONObject();
          android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
              context.getSystemService(Context.TELEPHONY_SERVICE);
          String device_id = tm.getDeviceId();
          android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager)
              context.getSystemService(Context.WIFI_SERVICE);
          String mac = wifi.getConnectionInfo().getMacAddress();
          json.put("mac", mac);
          if( TextUtils.isEmpty(device_id) ){
            device_id = mac;
          }
          if( TextUtils.isEmpty(device_id) ){
            device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
          }
          json.put("device_id", device_id);
          return json.toString();
        }catch(Exception e){
          e.printStackTrace();
        }
      return null;
}
}
