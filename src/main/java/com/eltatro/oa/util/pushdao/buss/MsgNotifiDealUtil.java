/*
 * Turns a pushed message into a status-bar notification whose tap opens the screen that matches
 * the message's source type. showNotify takes the title from the model, builds the text in
 * notifyByContent, fills the target Intent in notifyByIntent, then posts it through alertNotifi.
 * Every notification uses one fixed tag and id, so each new one replaces the last, and a static
 * flag lets cancelNotify remove it without an instance. Meeting messages also fire an asynchronous
 * status request whose reply opens a meeting screen directly. The per-category subclasses call
 * showNotify when no registered handler consumes the message.
 */
package com.eltatro.oa.util.pushdao.buss;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.StartActivity;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.chat.ChatActvity;
import com.eltatro.oa.ui.chat.ChatGroupActvity;
import com.eltatro.oa.ui.chat.util.FormtoEntId;
import com.eltatro.oa.ui.doc.DocEditInfoActivity;
import com.eltatro.oa.ui.mess.MessageList;
import com.eltatro.oa.ui.noticeinfo.NoticeInfoActivity;
import com.eltatro.oa.ui.project.ProjectInfoActivity;
import com.eltatro.oa.ui.schedule.ScheduleMainAcitivity;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.ui.telmeeting.MeetingDetailActivity;
import com.eltatro.oa.ui.telmeeting.MeetingIndexListActivity;
import com.eltatro.oa.ui.telmeeting.MeetingRoomActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UpdateModel;
import com.eltatro.oa.util.doman.msg.MsgMoreInfo;
import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

public class MsgNotifiDealUtil{
	/**
	 * Used to build Intents, start screens and read settings, and passed to the PendingIntent.
	 */
	protected Context mContext;
	
	public MsgNotifiDealUtil(Context context) {
		mContext = context;
	}
	
	public void showNotify(PushMsgModel pushMsgModel,String pushSourceType,boolean isVibrationSound) {
		int icon = R.drawable.oa_logo_notify;
		long when = System.currentTimeMillis();
		// The notification timestamp is the message's send time as converted by TimeUtil, so the
		// current-time value assigned just above is always overwritten.
		when =TimeUtil.getTimeLong(pushMsgModel.getSendTime());
		L.d("显示通知栏》》model.getEntId()》"+pushMsgModel.getToEntId());
			Intent intent = new Intent();
				String title = pushMsgModel.getTitle();
				String tickerText = notifyByContent(pushMsgModel);
				// This fills the same Intent in place, so it must run before alertNotifi. For
				// meeting messages it instead starts the status request and leaves the Intent with
				// no target class.
				notifyByIntent(pushMsgModel,intent);
				
				alertNotifi(icon, tickerText, when, title, intent);
	}

