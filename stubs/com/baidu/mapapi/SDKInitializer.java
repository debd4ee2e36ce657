// Stand-in for the Baidu map SDK's SDKInitializer (not served by any registry): keeps the
// application context, which BitmapDescriptorFactory.fromResource uses to draw resources.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context appContext;

	/**
	 * Only keeps the context; the SDK's initialize also loads its native library and checks the
	 * app key.
	 */
	public static void initialize(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** 供本包内的替身使用 */
	public static Context getContext() {
		return appContext;
	}
}
