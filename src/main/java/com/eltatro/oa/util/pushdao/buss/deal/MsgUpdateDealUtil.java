/*
 * Handles upgrade pushes. After offering the message to every registered EventHandler, it notifies
 * only when none consumed it and the version check allows it.
 */
package com.eltatro.oa.util.pushdao.buss.deal;

import android.content.Context;

import com.eltatro.oa.ui.setinfo.AutoUpdate;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.UpdateModel;
import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.pushdao.buss.msghandler.EventHandler;

/**
 * （升级）消息处理
 *
 */
public class MsgUpdateDealUtil extends BaseDealUtil
{
	AutoUpdate autoUpdate;
	public MsgUpdateDealUtil(Context context)
	{
		super(context);
		// One AutoUpdate per handler instance, built from the same context, performs the version
		// comparison used in dealMsg.
		autoUpdate = new AutoUpdate(context);
	}

	@Override
	public void dealMsg(PushMsgModel msg)
	{
		boolean isNotifi = true;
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
			// The message text is parsed as JSON into an UpdateModel and compared with the
			// client's version. A check result of "0" suppresses the notification, and any other
			// value shows it.
			UpdateModel updateModel=GsonUtil.getGson().fromJson(msg.getMsg(), UpdateModel.class);
			String checkResult = autoUpdate.checkServerAndClientVersion(updateModel);
			if(!"0".equals(checkResult))
				showNotify(msg, msg.SourceType, !msg.isSilent());//通用处理类
		}
	}
}
