/*
 * Handles a request broadcast by asking the server for the unread message total. It parses the
 * reply as an integer into the static unReadCount and then sends a local broadcast so listeners
 * can read the new value. Errors and unparsable replies leave the old count in place and send
 * nothing.
 */
package com.eltatro.oa.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.httpdao.HttpTypeRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 收到"com.eltatro.oa.ui.main.httpunreadcount"后向服务器获取未读消息总数，
 * 保存到unReadCount并发出"com.eltatro.oa.ui.main.updateunreadcount"广播。
 */
public class UnReadCountReceiver extends BroadcastReceiver {

	/** 未读消息总数 */
	public static int unReadCount = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null
				|| !BroadcastActionUtil.httpunreadcount.equals(intent.getAction())) {
			return;
		}
		// The handler runs after onReceive has returned, so it keeps the application context
		// instead of the receiver's context.
		final Context appContext = context.getApplicationContext();
		Map<String, String> params = new HashMap<String, String>();
		params.put("unReadCount", "");
		AsyncHttpTask.execute(new HttpHandler(appContext) {
			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				if (result == null || !"".equals(getError(msg))) {
					return;
				}
				try {
					Integer count = GsonUtil.getGson().fromJson(result, Integer.class);
					// A JSON null reply sets the count to 0 rather than leaving the previous
					// value.
					unReadCount = count == null ? 0 : count;
				} catch (Exception e) {
					// A reply that is not an integer returns before the broadcast, so listeners
					// are not told of a change.
					return;
				}
				LocalBroadcastManager.getInstance(appContext).sendBroadcast(
						new Intent(BroadcastActionUtil.updateunreadcount));
			}
		}, params, HttpTypeRequest.msg_unread_count);
	}
}
