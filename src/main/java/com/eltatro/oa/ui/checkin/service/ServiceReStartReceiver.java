/*
 * Restarts CheckInService when one of four broadcasts arrives: its own restart action, user unlock
 * (USER_PRESENT), a battery change, or a package restart. Every branch does the same thing: it
 * builds an Intent by action name and hands it to SysApp.startCustomService, using the application
 * object as the context when one exists. Any other action is ignored.
 */
package com.eltatro.oa.ui.checkin.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltatro.oa.SysApp;

public class ServiceReStartReceiver extends BroadcastReceiver {
    public static final String Alarm_Action_GetHttp = "paloa.attendance.alarm.gethttp";
    /**
     * This receiver answers this action by restarting CheckInService, so a sender must use this
     * exact string.
     */
    public static final String Alarm_Action = "paloa.service.restart.checkin";//守护服务重启

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Alarm_Action.equals(intent.getAction())) {
            if (SysApp.getApp() != null) {
                // The Intent names an action rather than a class, so it reaches CheckInService
                // only if a matching intent filter declares that action name.
                SysApp.getApp().startCustomService(SysApp.getApp(),new Intent("com.eltatro.oa.ui.checkin.CheckInService"));
            } else {
                SysApp.getApp().startCustomService(context,new Intent("com.eltatro.oa.ui.checkin.CheckInService"));
            }
        }  else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            //解锁 ，重启服务
            if (SysApp.getApp() != null) {
                SysApp.getApp().startCustomService(SysApp.getApp(),new Intent("com.eltatro.oa.ui.checkin.CheckInService"));
            } else {
                SysApp.getApp().startCustomService(context,new Intent("com.eltatro.oa.ui.checkin.CheckInService"));
            }
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            //电池变化时，重启服务

            if (SysApp.getApp() != null) {
                SysApp.getApp().startCustomService(SysApp.getApp(),new Intent("com.eltatro.oa.ui.checkin.CheckInService"));
            } else {
                SysApp.getApp().startCustomService(context,new Intent("com.eltatro.oa.ui.checkin.CheckInService"));
            }
        } else if (Intent.ACTION_PACKAGE_RESTARTED.equals(intent.getAction())) {
            //重启服务  -----PACKAGE_RESTARTED---表示某个包被重新启动了
            if (SysApp.getApp() != null) {
                SysApp.getApp().startCustomService(SysApp.getApp(),new Intent("com.eltatro.oa.ui.checkin.CheckInService"));
            } else {
                SysApp.getApp().startCustomService(context,new Intent("com.eltatro.oa.ui.checkin.CheckInService"));
            }
        }
    }
}
