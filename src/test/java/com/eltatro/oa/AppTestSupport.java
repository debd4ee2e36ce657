/*
 * Static helpers for the app's Robolectric tests. resetSettings and startServer prepare state;
 * signIn chains launch, waitUntil and next through the splash and login screens to the main
 * screen. waitUntil is the one wait loop: it drains the main looper between checks, so whatever
 * background threads post runs there. A watchdog started at class load bounds each JVM's total run
 * time.
 */
package com.eltatro.oa;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.StartActivity;
import com.eltatro.oa.ui.login.LoginActivity;
import com.eltatro.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Shared test support (not a test): start the stand-in, wait for the app's HTTP answers,
 * follow the screens the app opens, and sign in through the program's own screens.
 */
public class AppTestSupport {

	public static final String ACCOUNT = "13800000001";
	public static final String PASSWORD = "123456";

	static {
		// Each test class runs in its own JVM. One that hangs ends that JVM, so that the run
		// finishes and names it: surefire's fork timeout can't end a JVM that it starts through
		// /bin/sh.
		Thread watchdog = new Thread(() -> {
			try {
				// The 600000 ms count from class load, not from each test; an interrupt ends the
				// watchdog quietly.
				Thread.sleep(600000);
			} catch (InterruptedException e) {
				return;
			}
			// halt skips shutdown hooks and exits with status 3.
			Runtime.getRuntime().halt(3);
		}, "test-watchdog");
		// A daemon thread, so a JVM that finishes normally is not held open by the sleeping
		// watchdog.
		watchdog.setDaemon(true);
		watchdog.start();
	}

	/** The stand-in with the sample seed, set as the app's server. */
	public static StubServer startServer(String... seedJson) throws Exception {
		// Port 0 is passed on together with the base seed file and any extra seedJson arguments.
		return StubServer.start(0, "stubs/seed.json", seedJson).useForApp();
	}

	/**
	 * Clears what a previous test left in the app's settings (they outlive one test); the device
	 * has its storage mounted.
	 */
	public static void resetSettings() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// These keys are overwritten through the same putSettingValue call that launch uses to set
		// isFirstStart1.
		for (String key : new String[] { "isFirstStart1", "cookie_oa", "userInfo", "updateModel" }) {
			BaseAppStore.putSettingValue(RuntimeEnvironment.getApplication(), key, "");
		}
		// Drops queued activity intents so next() cannot match one left by an earlier test.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** Runs the main looper (and the app's HTTP answers as they arrive) until the condition holds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The 30 s deadline is wall-clock time; idle() runs only tasks already due and does not
		// move the app's clock, so delayed messages need advance.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Checked after the condition, so a condition met at the last moment still passes;
			// afterwards it fails the test with this message.
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			// The short sleep gives background threads time to post their answers.
			Thread.sleep(10);
		}
	}

	/** Advances the app's clock (delayed messages run). */
	public static void advance(long millis) {
		// Moves the main looper's clock forward by millis and runs everything that falls due on
		// the way.
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Waits until the app starts an activity of the given class and creates it. */
	public static <T extends Activity> T next(final Class<T> cls) throws Exception {
		// A one-element array lets the anonymous Callable hand the matching intent out.
		final Intent[] found = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Intent i;
				// Drains the queue: intents for other classes are consumed along the way and are
				// not seen again.
				while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
					if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		// Built with the found intent so its extras arrive; setup takes the activity through
		// create, start and resume.
		return Robolectric.buildActivity(cls, found[0]).setup().get();
	}

	/** Starts the app from StartActivity with the guide already seen, up to the splash's login panel. */
	public static StartActivity launch() throws Exception {
		// Robolectric's MediaPlayer plays nothing it has no media info for (create answers null)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		BaseAppStore.putSettingValue(RuntimeEnvironment.getApplication(), "isFirstStart1", "1");
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// One second of app clock, so the messages StartActivity schedules in that time run before
		// the caller continues.
		advance(1000);
		return start;
	}

	/** Signs in through StartActivity and LoginActivity; returns the main screen the app opens. */
	public static MainActivity signIn(String account, String password) throws Exception {
		final StartActivity start = launch();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The login button is clicked only after lly_login is VISIBLE.
				return start.findViewById(R.id.lly_login).getVisibility() == android.view.View.VISIBLE;
			}
		});
		start.findViewById(R.id.btn_start_login).performClick();
		LoginActivity login = next(LoginActivity.class);
		((EditText) login.findViewById(R.id.account)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		// Waits up to 30 s for a MainActivity intent; other intents started meanwhile are
		// consumed.
		MainActivity main = next(MainActivity.class);
		assertNotNull(main);
		return main;
	}

	/**
	 * Signs in with the ACCOUNT and PASSWORD constants.
	 */
	public static MainActivity signIn() throws Exception {
		return signIn(ACCOUNT, PASSWORD);
	}
}
