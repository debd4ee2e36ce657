/*
 * Declares the callback that takes a parsed push message, plus two shared static handler lists:
 * one for storing or launching work, one for passing messages to modules for display.
 */
package com.eltatro.oa.util.pushdao.buss.msghandler;

import com.eltatro.oa.util.doman.msg.PushMsgModel;

import java.util.ArrayList;
import java.util.List;

public abstract interface EventHandler{

	/**
	 * 消息分发：例如 保存消息内容到数据库，启动模块主程序等（用在很多地方）
	 */
	public static List<EventHandler> msgList = new ArrayList<EventHandler>();
	
	
	/**
	 * 消息广播分发：传递消息到各模块经行数据显示与更新
	 */
	public static List<EventHandler> mainMsgList = new ArrayList<EventHandler>();
	
	/**
	 * 处理推送消息
	 * 
	 * @param msgModel
	 * @return
	 */
	public abstract boolean onMessage(PushMsgModel msgModel);
}
