/*
 * Runs a repeating 30-second tick on the main looper while a user of an enterprise is logged in.
 * Each tick fires any due attendance and check-in reminders. When auto upload is on and the
 * network is up, it resends at most one queued failed check-in. When auto location is on and the
 * shift window is open, it starts one location fix once the configured interval has passed. A fix
 * is either uploaded through request 1201 or saved locally. The isLocating and isUploading flags
 * stop a second fix or resend from starting while one is still pending.
 */
package com.eltatro.oa.ui.checkin.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.checkin.utils.CheckInLocalUtil;
import com.eltatro.oa.ui.dbattendance.alarm.AttendanceAlarmReceiver;
import com.eltatro.oa.ui.dbattendance.alarm.AttendanceAlarmUtils;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.checkin.CheckInListLocalModel;
import com.eltatro.oa.util.doman.checkin.CheckInLocalModel;
import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.pushdao.buss.MsgNotifiDealUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 常驻服务，每30秒检查一次：
 * 考勤上下班提醒（到点发给AttendanceAlarmReceiver）、外勤签到上班前提醒；
 * 开启了“自动获取位置”时，在签到班次时间内按设置的间隔定位一次，
 * 开启“自动上传”则直接提交签到（失败的存入待重发），否则存入“已获取的位置”。
 */
public class CheckInService extends Service {

	/** 检查间隔，与提醒时间前后30秒的判断范围一致 */
	public static final long TICK = 30 * 1000;
	/** 上次自动定位的时间 */
	public static final String Key_CheckIn_AutoLastTime = "Key_CheckIn_AutoLastTime";

	private Handler handler;
	private LocationClient mLocClient;
	private boolean isLocating = false;
	private boolean isUploading = false;

