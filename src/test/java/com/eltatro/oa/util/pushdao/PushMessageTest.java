/*
 * Runs the push path end to end under Robolectric. A server seeded with chat group 31 starts once
 * for the class. Each test signs in and waits until the server holds a PushBind for user 1 and the
 * JPush tags include the group, then broadcasts a task message through
 * JPushInterface.deliverMessage. A message for user 1 must post one notification whose content
 * intent starts TaskInfoActivity with taskId 7; a message for user 2 must post none. Settings and
 * notifications are cleared before each test, and the main activity is destroyed after it.
 */
package com.eltatro.oa.util.pushdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/**
 * A push message handed to the app's JPush receiver (through the JPush stand-in) is routed by
 * MsgBaseDealUtil, shows its notification, and the notification opens its record.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	private static StubServer server;
	private MainActivity main;

	@BeforeClass
	public static void up() throws Exception {
		// Group 31 has member 1, the user whose PushBind the tests wait for, so "31" is expected
		// among the JPush tags after sign-in.
		server = AppTestSupport.startServer("{\"ChatGroup\":[{\"Id\":31,\"EntId\":\"10001\",\"MemberIds\":[1]}]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		notifications().cancelAll();
	}

	@After
	public void closeMain() {
		if (main != null) {
			// main stays null when a test fails before sign-in, so this is skipped then.
			org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main);
			main = null;
		}
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Signs in; the main screen starts the push service (alias, the chat groups as tags, binding). */
	private Application signInWithPush() throws Exception {
		main = AppTestSupport.signIn();
		final Application app = RuntimeEnvironment.getApplication();
		AppTestSupport.waitUntil(() -> server.store().first("PushBind", "EntUserId", 1) != null);
		assertTrue(JPushInterface.getTags().contains("31"));
		return app;
	}

	private static String task(String toEntUserId) {
		return "{\"ToEntId\":\"10001\",\"ToEntUserId\":\"" + toEntUserId + "\",\"SourceType\":\"TM_Task\",\"SourceId\":\"7\","
				+ "\"Tag\":1,\"Title\":\"任务\",\"Msg\":\"李四给你分配了任务：写周报\",\"SendTime\":\"2030-01-02 09:00:00\",\"Silent\":true}";
	}

	@Test
	public void aTaskMessageShowsItsNotificationWhichOpensTheTask() throws Exception {
		Application app = signInWithPush();
		// deliverMessage returns false when push has not been initialised or is stopped, so true
		// here also shows that sign-in started push.
		assertTrue(JPushInterface.deliverMessage(app, "", task("1"), "{}"));
		AppTestSupport.waitUntil(() -> shadowOf(notifications()).getAllNotifications().size() == 1);
		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("李四给你分配了任务：写周报", String.valueOf(n.tickerText));

		n.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		// Activities started earlier remain queued, so this drains them until it reaches
		// TaskInfoActivity; if none is found, opened ends as null and the next line throws
		// NullPointerException.
		while (opened != null && !TaskInfoActivity.class.getName().equals(opened.getComponent().getClassName())) {
			opened = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(TaskInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("7", opened.getStringExtra("taskId"));
	}

	@Test
	public void aMessageForAnotherColleagueShowsNothing() throws Exception {
		Application app = signInWithPush();
		assertTrue(JPushInterface.deliverMessage(app, "", task("2"), "{}"));
		// Lets time pass before checking, so a wrongly routed message has had a chance to post a
		// notification; without this, the zero count could pass too early.
		AppTestSupport.advance(500);
		assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
	}
}
