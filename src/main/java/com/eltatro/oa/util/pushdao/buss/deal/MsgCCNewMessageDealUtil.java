/*
 * Handles a CC push message by ignoring the model and only broadcasting a new-message refresh
 * through the context kept by BaseDealUtil.
 */
package com.eltatro.oa.util.pushdao.buss.deal;

import android.content.Context;

import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.msg.PushMsgModel;

public class MsgCCNewMessageDealUtil extends BaseDealUtil {

	public MsgCCNewMessageDealUtil(Context mContext) {
		super(mContext);
	}

	/*
	 * 抄送消息
	 */
	@Override
	public void dealMsg(PushMsgModel msgmodel) {
		BroadcastActionUtil.refreshNewMessage(mContext);
	}

}
