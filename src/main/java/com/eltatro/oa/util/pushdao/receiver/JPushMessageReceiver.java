/*
 * Handles push broadcasts after the base receiver's own handling: only custom-message broadcasts
 * whose extras carry a message string get logged and handed to dealOnMsgReceiver, tagged "JPush".
 */
package com.eltatro.oa.util.pushdao.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.eltatro.oa.util.app.LogUtil;

/**
 * 极光推送接收者：自定义消息（ACTION_MESSAGE_RECEIVED）的内容交给MsgBaseDealUtil分发处理
 */
public class JPushMessageReceiver extends BasePushReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		Bundle bundle = intent.getExtras();
		// A broadcast without extras carries no message, so nothing is logged.
		if (bundle == null) {
			return;
		}
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			LogUtil.writePushMsgToFile("【极光】收到自定义消息", message);
			if (message != null) {
				dealOnMsgReceiver(context, message, "JPush");
			}
		}
	}
}
