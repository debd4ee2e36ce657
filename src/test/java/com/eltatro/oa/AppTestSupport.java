package com.eltatro.oa;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.StartActivity;
import com.eltatro.oa.ui.login.LoginActivity;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Shared test support (not a test): start the stand-in, wait for the app's HTTP answers,
 * follow the screens the app opens, and sign in through the program's own screens.
 */
public class AppTestSupport {

	public static final String ACCOUNT = "13800000001";
	public static final String PASSWORD = "123456";

	/** The stand-in with the sample seed, set as the app's server. */
	public static StubServer startServer(String... seedJson) throws Exception {
		return StubServer.start(0, "stubs/seed.json", seedJson).useForApp();
	}

	/**
	 * Clears what a previous test left in the app's settings (they outlive one test); the device
	 * has its storage mounted.
	 */
	public static void resetSettings() {
		freshApp();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (String key : new String[] { "isFirstStart1", "cookie_oa", "userInfo", "updateModel" }) {
			BaseAppStore.putSettingValue(RuntimeEnvironment.getApplication(), key, "");
		}
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** Runs the main looper (and the app's HTTP answers as they arrive) until the condition holds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Advances the app's clock (delayed messages run). */
	public static void advance(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Waits until the app starts an activity of the given class and creates it. */
	public static <T extends Activity> T next(final Class<T> cls) throws Exception {
		final Intent[] found = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Intent i;
				while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
					if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		return Robolectric.buildActivity(cls, found[0]).setup().get();
	}

	/** Starts the app from StartActivity with the guide already seen, up to the splash's login panel. */
	public static StartActivity launch() throws Exception {
		freshApp();
		BaseAppStore.putSettingValue(RuntimeEnvironment.getApplication(), "isFirstStart1", "1");
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		advance(1000);
		return start;
	}

	/** Signs in through StartActivity and LoginActivity; returns the main screen the app opens. */
	public static MainActivity signIn(String account, String password) throws Exception {
		final StartActivity start = launch();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return start.findViewById(R.id.lly_login).getVisibility() == android.view.View.VISIBLE;
			}
		});
		start.findViewById(R.id.btn_start_login).performClick();
		LoginActivity login = next(LoginActivity.class);
		((EditText) login.findViewById(R.id.account)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		MainActivity main = next(MainActivity.class);
		assertNotNull(main);
		return main;
	}

	public static MainActivity signIn() throws Exception {
		return signIn(ACCOUNT, PASSWORD);
	}

	/** The screens created since freshApp last ran (in this JVM's sandbox), oldest first. */
	private static final List<Activity> OPEN = new ArrayList<Activity>();

	/** The application (one per test) whose screens are followed. */
	private static Application followed;

	private static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
		public void onActivityCreated(Activity a, Bundle b) {
			OPEN.add(a);
		}

		public void onActivityDestroyed(Activity a) {
			OPEN.remove(a);
		}

		public void onActivityStarted(Activity a) {
		}

		public void onActivityResumed(Activity a) {
		}

		public void onActivityPaused(Activity a) {
		}

		public void onActivityStopped(Activity a) {
		}

		public void onActivitySaveInstanceState(Activity a, Bundle b) {
		}
	};

	/**
	 * Runs at the start of every test (from resetSettings and launch): ends what earlier tests in
	 * this JVM left behind, so that it is neither laid out nor answers in this test, and follows
	 * the screens of this test. Robolectric gives each test a new application and storage, but the
	 * app's own statics and the screens a test left open outlive it: the app's HTTP threads still
	 * running are awaited and their answers delivered, the open screens are destroyed (their
	 * onDestroy unregisters what they registered), and the app's static registries and setting
	 * caches are emptied.
	 */
	private static void freshApp() {
		Application app = RuntimeEnvironment.getApplication();
		if (followed == app) {
			return;
		}
		awaitAppThreads();
		idleQuietly();
		List<Activity> open = new ArrayList<Activity>(OPEN);
		Collections.reverse(open);
		for (Activity a : open) {
			if (a.isDestroyed()) {
				continue;
			}
			try {
				a.getWindowManager().removeViewImmediate(a.getWindow().getDecorView());
			} catch (Throwable e) {
				// not shown in a window
			}
			try {
				ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(a);
			} catch (Throwable e) {
				// a screen that fails in onDestroy is dropped all the same
			}
		}
		idleQuietly();
		OPEN.clear();
		if (followed != null) {
			followed.unregisterActivityLifecycleCallbacks(TRACKER);
		}
		for (String[] c : STATICS) {
			for (int i = 1; i < c.length; i++) {
				resetStatic(c[0], c[i]);
			}
		}
		wipeEarlierStorage(HttpConstants.SDCARD);
		wipeEarlierStorage(com.eltatro.base.util.common.Constants.sdCard);
		app.registerActivityLifecycleCallbacks(TRACKER);
		followed = app;
	}

	/**
	 * Waits (up to 5 s in all) for the other threads still running the app's code (HTTP calls,
	 * downloads, services of earlier tests), so that they neither write into this test's
	 * database nor answer into this test's looper.
	 */
	private static void awaitAppThreads() {
		long end = System.currentTimeMillis() + 5000;
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread t = e.getKey();
			if (t == Thread.currentThread() || !runsApp(e.getValue())) {
				continue;
			}
			try {
				t.join(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
				return;
			}
			if (t.isAlive() && runsApp(t.getStackTrace())) {
				System.err.println("AppTestSupport: still running from an earlier test: " + t.getName());
			}
		}
	}

