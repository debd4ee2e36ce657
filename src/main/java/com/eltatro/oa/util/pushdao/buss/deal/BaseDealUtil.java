/*
 * Abstract base for the per-category push handlers. Each subclass inherits the notification
 * helpers and implements dealMsg for one message.
 */
package com.eltatro.oa.util.pushdao.buss.deal;

import android.content.Context;

import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.pushdao.buss.MsgNotifiDealUtil;

public abstract class BaseDealUtil extends MsgNotifiDealUtil
{

	public BaseDealUtil(Context context)
	{
		super(context);
	}
	
	public abstract void dealMsg(PushMsgModel model);
	
}
