/*
 * Extra message information: enterprise ID and text, both private and read-only.
 */
package com.eltatro.oa.util.doman.msg;

import java.io.Serializable;

/**
 * 消息的附加信息
 */
public class MsgMoreInfo implements Serializable {

	private String EntId;	// 企业ID
	private String Msg;	// 消息内容

	public String getEntId() {
		return EntId;
	}

	public String getMsg() {
		return Msg;
	}
}
