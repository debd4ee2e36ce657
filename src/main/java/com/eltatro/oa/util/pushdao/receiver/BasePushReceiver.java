/*
 * Receives push broadcasts and hands message handling and account binding to a MsgBaseDealUtil
 * built from the receiving context. onReceive only stores the context and creates that helper.
 * dealOnMsgReceiver uses the helper without a null check, so onReceive must run first.
 */
package com.eltatro.oa.util.pushdao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltatro.oa.util.pushdao.buss.dealroute.MsgBaseDealUtil;

import java.text.SimpleDateFormat;

public class BasePushReceiver extends BroadcastReceiver{
	protected Context mContext;
	private SimpleDateFormat d;
	private SimpleDateFormat day;
	protected MsgBaseDealUtil msgBaseDealUtil;

	public BasePushReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		Intent it = new Intent();
		msgBaseDealUtil = new MsgBaseDealUtil(mContext);
	}

	public void dealOnMsgReceiver(final Context context,
			final String description, final String customContentString) {
		mContext = context;
		msgBaseDealUtil.dealOnMsgReceiver(context, description, customContentString);
	}

	/** 绑定用户 */
	public void bindPushAccount(final String channelId) {
		// Binding creates the helper on demand, so it can run before any broadcast has been
		// received.
		if(msgBaseDealUtil == null)msgBaseDealUtil = new MsgBaseDealUtil(mContext);
		msgBaseDealUtil.bindPushAccount(channelId);
	}

}
