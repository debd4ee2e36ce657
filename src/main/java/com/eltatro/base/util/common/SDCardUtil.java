/*
 * Checks whether external storage reports the mounted state, and shows a short toast for the
 * unusable case; the toast makes no check of its own.
 */
package com.eltatro.base.util.common;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

/**
 * SD卡工具
 */
public class SDCardUtil {

	/**
	 * SD卡是否已挂载可读写
	 */
	public static boolean checkSDCardState() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 提示SD卡不可用
	 */
	public static void showSDCardError(Context context) {
		Toast.makeText(context, "SD卡不可用，请检查SD卡", Toast.LENGTH_SHORT).show();
	}
}
