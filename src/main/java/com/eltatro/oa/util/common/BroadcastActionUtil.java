package com.eltatro.oa.util.common;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastActionUtil {

    public static Intent refreshIntent = null;
    public static Intent refreshTaskListIntent = null;
    public static Intent refreshApprListIntent = null;
    public static Intent refreshNoticeListIntent = null;
    public static Intent refreshProjectListIntent = null;

    public static final String httpunreadcount = "com.eltatro.oa.ui.main.httpunreadcount";
    public static final String updateunreadcount = "com.eltatro.oa.ui.main.updateunreadcount";
    public static final String refreshTaskListByCreate = "com.eltatro.oa.ui.main.task.TaskUiManager.create";
    public static final String refreshApprListByCreate = "com.eltatro.oa.ui.main.appr.TaskUiManager.create";
    public static final String refreshNoticeListByCreate = "com.eltatro.oa.ui.main.notice.TaskUiManager.create";
    public static final String refreshProjectListByCreate = "com.eltatro.oa.ui.main.project.create";

    public static void refreshUnReadCount(Context context) {
        if (null == refreshIntent) {
            refreshIntent = new Intent(httpunreadcount);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(refreshIntent);
    }

    public static void refreshtasklist(Context context) {
        if (null == refreshTaskListIntent) {
            refreshTaskListIntent = new Intent(refreshTaskListByCreate);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(refreshTaskListIntent);
    }

    public static void refreshApprlist(Context context) {
        if (null == refreshApprListIntent) {
            refreshApprListIntent = new Intent(refreshApprListByCreate);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(refreshApprListIntent);
    }

    public static void refreshNoticelist(Context context) {
        if (null == refreshNoticeListIntent) {
            refreshNoticeListIntent = new Intent(refreshNoticeListByCreate);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(refreshNoticeListIntent);
    }

    public static void refreshProjectlist(Context context) {
        if (null == refreshProjectListIntent) {
            refreshProjectListIntent = new Intent(refreshProjectListByCreate);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(refreshProjectListIntent);
    }
}
