/*
 * Handles a CRM push message by offering it to each EventHandler in the shared static msgList,
 * then mainMsgList, and notifies only if none claims it.
 */
package com.eltatro.oa.util.pushdao.buss.deal;

import android.content.Context;

import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.pushdao.buss.msghandler.EventHandler;

public class MsgCRMDealUtil extends BaseDealUtil {

	public MsgCRMDealUtil(Context mContext) {
		super(mContext);
	}
	/*
	 * CRM消息
	 */
	@Override
	public void dealMsg(PushMsgModel msgmodel) {
		boolean isNotifi = true;
		// There is no early exit, so every handler still sees the message after one has claimed
		// it.
		for (EventHandler eh : EventHandler.msgList) {
			if (eh.onMessage(msgmodel))
				isNotifi = false;
		}
		for (EventHandler eh : EventHandler.mainMsgList) {
			if (eh.onMessage(msgmodel))
				isNotifi = false;
		}
		if (isNotifi) 
			showNotify(msgmodel, msgmodel.SourceType, !msgmodel.isSilent());
		
	}

}
