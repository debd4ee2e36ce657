/*
 * Shows a toast from text or from a string resource ID, with short or long duration. All four
 * shortcuts go through the two show methods.
 */
package com.eltatro.oa.util.app;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class T {

	public static void showShort(Context context, CharSequence message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, int resId) {
		show(context, resId, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, CharSequence message) {
		show(context, message, Toast.LENGTH_LONG);
	}

	public static void showLong(Context context, int resId) {
		show(context, resId, Toast.LENGTH_LONG);
	}

	/**
	 * @param duration Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
	 */
	public static void show(Context context, CharSequence message, int duration) {
		// A null context makes the call do nothing instead of throwing.
		if (context == null) {
			return;
		}
		Toast.makeText(context, message, duration).show();
	}

	/**
	 * resId must name a string resource; Toast.makeText looks it up and throws if it does not
	 * exist.
	 */
	public static void show(Context context, int resId, int duration) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, resId, duration).show();
	}
}
