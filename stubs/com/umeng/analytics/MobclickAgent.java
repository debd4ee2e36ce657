// Stand-in for Umeng analytics' MobclickAgent (not served by any registry): sends nothing, keeps
// the event ids in order (getEvents()).
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

	private static final List<String> events = new ArrayList<String>();
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * Only adds the id to an in-memory list; the Umeng SDK reports events to its servers.
	 */
	public static synchronized void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	/** 已记录的事件（测试读取） */
	public static synchronized List<String> getEvents() {
		return new ArrayList<String>(events);
	}
}
