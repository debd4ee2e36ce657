/*
 * Handles approval pushes. The message goes first to the registered EventHandlers, and a
 * notification appears only if none of them consumes it.
 */
package com.eltatro.oa.util.pushdao.buss.deal;

import android.content.Context;

import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.pushdao.buss.msghandler.EventHandler;

/**
 * （审批）消息处理
 *
 */
public class MsgApprDealUtil extends BaseDealUtil
{
	public MsgApprDealUtil(Context context)
	{
		super(context);
	}

	@Override
	public void dealMsg(PushMsgModel msg)
	{
		boolean isNotifi = true;
		// There is no break on a match, so every handler in both static lists still receives the
		// message.
		for (EventHandler event : EventHandler.msgList)
		{
			if (event.onMessage(msg))
			{
				isNotifi = false;
			}
		}

		for (EventHandler event : EventHandler.mainMsgList)
		{
			if (event.onMessage(msg))
			{
				isNotifi = false;
			}
		}
		
		if(isNotifi)
		{
			showNotify(msg, msg.SourceType, !msg.isSilent());//通用处理类
		}
	}
}
