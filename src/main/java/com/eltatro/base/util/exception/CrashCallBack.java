/*
 * Callback that receives crash information as two strings.
 */
package com.eltatro.base.util.exception;

public interface CrashCallBack {
	public void onError(String info,String e);
}
