/*
 * Command attached to a chat message: the page the chat starts from and the business parameters,
 * both kept as plain strings with no parsing here.
 */
package com.eltatro.oa.util.doman.chat;

public class MsgCmdModel {
	
	/**
	 * 聊天开始的页面
	 */
	private String StartPage;

	/**
	 * 聊天业务参数
	 */
	private String Params;

	public String getStartPage() {
		return StartPage;
	}

	public void setStartPage(String startPage) {
		StartPage = startPage;
	}

	public String getParams() {
		return Params;
	}

	public void setParams(String params) {
		Params = params;
	}
	
	

}
