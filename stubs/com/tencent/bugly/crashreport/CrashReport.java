// Stand-in for Bugly's CrashReport (not served by any registry): uploads nothing, keeps the
// reported exceptions in order (getCaughtExceptions()).
package com.tencent.bugly.crashreport;

import java.util.ArrayList;
import java.util.List;

public class CrashReport {

	private static final List<Throwable> caught = new ArrayList<Throwable>();

	public static synchronized void postCatchedException(Throwable t) {
		// Kept until the process ends; nothing clears the list.
		caught.add(t);
	}

	/** 已上报的异常（测试读取） */
	public static synchronized List<Throwable> getCaughtExceptions() {
		return new ArrayList<Throwable>(caught);
	}
}
