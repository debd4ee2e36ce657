/*
 * Opens the system dialer or SMS composer with a number filled in; both go through one helper that
 * fits the intent to the context and shows a toast when the start fails.
 */
package com.eltatro.oa.util.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 电话、短信
 */
public class PhoneUtils {

	/**
	 * 打开拨号界面并填入号码
	 */
	public static void callPhone(String phone, Context context) {
		// ACTION_DIAL only fills in the number; the user still presses call.
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/**
	 * 打开系统短信并填入号码
	 */
	public static void goSystemSMS(String phone, Context context) {
		start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
	}

	private static void start(Context context, Intent intent) {
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
		// the start fails.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			// Reached, for example, when no app handles the tel: or smsto: intent.
			Toast.makeText(context, "无法打开", Toast.LENGTH_SHORT).show();
		}
	}
}
