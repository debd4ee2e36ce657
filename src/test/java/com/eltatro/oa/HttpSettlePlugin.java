/*
 * Before each test's application state is built, Robolectric calls onSetupApplicationState, which
 * looks through every live thread and joins each one whose runtime class is HttpBaseTask, all
 * under one shared 30-second deadline.
 */
package com.eltatro.oa;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Test support (not a test): before Robolectric sets up the next test, waits for the app's HTTP
 * threads that the previous test left running. Their answers then reach the main looper before
 * Robolectric clears it, instead of arriving mid-setup and running against a half-built
 * application.
 */
public class HttpSettlePlugin implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		long end = System.currentTimeMillis() + 30000;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if ("com.eltatro.oa.util.httpdao.HttpBaseTask".equals(t.getClass().getName())) {
				try {
					// The wait is at least 1 ms, because join(0) would wait with no limit once the
					// deadline has passed.
					t.join(Math.max(1, end - System.currentTimeMillis()));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}
}
