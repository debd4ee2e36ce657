/*
 * Passes an attendance push message to each EventHandler in msgList and then mainMsgList, showing
 * a notification only when no handler returns true.
 */
package com.eltatro.oa.util.pushdao.buss.deal;

import android.content.Context;

import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.pushdao.buss.msghandler.EventHandler;

public class MsgKaoqingDealUtil extends BaseDealUtil {

	public MsgKaoqingDealUtil(Context mContext) {
		super(mContext);
	}

	/*
	 * 考勤消息
	 */
	@Override
	public void dealMsg(PushMsgModel msgmodel) {
		boolean isNotifi = true;
		for (EventHandler eh : EventHandler.msgList) {
			if (eh.onMessage(msgmodel))
				isNotifi = false;
		}
		for (EventHandler eh : EventHandler.mainMsgList) {
			if (eh.onMessage(msgmodel))
				isNotifi = false;
		}
		// A single true from any handler in either list suppresses the notification; showNotify
		// gets the inverse of isSilent() as its flag.
		if (isNotifi) 
			showNotify(msgmodel, msgmodel.SourceType, !msgmodel.isSilent());
	}

}
