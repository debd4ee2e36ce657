/*
 * Takes a raw JSON push payload, finds its SourceType, parses it into a PushMsgModel and hands it
 * to the handler class for that type. Before handing it on, it drops messages not meant for the
 * logged-in user. Personal messages must match the user's enterprise and user ids. Group chat
 * messages must come from a group in the stored "groupids" setting and must not be addressed to
 * the user's own ids. After a business type is handled, it plays a sound and vibrates unless the
 * message is silent or user settings turn these off.
 */
package com.eltatro.oa.util.pushdao.buss.dealroute;

import android.content.Context;
import android.text.TextUtils;

import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.LogUtil;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.doman.msg.PushMsgUpdateModel;
import com.eltatro.oa.util.pushdao.buss.MsgGPushBindDealUtil;
import com.eltatro.oa.util.pushdao.buss.deal.MsgApprDealUtil;
import com.eltatro.oa.util.pushdao.buss.deal.MsgChatDealUtil;
import com.eltatro.oa.util.pushdao.buss.deal.MsgEntDealUtil;
import com.eltatro.oa.util.pushdao.buss.deal.MsgMeetingDealUtil;
import com.eltatro.oa.util.pushdao.buss.deal.MsgNoticerDealUtil;
import com.eltatro.oa.util.pushdao.buss.deal.MsgProjectDealUtil;
import com.eltatro.oa.util.pushdao.buss.deal.MsgScheduleDealUtil;
import com.eltatro.oa.util.pushdao.buss.deal.MsgTaskrDealUtil;
import com.eltatro.oa.util.pushdao.buss.deal.MsgUpdateDealUtil;

import java.util.List;

/**
 * 消息路由中转分发Util
 */
public class MsgBaseDealUtil{
	protected Context mContext;
	
	public MsgBaseDealUtil(Context context) {
		super();
		mContext = context;
	}