	/**
	 * Errors from one check are swallowed so the tick keeps rescheduling itself.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			try {
				checkNow();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Removing first leaves only one pending tick, even if onStartCommand posted another
			// in the meantime.
			handler.removeCallbacks(this);
			handler.postDelayed(this, TICK);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated start commands restart the loop at once rather than stacking extra ticks.
		handler.removeCallbacks(tick);
		handler.post(tick);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tick);
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
	}

	/** 是否有登录的企业用户 */
	private boolean isLogin() {
		try {
			String entId = SysApp.getApp().getEntId();
			// An empty enterprise id, or the id "9999", counts as not logged in, and so does any
			// exception while reading it.
			return !TextUtils.isEmpty(entId) && !"9999".equals(entId);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Adds the current enterprise user to setting keys, so each account keeps its own timestamps.
	 */
	private String key(String name) {
		return name + SysApp.getApp().getKeyEntUser();
	}

	/** 一次检查 */
	void checkNow() {
		if (!isLogin())
			return;
		long now = System.currentTimeMillis();
		// 考勤提醒
		int alarm = AttendanceAlarmUtils.isAlarmRemindTime(this);
		if (alarm != 0) {
			BaseAppStore.putSettingValue(this, key(AttendanceAlarmUtils.Key_Remind_AlarmTime), "" + now);
			Intent it = new Intent(AttendanceAlarmReceiver.Alarm_Action);
			it.setClass(this, AttendanceAlarmReceiver.class);
			sendBroadcast(it);
		}
		// 外勤签到提醒
		if (AttendanceAlarmUtils.isCheckInRemindTime(this) == 1) {
			BaseAppStore.putSettingValue(this, key(AttendanceAlarmUtils.Key_Remind_CheckInTime), "" + now);
			PushMsgModel pushModel = new PushMsgModel();
			pushModel.setSourceType("CI_CheckIn");
			pushModel.setTitle("外勤签到");
			pushModel.setMsg("快到上班时间了，记得签到");
			pushModel.setSendTime(TimeUtil.getTimesdf(new Date(now)));
			new MsgNotifiDealUtil(this).showNotify(pushModel, "", true);
		}
		boolean isAuto = Boolean.valueOf(BaseAppStore.getSettingValue(this, SysApp.getApp().CheckInAutoGetAddress, "false"));
		boolean isPush = Boolean.valueOf(BaseAppStore.getSettingValue(this, SysApp.getApp().CheckInAutoPush, "false"));
		// 重发上传失败的位置
		if (isPush && !isUploading && CheckInLocalUtil.isHasCheckInFailedData() && NetUtil.isNetConnected(this)) {
			CheckInListLocalModel failed = CheckInLocalUtil.getCheckInFailedData();
			CheckInLocalModel first = failed.getList().get(failed.getList().size() - 1);
			failed.getList().remove(failed.getList().size() - 1);
			CheckInLocalUtil.saveCheckInFailedData(failed);
			upload(first);
		}
		// 自动获取位置
		if (isAuto && !isLocating && AttendanceAlarmUtils.isCheckInStratTime(this) == 1) {
			// The interval is in minutes and falls back to 30 when the setting is missing or not a
			// number.
			int interval = 30;
			try {
				interval = Integer.valueOf(BaseAppStore.getSettingValue(this, SysApp.getApp().CheckInAutoTime, "30"));
			} catch (NumberFormatException e) {
				interval = 30;
			}
			long last = 0;
			try {
				last = Long.valueOf(BaseAppStore.getSettingValue(this, key(Key_CheckIn_AutoLastTime), "0"));
			} catch (NumberFormatException e) {
				last = 0;
			}
			// With an interval of 30, the gap must be at least 1,800,000 ms; abs also triggers
			// when the stored time is far ahead of the clock.
			if (Math.abs(now - last) >= interval * 60 * 1000L) {
				// The time is saved before locating, so a fix that fails still waits a full
				// interval before the next try.
				BaseAppStore.putSettingValue(this, key(Key_CheckIn_AutoLastTime), "" + now);
				locate(isPush);
			}
		}
	}

	/** 定位一次，得到的位置上传或存入本地 */
	private void locate(final boolean isPush) {
		isLocating = true;
		// The client is created once and reused; its options ask for GPS, bd09ll coordinates and
		// an address.
		if (mLocClient == null) {
			mLocClient = new LocationClient(getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setScanSpan(3000);
			option.setIsNeedAddress(true);
			mLocClient.setLocOption(option);
		}
		// Each fix gets a fresh listener that unregisters itself and stops the client on its first
		// callback, so only one result is handled per call.
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				mLocClient.unRegisterLocationListener(this);
				mLocClient.stop();
				isLocating = false;
				// A null location, a latitude of Double.MIN_VALUE or a 0,0 position is treated as
				// no fix and dropped.
				if (location == null || location.getLatitude() == Double.MIN_VALUE
						|| (location.getLatitude() == 0 && location.getLongitude() == 0)) {
					L.d("CheckIn", "自动定位失败");
					return;
				}
				CheckInLocalModel model = new CheckInLocalModel();
				model.setT(TimeUtil.getTimesdf(new Date()));
				model.setO(String.valueOf(location.getLongitude()));
				model.setA(String.valueOf(location.getLatitude()));
				model.setD(location.getAddrStr());
				model.setD2(location.getStreet());
				if (isPush) {
					upload(model);
				} else {
					CheckInLocalUtil.saveCheckInLocalDataOne(model);
				}
			}
		});
		mLocClient.start();
		mLocClient.requestLocation();
	}

	/** 自动上传一条签到，失败时存入待重发 */
	private void upload(final CheckInLocalModel model) {
		// Uploads made while offline go straight to the failed queue for a later tick to resend.
		if (!NetUtil.isNetConnected(this)) {
			CheckInLocalUtil.saveCheckInFailedDataOne(model);
			return;
		}
		isUploading = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("CheckInTime", model.getT());
		params.put("Longitude", model.getO());
		params.put("Latitude", model.getA());
		params.put("PlaceName", TextUtils.isEmpty(model.getD()) ? "" : model.getD());
		params.put("Description", "");
		params.put("IsAutoUpload", "true");
		params.put("DeviceId", SysApp.getApp().getDeviceId_2());
		AsyncHttpTask.execute(new HttpHandler() {
			@Override
			public void handleMessage(Message msg) {
				isUploading = false;
				String result = getResult(msg);
				String error = getError(msg);
				// Any error or missing result re-queues the entry; isUploading has already been
				// cleared, so a later tick can retry.
				if (!"".equals(error) || result == null) {
					CheckInLocalUtil.saveCheckInFailedDataOne(model);
				}
			}
		}, params, 1201);
	}
}