	private static boolean runsApp(StackTraceElement[] stack) {
		for (StackTraceElement f : stack) {
			String c = f.getClassName();
			if (c.startsWith("com.eltatro.") && !c.startsWith("com.eltatro.stub.")) {
				return true;
			}
		}
		return false;
	}

	/** Runs what is due on the main looper; a failure there belongs to an earlier test. */
	private static void idleQuietly() {
		for (int i = 0; i < 10; i++) {
			try {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			} catch (Throwable e) {
				// left by an earlier test's screen
			}
		}
	}

	/**
	 * What the app keeps in statics that a new process starts without: per class, the fields
	 * (collections are emptied, anything else is set to null, strings to ""). Registries of
	 * handlers and open screens, setting caches, the screens' singletons (each holding the views
	 * of one main screen), choices handed between screens, and the local check-in cache.
	 */
	private static final String[][] STATICS = {
			{ "com.eltatro.oa.util.pushdao.buss.msghandler.EventHandler", "msgList", "mainMsgList" },
			{ "com.eltatro.base.util.common.BaseAppStore", "cache" },
			{ "com.eltatro.oa.util.dbdao.AppStore", "cache" },
			{ "com.eltatro.oa.BaseActivity", "messageModels" },
			{ "com.eltatro.oa.phonegap.DataManager", "activityList", "nameList" },
			{ "com.eltatro.oa.ui.main.remind.RemindUiManager", "instance" },
			{ "com.eltatro.oa.ui.main.contact.ContactUiManager", "instance" },
			{ "com.eltatro.oa.ui.main.msgcenter.MsgCenterUiManager", "instance" },
			{ "com.eltatro.oa.ui.main.me.MeUiManager", "instance" },
			{ "com.eltatro.oa.ui.main.find.FindUiManager", "instance" },
			{ "com.eltatro.oa.ui.main.today.TodayUiManager", "instance" },
			{ "com.eltatro.oa.ui.main.today.CalenderUiManager", "instance" },
			{ "com.eltatro.oa.ui.main.today.TodayAndClaenderUiManager", "instance" },
			{ "com.eltatro.oa.ui.powerset.view.PowerDetailUiManager", "instance" },
			{ "com.eltatro.oa.ui.powerset.view.MyPowerUiManager", "instance" },
			{ "com.eltatro.oa.ui.dbattendance.mainview.AttendanceDeptManager", "instance" },
			{ "com.eltatro.oa.ui.dbattendance.mainview.AttendanceMeManager", "instance" },
			{ "com.eltatro.oa.ui.choose.utils.ChooseMemberData", "chooseList", "cannotClickAndChooseList",
					"startChooseList", "chooseModel", "tempObject" },
			{ "com.eltatro.oa.util.common.IntentStaticData", "CCUserDeatailToCCShowPicList",
					"CCShowBackGroupToCCShowPicForWebList", "DefalutToShowPiList", "DefalutLocalToShowPicLocalList" },
			{ "com.eltatro.oa.ui.picshow.PicChooseMoreActivity", "chooseList" },
			{ "com.eltatro.oa.ui.crmnew.utils.CRMNewPublicStaticData", "crmContactList" },
			{ "com.eltatro.oa.ui.contact.department.DepartmentCreateActivity", "mCommonList", "mainList",
					"assistantList", "mMainFriend", "mAssisFriend" },
			{ "com.eltatro.oa.ui.contact.invite.InviteSortNewAdapter", "isChecked", "isSelected" },
			{ "com.eltatro.oa.ui.contact.invite.InviteSortAdapter", "isSelected" },
			{ "com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils", "checkInList", "approveList", "taskList",
					"docList", "crmCustomerlist", "crmContactlist", "crmNewContactlist", "crmNewCustomerlist" },
			{ "com.eltatro.oa.ui.checkin.utils.CheckInLocalUtil", "localModel", "localModel_Failed", "checksavekey" },
			{ "com.eltatro.oa.util.ui.listener.VoiceClickListener", "playing" },
	};

	private static void resetStatic(String className, String name) {
		Class<?> c;
		try {
			c = Class.forName(className, false, AppTestSupport.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			return; // left out of the build
		}
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			Object v = f.get(null);
			if (v instanceof java.util.Collection) {
				((java.util.Collection<?>) v).clear();
			} else if (v instanceof Map) {
				((Map<?, ?>) v).clear();
			} else if (v != null) {
				f.set(null, v instanceof String ? "" : null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(className + "." + name, e);
		}
	}

	/**
	 * The app's storage paths are fixed when its classes load, in the first test's external
	 * storage; what earlier tests wrote there is removed (a later test has storage of its own).
	 */
	private static void wipeEarlierStorage(java.io.File dir) {
		if (dir != null && !dir.equals(Environment.getExternalStorageDirectory())) {
			java.io.File[] files = dir.listFiles();
			if (files != null) {
				for (java.io.File f : files) {
					delete(f);
				}
			}
		}
	}

	private static void delete(java.io.File f) {
		java.io.File[] files = f.listFiles();
		if (files != null) {
			for (java.io.File c : files) {
				delete(c);
			}
		}
		f.delete();
	}
}
