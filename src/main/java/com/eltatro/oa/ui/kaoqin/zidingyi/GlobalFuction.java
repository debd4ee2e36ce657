/*
 * Converts dp to pixels and measures the screen and status bar for custom attendance views. Every
 * method reads the current DisplayMetrics from the given Context or Activity, so results follow
 * the device density and the current orientation.
 */
package com.eltatro.oa.ui.kaoqin.zidingyi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与dp换算的公共方法
 */
public class GlobalFuction {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, double dpValue) {
		// density is the pixels-per-dp factor, for example 1.5 on a medium-high density screen or
		// 3.0 on an extra-high one.
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 3 dp
		// at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px rather than 4.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 屏幕宽度减去dp边距(px)
	 */
	public static int getScreenMaxWidth(Context context, int dpOffset) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// For example, a 1080 px wide screen at density 3 with a 20 dp offset gives 1080 - 60 =
		// 1020 px.
		return dm.widthPixels - dip2px(context, dpOffset);
	}

	/**
	 * 屏幕高度减去dp边距(px)
	 */
	public static int getScreenMaxHeight(Context context, int dpOffset) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels - dip2px(context, dpOffset);
	}

	/**
	 * 状态栏高度(px)
	 */
	public static int getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The visible display frame starts below the status bar, so its top edge equals the status
		// bar height.
		int statusHeight = frame.top;
		// If the frame reports no top inset, the height is read from the system dimen
		// status_bar_height; if that lookup also fails, the 0 or negative value is returned as is.
		if (statusHeight <= 0) {
			int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resId > 0)
				statusHeight = activity.getResources().getDimensionPixelSize(resId);
		}
		return statusHeight;
	}
}
