/*
 * Routes a work-report push message through the two shared EventHandler lists and raises a
 * notification when no handler accepted it.
 */
package com.eltatro.oa.util.pushdao.buss.deal;

import android.content.Context;

import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.pushdao.buss.msghandler.EventHandler;

public class MsgWorkReportDealUtil extends BaseDealUtil {

	public MsgWorkReportDealUtil(Context mContext) {
		super(mContext);
	}
	/*
	 * 工作汇报消息
	 */
	public void dealMsg(PushMsgModel msgmodel) {
		boolean isNotity = true;
		for (EventHandler eh : EventHandler.msgList) {
			if (eh.onMessage(msgmodel))
				isNotity = false;
		}
		for (EventHandler eh : EventHandler.mainMsgList) {
			if (eh.onMessage(msgmodel))
				isNotity = false;
		}
		// isNotity stays true only when every handler returned false, which includes the case
		// where both lists are empty.
		if (isNotity) 
			showNotify(msgmodel, msgmodel.SourceType, !msgmodel.isSilent());
	}
}
