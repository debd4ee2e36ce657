/*
 * Keeps attendance reminder settings and two schedules fetched from the server in per-user
 * settings, and decides from them whether a reminder or an automatic check-in applies right now.
 * Http_get_RemindTimes fetches both schedules when the stored fetch timestamp is missing or stale,
 * and otherwise just re-arms. Each HTTP handler writes the raw JSON result into settings. The
 * remind-times handler also stamps the fetch time and calls ReSetAlarm. The is* methods only read
 * stored values and return 0 when nothing applies, and ReMoveData clears the fetched data so the
 * next check refetches.
 */
package com.eltatro.oa.ui.dbattendance.alarm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.attendance.UtdShiftWorkHourForRemindListModel;
import com.eltatro.oa.util.doman.attendance.UtdShiftWorkHourForRemindModel;
import com.eltatro.oa.util.doman.checkin.CheckInAutoLocationShiftListModel;
import com.eltatro.oa.util.doman.checkin.CheckInAutoLocationShiftModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceAlarmUtils {

	/**
	 * Every key is used with SysApp.getApp().getKeyEntUser() appended, so each user keeps separate
	 * values under the same constant.
	 */
	public static final String Key_Remind_Value = "Key_Remind_Value";
	public static final String Key_Remind_RemindTimes = "Key_Remind_RemindTimes";
	public static final String Key_CheckIn_AutoTimes = "Key_CheckIn_AutoTimes";
	public static final String Key_Remind_Time = "Key_Remind_Time";
	public static final String Key_Remind_AlarmTime = "Key_Remind_AlarmTime";
	public static final String Key_Remind_CheckInTime = "Key_Remind_CheckInTime";

	/**
	 * Never returns null: an empty setting, a JSON parse failure or any other exception all fall
	 * back to a new model holding the defaults.
	 */
	public static AttendanceAlarmModel getAlarmModel(Context context) {
		AttendanceAlarmModel aModel = null;
		try {
			String result = BaseAppStore.getSettingValue(context,
					Key_Remind_Value + SysApp.getApp().getKeyEntUser(), "");
			if (TextUtils.isEmpty(result))
				aModel = new AttendanceAlarmModel();
			else
				aModel = GsonUtil.getGson().fromJson(result,
						AttendanceAlarmModel.class);
		} catch (Exception e) {
			e.printStackTrace();
			aModel = new AttendanceAlarmModel();
		}

		return aModel;
	}

	/**
	 * Writes under the same per-user key that getAlarmModel reads; any exception is printed and
	 * the save is silently dropped.
	 */
	public static void saveAlarmModel(Context context, AttendanceAlarmModel data) {
		try {
			BaseAppStore.putSettingValue(context, Key_Remind_Value
					+ SysApp.getApp().getKeyEntUser(), GsonUtil.getGson()
					.toJson(data));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static List<String> times = new ArrayList<String>();

	/**
	 * Lazily fills a shared static list with the minute choices "5" to "20" and returns that same
	 * mutable list to every caller.
	 */
	public static List<String> getTimes() {
		if (times == null || times.size() == 0) {
			times = new ArrayList<String>();
			times.add("5");
			times.add("10");
			times.add("15");
			times.add("20");
		}
		return times;
	}

	public static void StartAlarm(Context context) {
		L.d("AttendanceAlarmUtile.StartAlarm");
	}

	public static void CancelAlarm(Context context) {
	}

	/**
	 * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
	 * that has one. StartAlarm runs 500 ms after CancelAlarm.
	 */
	public static void ReSetAlarm(final Context context) {
		CancelAlarm(context);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				StartAlarm(context);
			};
		}, 500);

	}

	/**
	 * Refetches when nothing was ever fetched or when the stored fetch time is too far from now.
	 * The limit is 3 hours (10,800,000 ms) if isShort and 6 hours otherwise. Math.abs makes a
	 * stored time in the future count too. Example: last fetch 4 hours ago gives 14,400,000 ms,
	 * which triggers a refetch when isShort is true and only a re-arm when it is false.
	 */
	public static void Http_get_RemindTimes(final Context context,
			boolean isShort) {
		if (context == null)
			return;
		String result = BaseAppStore.getSettingValue(context, Key_Remind_Time
				+ SysApp.getApp().getKeyEntUser(), "");
		if (TextUtils.isEmpty(result)) {
			Http_get_RemindTimes_Now(context);
			Http_get_Auto_Now(context);
		} else {
			long time = Long.valueOf(result);
			if (Math.abs(time - System.currentTimeMillis()) > (isShort ? (10800 * 1000)
					: (21600 * 1000))) {
				Http_get_RemindTimes_Now(context);
				Http_get_Auto_Now(context);
			} else {
				ReSetAlarm(context);
			}
		}
	}

	/**
	 * Fetches both schedules unconditionally, without checking the stored fetch time.
	 */
	public static void Http_get_RemindTimes(final Context context) {
		if (context == null)
			return;
		Http_get_RemindTimes_Now(context);
		Http_get_Auto_Now(context);
	}

	/**
	 * The request id 1159 is passed to AsyncHttpTask and matched again on msg.arg1 in the handler.
	 * Only this handler updates Key_Remind_Time, so the staleness check in Http_get_RemindTimes
	 * tracks only this fetch.
	 */
	public static void Http_get_RemindTimes_Now(final Context context) {
		if (context == null)
			return;
		Map<String, String> params = new HashMap<String, String>();
		params.put("getMyShiftWorkHourForRemind", "");
		AsyncHttpTask.execute(new HttpHandler() {
			@Override
			public void dispatchMessage(Message msg) {
				try {
					String result = getResult(msg);
					String error = getError(msg);
					// An empty error string means success; a null error fails this test and the
					// response is ignored.
					if ("".equals(error)) {
						if (result != null) {
							switch (msg.arg1) {
							case 1159:
								if (!TextUtils.isEmpty(result)) {
									// The JSON is stored as received and is only parsed later, in
									// isAlarmRemindTime.
									BaseAppStore
											.putSettingValue(
													context,
													Key_Remind_RemindTimes
															+ SysApp.getApp()
																	.getKeyEntUser(),
													result);
									BaseAppStore.putSettingValue(context,
											Key_Remind_Time
													+ SysApp.getApp()
															.getKeyEntUser(),
											System.currentTimeMillis() + "");
									// Re-arms only after a non-empty result is saved, so a failed
									// fetch leaves the previous schedule in place.
									ReSetAlarm(context);
								}
								break;

							default:
								break;
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, params, 1159);
	}

	/**
	 * Same request pattern with id 1222, but it stores only the automatic check-in shift list and
	 * neither stamps the fetch time nor re-arms.
	 */
	public static void Http_get_Auto_Now(final Context context) {
		if (context == null)
			return;
		Map<String, String> params = new HashMap<String, String>();
		params.put("getAutoLocationShiftList", "");
		AsyncHttpTask.execute(new HttpHandler() {
			@Override
			public void dispatchMessage(Message msg) {
				try {
					String result = getResult(msg);
					String error = getError(msg);
					if ("".equals(error)) {
						if (result != null) {
							switch (msg.arg1) {
							case 1222:
								if (!TextUtils.isEmpty(result)) {
									BaseAppStore
											.putSettingValue(
													context,
													Key_CheckIn_AutoTimes
															+ SysApp.getApp()
																	.getKeyEntUser(),
													result);
								}
								break;

							default:
								break;
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, params, 1222);

	}

	/**
	 * Never returns null: an empty or unparsable setting yields an empty list model.
	 */
	public static CheckInAutoLocationShiftListModel getCheckInAutoTimes(
			Context context) {
		CheckInAutoLocationShiftListModel dataModel = null;
		try {
			String result = BaseAppStore.getSettingValue(context,
					Key_CheckIn_AutoTimes + SysApp.getApp().getKeyEntUser(), "");
			if (TextUtils.isEmpty(result)) {
				dataModel = new CheckInAutoLocationShiftListModel();
			} else {
				dataModel = GsonUtil.getGson().fromJson(result,
						CheckInAutoLocationShiftListModel.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			dataModel = new CheckInAutoLocationShiftListModel();
		}
		return dataModel;
	}

	/**
	 * Returns 0 when nothing is due, 1 when an entry with workType 1 is due, and 2 for workType 2.
	 * The first due entry in list order wins. Users whose ent id is empty or "9999" always get 0.
	 * Any Exception or Error, including a missing SysApp, also yields 0.
	 */
	public static int isAlarmRemindTime(Context context) {
		int flag = 0;
		try {
			if (TextUtils.isEmpty(SysApp.getApp().getEntId())
					|| SysApp.getApp().getEntId().equals("9999")) {
				flag = 0;
			} else {
				AttendanceAlarmModel alarmModel = getAlarmModel(context);
				String result = BaseAppStore.getSettingValue(context,
						Key_Remind_RemindTimes + SysApp.getApp().getKeyEntUser(), "");
				if (!TextUtils.isEmpty(result)) {
					UtdShiftWorkHourForRemindListModel dataModel = GsonUtil
							.getGson().fromJson(result,
									UtdShiftWorkHourForRemindListModel.class);
					if (dataModel != null) {
						List<UtdShiftWorkHourForRemindModel> list = dataModel
								.getUtdShiftWorkHourForRemindModelList();
						if (list != null && list.size() != 0) {
							String times = BaseAppStore.getSettingValue(
									context,
									Key_Remind_AlarmTime
											+ SysApp.getApp()
													.getKeyEntUser(), "0");
							// The default "0" stands for no earlier reminder, so any due time
							// passes the 60-second gap test.
							long remindtime = Long.valueOf(times);
							// A reminder is due when its time lies within 30s of now
							// and no reminder was given in the minute before it
							for (int i = 0; i < list.size(); i++) {
								long time = 0;
								UtdShiftWorkHourForRemindModel remindModel = list
										.get(i);
								if (remindModel.getWorkType() == 1) {
									if (alarmModel.isSBRemind()) {
										// Type 1 entries fire timeSB minutes before their work
										// time. Example: work time 09:00 and timeSB 10 give 08:50,
										// which is due from 08:49:30 to 08:50:30.
										time = TimeUtil.getTimeLong(remindModel
												.getWorkTime())
												- (alarmModel.getTimeSB() * 60 * 1000);
										if (time >= (System.currentTimeMillis() - 30 * 1000)
												&& time <= System
														.currentTimeMillis() + 30 * 1000) {
											if (time - remindtime > 60 * 1000) {
												flag = 1;
												break;
											}
										}
									}
								} else if (remindModel.getWorkType() == 2) {
									if (alarmModel.isXBRemind()) {
										// Type 2 entries fire timeXB minutes after their work
										// time. Entries of any other workType are skipped.
										time = TimeUtil.getTimeLong(remindModel
												.getWorkTime())
												+ (alarmModel.getTimeXB() * 60 * 1000);
										if (time >= (System.currentTimeMillis() - 30 * 1000)
												&& time <= System
														.currentTimeMillis() + 30 * 1000) {
											if (time - remindtime > 60 * 1000) {
												flag = 2;
												break;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Returns 1 when some shift's on-work time minus a fixed 5 minutes lies within 30 s of now and
	 * is more than 60 s later than the time stored under Key_Remind_CheckInTime. Returns 0
	 * otherwise, including for ent id empty or "9999" and on any Exception or Error.
	 */
	public static int isCheckInRemindTime(Context context) {
		int flag = 0;
		try {
			if (TextUtils.isEmpty(SysApp.getApp().getEntId())
					|| SysApp.getApp().getEntId().equals("9999")) {
				flag = 0;
			} else {
				CheckInAutoLocationShiftListModel dataModel = getCheckInAutoTimes(context);
				if (dataModel != null) {
					List<CheckInAutoLocationShiftModel> list = dataModel
							.getShiftModelList();
					if (list != null && list.size() != 0) {
						String times = BaseAppStore.getSettingValue(context,
								Key_Remind_CheckInTime
										+ SysApp.getApp().getKeyEntUser(), "0");
						long remindtime = Long.valueOf(times);
						for (int i = 0; i < list.size(); i++) {
							long time = 0;
							CheckInAutoLocationShiftModel remindModel = list
									.get(i);
							time = TimeUtil
									.getTimeLong(remindModel.getOnWorkTime())
									- (5 * 60 * 1000);
							if (time >= (System.currentTimeMillis() - 30 * 1000)
									&& time <= System.currentTimeMillis()
											+ 30 * 1000) {
								if (time - remindtime > 60 * 1000) {
									flag = 1;
									break;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Returns 1 when now lies within some shift's on-work to off-work range, with both ends
	 * inclusive. Example: a shift from 09:00 to 18:00 gives 1 at 12:00 and 0 at 18:01. Unlike the
	 * reminder checks, this has no last-time gap, so it keeps returning 1 for the whole shift.
	 */
	public static int isCheckInStratTime(Context context) {
		int flag = 0;
		try {
			if (TextUtils.isEmpty(SysApp.getApp().getEntId())
					|| SysApp.getApp().getEntId().equals("9999")) {
				flag = 0;
			} else {
				CheckInAutoLocationShiftListModel dataModel = getCheckInAutoTimes(context);
				if (dataModel != null) {
					List<CheckInAutoLocationShiftModel> list = dataModel
							.getShiftModelList();
					if (list != null && list.size() != 0) {
						for (int i = 0; i < list.size(); i++) {
							long time_Off = 0;
							long time_On = 0;
							CheckInAutoLocationShiftModel remindModel = list
									.get(i);
							time_On = TimeUtil.getTimeLong(remindModel.getOnWorkTime());
							time_Off = TimeUtil.getTimeLong(remindModel.getOffWorkTime());
							L.d("CheckinService","--timeOn:"+remindModel.getOnWorkTime()+"--time_Of:f"+remindModel.getOffWorkTime()+"--Now:"+TimeUtil.getTime(new Date(System.currentTimeMillis())));
							if (time_On <= System.currentTimeMillis()
									&& time_Off >= System.currentTimeMillis()) {
								flag = 1;
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Clears both fetched schedules and the fetch timestamp. The next Http_get_RemindTimes call
	 * then fetches at once, and until then the is* checks see no entries and return 0. The user's
	 * reminder settings and last-reminder times are left unchanged.
	 */
	public static void ReMoveData(Context context) {
		BaseAppStore.putSettingValue(context, Key_Remind_RemindTimes + SysApp.getApp().getKeyEntUser(),
				"");
		BaseAppStore.putSettingValue(context, Key_Remind_Time + SysApp.getApp().getKeyEntUser(),
				"");
		BaseAppStore.putSettingValue(context,
				Key_CheckIn_AutoTimes + SysApp.getApp().getKeyEntUser(), "");
	}
}
