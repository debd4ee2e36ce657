/*
 * Robolectric tests of app start-up through StartActivity, against a StubServer shared by the
 * class, with settings reset before each test. AppTestSupport.advance moves the splash's delayed
 * steps forward, and AppTestSupport.next takes the activity that was started next. The tests set
 * the "isFirstStart1" setting or store launch extras (a tokenId or a SourceModel) to pick the
 * path, and they add AppVersion records to drive the update check. Any test that adds a version
 * removes it again in finally, because the store outlives the test.
 */
package com.eltatro.oa.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.doman.SourceModel;
import com.google.gson.Gson;
import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.guide.GuideActivity;
import com.eltatro.oa.ui.login.LoginActivity;
import com.eltatro.oa.ui.noticeinfo.NoticeInfoActivity;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app starts from StartActivity: SysApp is created and the splash shown; on a first start the
 * guide follows, once the guide was seen the update check runs and the login panel appears.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = AppTestSupport.startServer();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
	}

	@Test
	public void firstStartShowsTheSplashThenTheGuide() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof SysApp);
		// setup() runs the activity through create, start and resume, so the splash views are
		// ready to read right away.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals("移动办公", ((TextView) start.findViewById(R.id.tv_appname)).getText().toString());
		// The login panel stays hidden while the splash is showing, and it stays hidden on a first
		// start.
		assertEquals(View.GONE, start.findViewById(R.id.lly_login).getVisibility());

		// Moves past the one-second splash delay, after which a first start opens the guide.
		AppTestSupport.advance(1000);
		GuideActivity guide = AppTestSupport.next(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.contentPager);
		assertEquals(4, pager.getAdapter().getCount());

		// the last page leads back to the start, which now skips the guide
		pager.setCurrentItem(3);
		// Idling the main looper lets the pager lay out page 3. Only then do its child views exist
		// to be clicked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Every child of the pager that has a click listener gets clicked, because which child
		// belongs to the last page is not looked up.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		// Finishing the guide stores "1" under isFirstStart1, and this is the flag that makes the
		// next start skip the guide.
		assertEquals("1", BaseAppStore.getSettingValue(guide, "isFirstStart1", ""));
		AppTestSupport.next(StartActivity.class);
	}

	@Test
	public void aStoredSessionOpensTheMainScreen() throws Exception {
		AppTestSupport.signIn();
		AppTestSupport.launch();
		AppTestSupport.next(MainActivity.class);
	}

	@Test
	public void aTokenGivenAtLaunchSignsIn() throws Exception {
		// Makes the token known to the server, with enterprise 10001, so that signing in from the
		// launch extra succeeds.
		server.store().add("Token", null, "TokenId", "launch-token", "PersonId", 1, "EntId", "10001");
		// Marks the guide as seen, so the start goes down the token path instead of showing the
		// guide.
		BaseAppStore.putSettingValue(RuntimeEnvironment.getApplication(), "isFirstStart1", "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class);
		intent.putExtra("tokenId", "launch-token");
		Robolectric.buildActivity(StartActivity.class, intent).setup();
		AppTestSupport.advance(1000);
		AppTestSupport.next(MainActivity.class);
		// The stored user model must now carry the enterprise from the token record.
		assertEquals("10001", SysApp.getApp().getUserModel(RuntimeEnvironment.getApplication()).getEntId());
	}

	@Test
	public void aMessageGivenAtLaunchOpensItsRecord() throws Exception {
		AppTestSupport.signIn();
		BaseAppStore.putSettingValue(RuntimeEnvironment.getApplication(), "isFirstStart1", "1");
		// Gson builds the SourceModel from JSON, a notice with id 7, which is then passed to
		// StartActivity as the sourceModel extra.
		SourceModel source = new Gson().fromJson("{\"SourceType\":\"NM_Notice\",\"SourceId\":\"7\"}", SourceModel.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class);
		intent.putExtra("sourceModel", source);
		Robolectric.buildActivity(StartActivity.class, intent).setup();
		AppTestSupport.advance(1000);
		// Waits until the update check has reached the server, that is, until a request containing
		// "u/android" shows up in the request log.
		AppTestSupport.waitUntil(() -> server.requests().toString().contains("u/android"));
		// the splash stays two seconds before the record opens
		AppTestSupport.advance(2000);
		Activity notice = AppTestSupport.next(NoticeInfoActivity.class);
		// The record's SourceId is passed on to the notice screen as the noticeId extra.
		assertEquals("7", notice.getIntent().getStringExtra("noticeId"));
	}

	@Test
	public void aClientBelowTheMinimumVersionMustUpdate() throws Exception {
		// Version and MinVersion are both 9.0, so this client is below the minimum and the update
		// cannot be skipped.
		server.store().add("AppVersion", null, "Version", "9.0", "MinVersion", "9.0", "Updates", "新功能");
		try {
			final StartActivity start = AppTestSupport.launch();
			AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			// A forced update dialog cannot be dismissed, and the login panel stays hidden behind
			// it.
			assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
			assertEquals(View.GONE, start.findViewById(R.id.lly_login).getVisibility());
		} finally {
			// Removes the added version so that the later tests, which share this store, see no
			// pending update.
			server.store().remove("AppVersion", "Version", "9.0");
		}
	}

	@Test
	public void postponingAnOptionalUpdateOpensTheMainScreenOnce() throws Exception {
		AppTestSupport.signIn();
		// MinVersion 1.0 with Version 9.0 makes the update optional, so the dialog offers 下次
		// (postpone).
		server.store().add("AppVersion", null, "Version", "9.0", "MinVersion", "1.0", "Updates", "新功能");
		try {
			AppTestSupport.launch();
			AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
					&& TaskTestSupport.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下次"));
			TaskTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下次");
			AppTestSupport.advance(1000);
			int opened = 0;
			// Drains every activity start that was recorded and counts only those that target
			// MainActivity. Exactly one must be found, so a second start after postponing fails
			// the test.
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				opened += i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
			}
			assertEquals(1, opened);
		} finally {
			server.store().remove("AppVersion", "Version", "9.0");
		}
	}

	@Test
	public void onceTheGuideWasSeenTheSplashOffersLogin() throws Exception {
		final StartActivity start = AppTestSupport.launch();
		// Once the guide has been seen, the login panel appears only after the update check, so
		// the test waits for it and then confirms that the check request went out.
		AppTestSupport.waitUntil(() -> start.findViewById(R.id.lly_login).getVisibility() == View.VISIBLE);
		assertTrue(server.requests().toString().contains("u/android"));

		start.findViewById(R.id.btn_start_login).performClick();
		LoginActivity login = AppTestSupport.next(LoginActivity.class);
		assertEquals("登录", ((TextView) login.findViewById(R.id.title_name)).getText().toString());
	}
}
