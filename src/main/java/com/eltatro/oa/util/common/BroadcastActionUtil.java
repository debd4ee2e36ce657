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

    /** 发送给定 action 的本地广播（列表刷新等） */
    public static void sendBroadcast(Context context, String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    /** 同事圈有新消息：同事圈列表重新获取 */
    public static void refreshNewMessage(Context context) {
        sendBroadcast(context, "com.eltatro.oa.ui.colleague.list.refresh");
    }

    /** 评论有变化：详情页重新获取评论列表 */
    public static void refreshworkreportcomment(Context context) {
        sendBroadcast(context, "com.eltatro.oa.ui.workreport.infoComment");
    }

    /** 关联模块选择有变化 */
    public static void sendmodulecorrelChange(Context context) {
        sendBroadcast(context, "com.eltatro.oa.ui.modulecorrel.Change");
    }

    public static void refreshProjectlist(Context context) {
        if (null == refreshProjectListIntent) {
            refreshProjectListIntent = new Intent(refreshProjectListByCreate);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(refreshProjectListIntent);
    }
}
