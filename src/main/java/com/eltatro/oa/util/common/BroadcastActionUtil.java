/*
 * Sends in-app broadcasts through LocalBroadcastManager so that screens can refresh lists or
 * unread counts, or close and return from picker pages, without holding references to each other.
 * The four list refreshes and the unread-count refresh build one Intent per action on first use,
 * keep it in a public static field and resend it on every later call. The other methods build a
 * fresh Intent each time, and some of them attach a Bundle or a share-type extra. Receivers must
 * register for exactly these action strings, and nothing is delivered outside the app process.
 */
package com.eltatro.oa.util.common;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastActionUtil {

    /**
     * Each cached Intent is created on the first call of its method and reused afterwards; because
     * these fields are public and non-final, whatever Intent they hold is what later calls send.
     */
    public static Intent refreshIntent = null;
    public static Intent refreshTaskListIntent = null;
    public static Intent refreshApprListIntent = null;
    public static Intent refreshNoticeListIntent = null;
    public static Intent refreshProjectListIntent = null;

    /**
     * These strings are the contract with receivers, so an IntentFilter must match them character
     * for character; the appr and notice actions differ from the task action only in their package
     * segment.
     */
    public static final String httpunreadcount = "com.eltatro.oa.ui.main.httpunreadcount";
    public static final String updateunreadcount = "com.eltatro.oa.ui.main.updateunreadcount";
    public static final String refreshTaskListByCreate = "com.eltatro.oa.ui.main.task.TaskUiManager.create";
    public static final String refreshApprListByCreate = "com.eltatro.oa.ui.main.appr.TaskUiManager.create";
    public static final String refreshNoticeListByCreate = "com.eltatro.oa.ui.main.notice.TaskUiManager.create";
    public static final String refreshProjectListByCreate = "com.eltatro.oa.ui.main.project.create";

    /**
     * The null check builds the Intent on the first call only; later calls broadcast that same
     * instance.
     */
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

    /** 同事圈背景已更换：关闭选择背景的各页面 */
    public static void finishColleagueBackGroup(Context context) {
        sendBroadcast(context, "com.eltatro.oa.ui.colleague.setbackgroup.finish");
    }

    /** 发表了同事圈：同事圈列表重新获取 */
    public static void refreshColleagueList(Context context) {
        sendBroadcast(context, "com.eltatro.oa.ui.colleague.list.refresh");
    }

    /** 同事圈有新消息：同事圈列表重新获取 */
    public static void refreshNewMessage(Context context) {
        // Sends the same action as refreshColleagueList, so a receiver cannot tell a new post from
        // a new message.
        sendBroadcast(context, "com.eltatro.oa.ui.colleague.list.refresh");
    }

    /** 评论有变化：详情页重新获取评论列表 */
    public static void refreshworkreportcomment(Context context) {
        sendBroadcast(context, "com.eltatro.oa.ui.workreport.infoComment");
    }

    /** 工作报告有变化：报告列表重新获取 */
    public static void refreshworkreportlist(Context context) {
        sendBroadcast(context, "com.eltatro.oa.ui.workreport.edit");
    }

    /** 关联模块选择有变化 */
    public static void sendmodulecorrelChange(Context context) {
        sendBroadcast(context, "com.eltatro.oa.ui.modulecorrel.Change");
    }

    /** 关联模块选择完成：选择页面带着选中的内容返回（extras 可为空） */
    public static void sendmodulecorrelBack(Context context, android.os.Bundle extras) {
        // With a null Bundle only the bare action is sent, so receivers of the back broadcast must
        // cope with no extras.
        Intent intent = new Intent("com.eltatro.oa.ui.modulecorrel.back");
        if (extras != null) {
            intent.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** 分享到某平台成功（share_type 为 ShareType 中的平台），分享页面据此记录分享 */
    public static void changeShareState(Context context, String shareType) {
        Intent intent = new Intent("com.eltatro.oa.share.to.shome.platform");
        // Receivers read the platform from the "share_type" key, and a null shareType is still put
        // under that key.
        intent.putExtra("share_type", shareType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** 选人有变化：各选人页面刷新已选人数 */
    public static void sendChooseChange(Context context) {
        sendBroadcast(context, "com.eltatro.oa.ui.choose.Change");
    }

    /** 选人完成：各选人页面关闭，选人主页面以广播的 extras 作为结果返回 */
    public static void sendChooseBackCount(Context context, android.os.Bundle extras) {
        // With a null Bundle only the bare action is sent, so the choose screens must cope with a
        // result that has no extras.
        Intent intent = new Intent("com.eltatro.oa.ui.choose.back");
        if (extras != null) {
            intent.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Uses the same lazy caching as the other list refreshes, holding a single Intent for the
     * project-list action.
     */
    public static void refreshProjectlist(Context context) {
        if (null == refreshProjectListIntent) {
            refreshProjectListIntent = new Intent(refreshProjectListByCreate);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(refreshProjectListIntent);
    }
}
