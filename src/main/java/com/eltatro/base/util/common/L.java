/*
 * Routes debug and error logs to android.util.Log only while isDebug is true, using the fixed tag
 * when none is given.
 */
package com.eltatro.base.util.common;

import android.util.Log;

/**
 * 日志输出工具：通过 android.util.Log 输出，isDebug 为 false 时不输出
 */
public class L {

	/** 是否输出日志 */
	public static boolean isDebug = true;

	private static final String TAG = "eltatro";

	public static void d(String msg) {
		if (isDebug) {
			// String concatenation turns a null message into the text null before it reaches Log.
			Log.d(TAG, "" + msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d("" + tag, "" + msg);
		}
	}

	public static void e(String msg) {
		if (isDebug) {
			Log.e(TAG, "" + msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e("" + tag, "" + msg);
		}
	}
}
