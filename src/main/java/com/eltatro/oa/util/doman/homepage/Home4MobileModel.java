package com.eltatro.oa.util.doman.homepage;

import com.eltatro.oa.util.doman.msg.MsgModel;

import java.util.List;

/**
 * 手机版-首页信息
 *
 */
public class Home4MobileModel extends ToDoCountModel{
	
	private int ImCount;
	/**
	 * 短消息
	 */
	private int MsgCount;
	/**
	 * 短消息列表
	 */
	private List<MsgModel> MsgList;
	
	
	/**
	 * Stays null until setMsgList is called. MsgCount is set separately and is not kept equal to
	 * this list's size.
	 */
	public List<MsgModel> getMsgList() {
		return MsgList;
	}
	public void setMsgList(List<MsgModel> msgList) {
		MsgList = msgList;
	}
	public int getImCount() {
		return ImCount;
	}
	public void setImCount(int imCount) {
		ImCount = imCount;
	}
	public int getMsgCount() {
		return MsgCount;
	}
	public void setMsgCount(int msgCount) {
		MsgCount = msgCount;
	}
	
	

}
