/*
 * Reacts to two broadcasts. The reminder action builds a local "Attendance_Alarm" notification and
 * re-arms through AttendanceAlarmUtils.ReSetAlarm. Device boot re-arms and starts the check-in
 * service by its action string. Both branches pass the application context when SysApp has one,
 * and fall back to the receiver's context otherwise.
 */
package com.eltatro.oa.ui.dbattendance.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.pushdao.buss.MsgNotifiDealUtil;

import java.util.Date;

public class AttendanceAlarmReceiver extends BroadcastReceiver {

	public static final String Alarm_Action = "paloa.attendance.alarm";
	public static final String Alarm_Action_GetHttp = "paloa.attendance.alarm.gethttp";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The comparison is made from the constant's side, so a null action matches neither branch
		// and the broadcast is ignored without an exception.
		if (Alarm_Action.equals(intent.getAction())) {
			PushMsgModel pushModel = new PushMsgModel();
			pushModel.setSourceType("Attendance_Alarm");
			pushModel.setTitle("考勤");
			pushModel.setMsg("考勤时间快到了，该打卡了");
			pushModel.setSendTime(TimeUtil.getTimesdf(new Date()));
			// ReSetAlarm posts a runnable that keeps this context and runs after onReceive has
			// returned, so the application context is preferred here.
			MsgNotifiDealUtil pushMsgUtil = new MsgNotifiDealUtil(SysApp
					.getApp() != null ? SysApp.getApp() : context);
			pushMsgUtil.showNotify(pushModel, "", true);
			// Each delivered reminder re-arms right away, which cancels and then restarts the
			// reminder schedule.
			AttendanceAlarmUtils.ReSetAlarm(SysApp.getApp() != null ? SysApp
					.getApp() : context);
		} else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			// After boot the schedule is set up again, and the check-in service is started by its
			// action name.
			AttendanceAlarmUtils.ReSetAlarm(SysApp.getApp() != null ? SysApp
					.getApp() : context);
			SysApp.getApp().startCustomService(
					SysApp.getApp() != null ? SysApp.getApp() : context,
					new Intent("com.eltatro.oa.ui.checkin.CheckInService"));
		}

	}

}
