/*
 * Dispatches a public push message first to EventHandler.msgList, then to mainMsgList, and falls
 * back to a notification keyed by the model's SourceType.
 */
package com.eltatro.oa.util.pushdao.buss.deal;

import android.content.Context;

import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.pushdao.buss.msghandler.EventHandler;

public class MsgPublicDealUtil extends BaseDealUtil {

	public MsgPublicDealUtil(Context mContext) {
		super(mContext);
	}

	/**
	 * 公共消息
	 */
	@Override
	public void dealMsg(PushMsgModel msgmodel) {
		boolean isNotity = true;
		// Both loops always run in full, so a claimed message still reaches the remaining
		// handlers.
		for (EventHandler eh : EventHandler.msgList) {
			if (eh.onMessage(msgmodel))
				isNotity = false;
		}
		for (EventHandler eh : EventHandler.mainMsgList) {
			if (eh.onMessage(msgmodel))
				isNotity = false;
		}
		if (isNotity) 
			showNotify(msgmodel, msgmodel.SourceType, !msgmodel.isSilent());
	}

}