	/**
	 * 是否执行声音和震动
	 * @param isVibrationSound
	 */
	private void VibrationAndSound(boolean isVibrationSound)
	{
		// Sound and shake are each gated by their own app setting, so either, both or neither may
		// run.
		if(isVibrationSound ){
			if(SysApp.getApp().IsSound(mContext)){
				SysApp.getApp().getMediaPlayer().start();
			}
			if(SysApp.getApp().IsShake(mContext)){
				SysApp.getApp().MobileToShake();
			}
		}
	}
	/**
	 * 
	 * @param pushMsgModel
	 * @param intent 要执行通知栏打开后要发送的页面
	 */
	private void notifyByIntent(PushMsgModel pushMsgModel,Intent intent)
	{
		if("AM_ApproveInfo".equals(pushMsgModel.SourceType))
		{
			intent.setClass(mContext, ApproveInfoActivity.class);
			// The approval screen takes the id as an int, so the string id is parsed here. A
			// non-numeric id throws NumberFormatException out of showNotify, and nothing is
			// posted.
			int surceId = Integer.valueOf(pushMsgModel.getSourceId());
			intent.putExtra("approvalId", surceId);
		}else if("NM_Notice".equals(pushMsgModel.SourceType))
		{
			intent.setClass(mContext, NoticeInfoActivity.class);
			intent.putExtra("noticeId", String.valueOf(pushMsgModel.getSourceId()));
		}else if("TM_Task".equals(pushMsgModel.SourceType))
		{
			intent.setClass(mContext, TaskInfoActivity.class);
			intent.putExtra("taskId", String.valueOf(pushMsgModel.getSourceId()));
		}else if("Prj_Project".equals(pushMsgModel.SourceType))
		{
			intent.setClass(mContext, ProjectInfoActivity.class);
			intent.putExtra("projectId", String.valueOf(pushMsgModel.getSourceId()));
		}else if("Rcd_Record".equals(pushMsgModel.getSourceType()))
		{
			intent.setClass(mContext, ScheduleMainAcitivity.class);
			intent.putExtra("scheduleId", String.valueOf(pushMsgModel.getSourceId()));
		}else if("EntApply_New".equals(pushMsgModel.SourceType) || "EntApply_Agree".equals(pushMsgModel.SourceType) || "EntApply_Reject".equals(pushMsgModel.SourceType))
		{
			intent.setClass(mContext, MessageList.class);
		}else if("ImGroupMsg".equals(pushMsgModel.SourceType))
		{
			intent.setClass(mContext, ChatGroupActvity.class);
			String groupID=pushMsgModel.getSourceId();
			intent.putExtra("groupId", groupID);
		}
		else if("DOC_Flow".equals(pushMsgModel.getSourceType()))
		{
			intent.putExtra("tag", pushMsgModel.getTag());
			intent.setClass(mContext, DocEditInfoActivity.class);
			intent.putExtra("docflowid", pushMsgModel.getSourceId());
		}else if("ImPerMsg".equals(pushMsgModel.SourceType))
		{
			intent.setClass(mContext,  ChatActvity.class);
			// For a private chat the source id is split by FormtoEntId into a user id and an
			// enterprise id, using the app's current user model.
			intent.putExtra("userId", FormtoEntId.getEntUserId(SysApp.getApp().getUserModel(SysApp.getApp()), pushMsgModel.getSourceId()));
			intent.putExtra("entId", FormtoEntId.getEntId(SysApp.getApp().getUserModel(SysApp.getApp()), pushMsgModel.getSourceId()));
		}else if("update".equals(pushMsgModel.SourceType)){
			intent.setClass(mContext, StartActivity.class);
		}else if("MT_Meeting".equals(pushMsgModel.SourceType)){
			// Meeting messages open no fixed screen. The id goes to getMeetingStatus (with 0 as
			// toInt's fallback argument), and the early return skips the shared extras below.
			int meetingId = StringUtils.toInt(pushMsgModel.getSourceId(), 0);
			getMeetingStatus(meetingId, "");
			return;
		}else{
			intent.setClass(mContext, StartActivity.class);
		}
		// Every branch except the meeting one reaches these extras, so the opened screen can tell
		// through isFromeNotify that it came from a notification.
		intent.putExtra("tag", pushMsgModel.getTag());
		intent.putExtra("isFromeNotify", true);
	}

	private String notifyByContent(PushMsgModel pushMsgModel) {
		// Types not listed in any branch, such as DOC_Flow, keep this empty text.
		String tickerText = "";
		if ("AM_ApproveInfo".equals(pushMsgModel.SourceType)
				|| "NM_Notice".equals(pushMsgModel.SourceType)
				|| "TM_Task".equals(pushMsgModel.SourceType)
				|| "Prj_Project".equals(pushMsgModel.SourceType)
				|| "EntApply_New".equals(pushMsgModel.SourceType) 
				|| "EntApply_Reject".equals(pushMsgModel.SourceType)
				|| "Rcd_Record".equals(pushMsgModel.SourceType)) {
			tickerText = pushMsgModel.getMsg();
		} else if ("update".equals(pushMsgModel.SourceType)) {
			// Upgrade messages carry JSON in msg, and the ticker shows its updates field. A null
			// parse result leaves the text empty.
			UpdateModel updModel = GsonUtil.getGson().fromJson(
					pushMsgModel.getMsg(), UpdateModel.class);
			if (updModel != null) {
				tickerText = updModel.getUpdates();
			}
		} else if ("EntApply_Agree".equals(pushMsgModel.SourceType)) {
			// Agreement messages also carry JSON, and only its inner msg text is shown.
			MsgMoreInfo moreInfo = GsonUtil.getGson().fromJson(pushMsgModel.getMsg(), MsgMoreInfo.class);
			if (moreInfo != null) {
				tickerText = moreInfo.getMsg();
			}
		} else if ("ImGroupMsg".equals(pushMsgModel.SourceType)
				|| "ImPerMsg".equals(pushMsgModel.SourceType)) {
			tickerText = pushMsgModel.getMsg();
		}else if("MT_Meeting".equals(pushMsgModel.SourceType)){
			tickerText = pushMsgModel.getMsg();
		}
		return tickerText;
	}

