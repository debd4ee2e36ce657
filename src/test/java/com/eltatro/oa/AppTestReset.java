package com.eltatro.oa;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Test support (not a test), registered in META-INF/services: Robolectric calls it before it
 * creates each test's application. The app's LocalBroadcastManager is one static instance that
 * every application registers its receivers with (SysApp does in onCreate); it is dropped here,
 * so that the receivers of earlier tests' applications and screens do not answer in this test.
 * The rest of what earlier tests leave is cleared by AppTestSupport at the start of each test.
 */
public class AppTestReset implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		try {
			Class<?> c = Class.forName("android.support.v4.content.LocalBroadcastManager", false,
					AppTestReset.class.getClassLoader());
			Field f = c.getDeclaredField("mInstance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ClassNotFoundException e) {
			// not on this class path
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
