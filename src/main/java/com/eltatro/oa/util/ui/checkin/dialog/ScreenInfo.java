/*
 * Reads the display height in pixels from the given context's resources on every call.
 */
package com.eltatro.oa.util.ui.checkin.dialog;

import android.content.Context;

/**
 * 屏幕尺寸（像素）。
 */
public class ScreenInfo {

	private final Context context;

	public ScreenInfo(Context context) {
		this.context = context;
	}

	public int getHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
