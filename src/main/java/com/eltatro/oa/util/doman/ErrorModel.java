/*
 * Wraps the error message of a failed server reply; the field is null when the reply has no
 * "error".
 */
package com.eltatro.oa.util.doman;

import java.io.Serializable;

/**
 * 服务器返回的错误信息：{"error":"..."}
 */
public class ErrorModel implements Serializable {

	private String error;	// 错误信息，即应答中的 "error"

	public String getError() {
		return error;
	}
}