	/**
	 * Maps each source type to a fixed category label and returns an empty string for any other
	 * type; showNotify uses the model's own title instead.
	 */
	private String notifyByTitle(PushMsgModel pushMsgModel) {
		String title = "";
		if ("AM_ApproveInfo".equals(pushMsgModel.SourceType)) {
			title = "审批";
		} else if ("NM_Notice".equals(pushMsgModel.SourceType)) {
			title = "公告";
		} else if ("TM_Task".equals(pushMsgModel.SourceType)) {
			title = "任务";
		} else if ("Prj_Project".equals(pushMsgModel.SourceType)) {
			title = "项目";
		} else if("Rcd_Record".equals(pushMsgModel.SourceType)){
			title = "日程";
		}else if ("update".equals(pushMsgModel.SourceType)) {
			title = "升级";
		} else if ("EntApply_New".equals(pushMsgModel.SourceType)
				|| "EntApply_Agree".equals(pushMsgModel.SourceType) || "EntApply_Reject".equals(pushMsgModel.SourceType)) {
			title = "企业";
		} else if("ImGroupMsg".equals(pushMsgModel.SourceType) ||"ImPerMsg".equals(pushMsgModel.SourceType)){
			title = "聊天";
		}else if("MT_Meeting".equals(pushMsgModel.SourceType)){
			title = "会议";
		}
		return title;
	}
	
	/**
	 * tickerText serves both as the ticker and as the expanded content text, and title becomes the
	 * content title.
	 */
	public void alertNotifi(int icon,CharSequence tickerText,long when,String title,
			Intent intent) {
		Notification notification =
				new Notification(icon, tickerText,when);
		// Auto-cancel removes the notification once it is tapped. Only the default lights are
		// requested, and no sound is set.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentView = null;
		notification.sound = null;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// PendingIntent matching ignores extras, so a unique action on each call keeps this
		// request code 0 from returning an earlier PendingIntent that still holds stale extras.
		intent.setAction(System.currentTimeMillis()+"");
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				intent, PendingIntent.FLAG_IMMUTABLE);
		notification.setLatestEventInfo(mContext,title, 
				tickerText, contentIntent);
		// A fixed tag and id mean each call replaces the previous notification instead of stacking
		// a new one.
		SysApp.getApp().getNotificationManager().notify("PAL_OA", R.string.oa_app_name, notification);
		// Recorded in a static field so that cancelNotify, which has no instance, knows there is
		// something to cancel.
		isNotify = true;
		// Unread counters are refreshed after every posted notification.
		BroadcastActionUtil.refreshUnReadCount(SysApp.getApp());
	}
	/**
	 * Shared by every instance and subclass. It is set only by alertNotifi and cleared only by
	 * cancelNotify.
	 */
	private static boolean isNotify = false;
	/**
	 * Removes the single app notification if one was posted since the last cancel. A second call
	 * without a new post does nothing.
	 */
	public static void cancelNotify(){
		if(isNotify){
			SysApp.getApp().getNotificationManager().cancel("PAL_OA",R.string.oa_app_name);
			isNotify = false;
		}
	}

	/**
	 * Asks the server for a meeting's state and opens the matching screen once the reply reaches
	 * the HttpHandler; showNotify has already returned by then.
	 */
	private void getMeetingStatus(final int meetingId,String getMeetingStatus){
		HashMap<String, String> param=new HashMap<String, String>();
		param.put("meetingId",meetingId+"");
		param.put("getMeetingStatus", getMeetingStatus);
		// Request code 367 is passed as the last argument, and the switch acts only when msg.arg1
		// equals it, so a message with any other arg1 does nothing.
		AsyncHttpTask.execute(new HttpHandler() {
			
			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				int methodType = msg.arg1;
				try{
					switch (methodType){
					// meeting status request
					case 367:{
						// The result picks the screen: 2 opens the meeting room, 1 opens the
						// meeting detail as an appointment, and any other value opens the meeting
						// list.
						int meetingSuccess=StringUtils.toInt(result);
						Intent intent = null;
					if(meetingSuccess==2){
						intent=new Intent(mContext, MeetingRoomActivity.class);
						intent.putExtra("meetingId", meetingId);
					}else if(meetingSuccess==1){
						boolean appointment=false;
						// This is reached only when the result is 1, so appointment is always true
						// here.
						if(meetingSuccess==1){appointment=true;} else{appointment=false;}
						intent=new Intent(mContext, MeetingDetailActivity.class);
						 intent.putExtra("meetingId", meetingId);
	                     intent.putExtra("meetingTitle", "");
	                     intent.putExtra("isAppointmentMeeting", appointment);                      
					}else{
						intent=new Intent(mContext, MeetingIndexListActivity.class);
					}
					// Started from the given context; exceptions are caught and printed, so a
					// failed reply opens nothing. The context is the push receiver's (not an
					// activity), which needs a new task to start a screen.
					if (!(mContext instanceof android.app.Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					mContext.startActivity(intent);
					break;
				}
			}
				}catch(Exception e){
				 e.printStackTrace();
				}
			}
			
		}, param,367);
    }
}