	/**
	 * 推送消息处理
	 * 
	 * @param context
	 * @param data
	 * @param pushType
	 */
	public void dealOnMsgReceiver(Context context, String data, String pushType) {
		mContext = context;

		LogUtil.writePushMsgToFile("收到推送消息", "");
		String msg_type = "";
		// 去掉引号和括号后粗略取出 SourceType，原始数据仍用于解析
		String dataStr = data.replace("\"", "");
		dataStr = dataStr.replace("{", "");
		dataStr = dataStr.replace("}", "");
		// Stripping quotes and braces lets a comma-then-colon split find SourceType, e.g.
		// {"SourceType":"update","Id":5} becomes SourceType:update,Id:5, giving msg_type "update";
		// a value containing a colon keeps only its part before the first colon.
		String[] datas = dataStr.split(",");
		for (String string : datas) {
			String[] strs = string.split(":");
			if ("SourceType".equals(strs[0])) {
				msg_type = strs[1];
				L.d("msg_type：" + msg_type + " msg_content：" + data);
			}
		}

		if ("ImResetTag".equals(msg_type)) {
		}

		PushMsgModel msg;

		// Upgrade payloads have their own shape, so they are parsed as PushMsgUpdateModel and
		// wrapped; other types use the general parser, and a null result ends processing after
		// logging.
		if ("update".equals(msg_type)) {
			PushMsgUpdateModel updModel = GsonUtil.getUpdMsg(data);
			msg = new PushMsgModel(updModel);
		} else {
			msg = GsonUtil.getMsg(data);
		}

		LogUtil.writePushMsgToFile(pushType + ":", msg == null ? "null" : msg.toString());

		if (msg != null) {

			LoginComModel userModel = SysApp.getApp().getUserModel(context);

			// Update and group chat messages skip this per-user check; every other type is
			// discarded when no user is logged in or the target ids differ from the logged-in
			// user's.
			if (!("update".equals(msg.getSourceType())) && !("ImGroupMsg".equals(msg.getSourceType()))) {

				if (userModel == null || !userModel.getEntId().equals(msg.getToEntId())
						|| !userModel.getEntUserId().equals(msg.getToEntUserId())) {
					return;
				}
			}
			// 2、判断，判断群消息，如果有群，并且不是自己推送出去的，那么就判断该群
			// id是不是包含在群 id列表里面，如果不包含就直接那么就直接取消该消息处理过程
			else {
				/**
				 * 群处理
				 */
				if (("ImGroupMsg".equals(msg.getSourceType()))) {
					// 获取群ids
					String gids = BaseAppStore.getSettingValue(mContext, "groupids", "");
					// The push client writes this list after its tags are bound, so until then
					// every group message is dropped.
					if (TextUtils.isEmpty(gids)) {
						return;
					}

					// 先判断是否自己发出去的
					if (userModel.getEntId().equals(msg.getToEntId())
							&& userModel.getEntUserId().equals(msg.getToEntUserId())) {
						return;
					}

					boolean isContain = false;

					List<String> tagList = GsonUtil.getStringList(gids);
					if (tagList.contains(msg.getSourceId())) {
						isContain = true;
					}

					if (!isContain) {
						return;
					}

				}
			}

			// 音频和震动：默认异常的消息是不发出的
			boolean isSound = false;

			if ("AM_ApproveInfo".equals(msg.SourceType)) {// 审批消息处理
				MsgApprDealUtil apprUtil = new MsgApprDealUtil(mContext);
				apprUtil.dealMsg(msg);
				isSound = true;
			} else if ("NM_Notice".equals(msg.SourceType)) {// 公告提醒消息
				MsgNoticerDealUtil noticerUtil = new MsgNoticerDealUtil(mContext);
				noticerUtil.dealMsg(msg);
				isSound = true;
			} else if ("TM_Task".equals(msg.SourceType)) {// 任务消息
				MsgTaskrDealUtil taskrUtil = new MsgTaskrDealUtil(mContext);
				taskrUtil.dealMsg(msg);
				isSound = true;
			} else if ("Prj_Project".equals(msg.SourceType)) {// 项目提醒消息
				new MsgProjectDealUtil(mContext).dealMsg(msg);
				isSound = true;
			} else if ("Rcd_Record".equals(msg.SourceType)) {// 日程提醒消息
				new MsgScheduleDealUtil(mContext).dealMsg(msg);
				isSound = true;
			} else if ("EntApply_New".equals(msg.SourceType) || "EntApply_Agree".equals(msg.SourceType)
					|| "EntApply_Reject".equals(msg.SourceType)) {
				// 新的申请公司消息
				new MsgEntDealUtil(mContext).dealMsg(msg);
				isSound = true;
			} else if ("update".equals(msg.SourceType)) {
				// 升级消息处理
				L.d("升级消息》》" + data);
				MsgUpdateDealUtil updateUtil = new MsgUpdateDealUtil(mContext);
				updateUtil.dealMsg(msg);
			} else if ("ImGroupMsg".equals(msg.SourceType) || "ImPerMsg".equals(msg.SourceType)) {
				new MsgChatDealUtil(mContext).dealMsg(msg);
				isSound = true;
			} else if ("ImResetTag".equals(msg.SourceType)) {
				// 通知客户端重新绑定标签
				SysApp.getApp().getjPush().Start(mContext.getApplicationContext());
				isSound = false;
			}else if("MT_Meeting".equals(msg.SourceType)){
				//新的会议邀请消息
				new MsgMeetingDealUtil(mContext).dealMsg(msg);
				isSound = true;
			}

			// 声音震动处理
			if (isSound) {
				// Silent messages skip both sound and vibration; otherwise each is still gated by
				// its own user setting.
				VibrationAndSound(!msg.isSilent());
			}
		}

	}

	/**
	 * 震动与声音
	 */
	private void VibrationAndSound(boolean hasVibrationOrSound) {
		if (hasVibrationOrSound) {
			if (SysApp.getApp().IsSound(mContext)) {
				SysApp.getApp().getMediaPlayer().start();
			}
			if (SysApp.getApp().IsShake(mContext)) {
				SysApp.getApp().MobileToShake();
			}
		}

	}

	/**
	 * Uses mContext, which is the context from the last dealOnMsgReceiver call if one has run, not
	 * necessarily the constructor's.
	 */
	public void bindPushAccount(String pushType) {
		MsgGPushBindDealUtil msgGPushDeal = new MsgGPushBindDealUtil(mContext);
		msgGPushDeal.bindPushAccount(pushType);
	}
}
