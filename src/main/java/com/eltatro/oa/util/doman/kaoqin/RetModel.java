/*
 * Punch-in result code and message, private and read-only, and 0 and null until set reflectively.
 */
package com.eltatro.oa.util.doman.kaoqin;

import java.io.Serializable;

/**
 * 打卡结果
 */
public class RetModel implements Serializable {

	private int Result;	// 1、2 打卡失败的原因
	private String Message;	// 信息

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}
}
