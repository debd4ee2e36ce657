/*
 * Robolectric tests that drive the settings screens of a signed-in user against a StubServer
 * seeded once for the whole class. Each test reaches its screen through settings or accountSafety,
 * which sign in and click through the Me tab to the screen that the click starts. It then clicks
 * views, fills EditTexts and checks toasts, dialogs, view text or the server's store. The server
 * is static and shared, so tests that change an Account row put the old value back before they
 * end. waitUntil polling lets the app's asynchronous requests finish before any assertion reads
 * their effect.
 */
package com.eltatro.oa.ui.setinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.login.ExitFromSettings;
import com.eltatro.oa.ui.login.LoginActivity;
import com.eltatro.oa.ui.setinfo.lock.CreateGesturePasswordActivity;
import com.eltatro.oa.ui.setinfo.lock.SetLockActivity;
import com.eltatro.oa.ui.setinfo.lock.view.LockPatternView;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Settings (Me tab → 设置): account safety (password, phone in three steps, lock pattern,
 * devices), reminders and no-disturb, about, update check; log out back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Shared by every test in the class, started in up and stopped in down. Tests read and write
	 * its store directly, both to seed rows and to check what the app sent.
	 */
	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// Seeds one Account and a matching EntUser with the same PersonId, 3. The tests sign in
		// with this account and later look its row up by PersonId 3.
		server = AppTestSupport.startServer("{\"Account\":[{\"PersonId\":3,\"MobilePh\":\"13800000003\",\"Pwd\":\"pwd333\","
				+ "\"Name\":\"王五\",\"UserImg\":\"\"}],\"EntUser\":[{\"Id\":3,\"EntId\":\"10001\",\"PersonId\":3,"
				+ "\"Name\":\"王五\",\"MobilePh\":\"13800000003\",\"LogoUrl\":\"\",\"DeptId\":1}]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		// Runs before each test so a stored setting left by an earlier test, such as the lock
		// pattern or the sound flag, is reset through resetSettings.
		AppTestSupport.resetSettings();
	}

	/**
	 * Shared entry path: sign in, switch to the Me tab, tap the settings row, and return the
	 * SetMainActivity that this starts. accountSafety and the reminder, hotline, about and log-out
	 * tests all start here.
	 */
	static SetMainActivity settings(String account, String password) throws Exception {
		MainActivity main = AppTestSupport.signIn(account, password);
		main.findViewById(R.id.rb_main_me).performClick();
		main.findViewById(R.id.me_layout_setting).performClick();
		return AppTestSupport.next(SetMainActivity.class);
	}

	static SetAccountSafeActivity accountSafety(String account, String password) throws Exception {
		SetMainActivity set = settings(account, password);
		set.findViewById(R.id.setting_layout_account).performClick();
		final SetAccountSafeActivity safe = AppTestSupport.next(SetAccountSafeActivity.class);
		// The phone-number TextView showing the account means the account details have loaded.
		// Tests that follow read or click rows on that screen, so this wait comes first.
		AppTestSupport.waitUntil(() -> account.equals(text(safe, R.id.set_tv_phonenumber)));
		return safe;
	}

	static String text(Activity a, int id) {
		// Casts the found view to TextView, so the id must name a TextView, or a subclass, in that
		// activity's layout.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		// Returns null when no toast has been shown yet. This lets callers compare against an
		// expected string without a null check.
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		View v = ShadowToast.getLatestToast().getView();
		// A toast built with a custom TextView view has its text read from that view; otherwise
		// the shadow's recorded text is used.
		return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Types the password into the app's password dialog and confirms it. */
	static void confirmPassword(String password) {
		// Assumes the password dialog is the most recent dialog shown, so it must be called
		// straight after the click that opens it. dialog_btn_1 is the button that submits the
		// typed password.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.password)).setText(password);
		dialog.findViewById(R.id.dialog_btn_1).performClick();
	}

	@Test
	public void changeThePasswordAfterCheckingTheCurrentOne() throws Exception {
		SetAccountSafeActivity safe = accountSafety("13800000003", "pwd333");
		safe.findViewById(R.id.set_layout_password).performClick();
		confirmPassword("pwd333");
		// Typing the right current password in the dialog leads to the change screen.
		final SetChangePWActivity change = AppTestSupport.next(SetChangePWActivity.class);
		((EditText) change.findViewById(R.id.set_edit_changepw_newpw)).setText("pwd3333");
		((EditText) change.findViewById(R.id.set_edit_changepw_newpwagain)).setText("pwd3334");
		// The two new-password fields differ here, so this first submit must only raise the
		// mismatch toast and leave the stored password alone.
		change.findViewById(R.id.set_btn_changepw_surechange).performClick();
		assertEquals("两次输入的密码不一致，请重新输入!", ShadowToast.getTextOfLatestToast());
		((EditText) change.findViewById(R.id.set_edit_changepw_newpwagain)).setText("pwd3333");
		change.findViewById(R.id.set_btn_changepw_surechange).performClick();
		// Once both fields match, the test polls the server's Account row until the new password
		// is stored.
		AppTestSupport.waitUntil(() -> "pwd3333".equals(server.store().first("Account", "PersonId", 3).get("Pwd")));
		// Puts the original password back because the server and its rows are shared with the
		// other tests, which sign in with it.
		server.store().first("Account", "PersonId", 3).put("Pwd", "pwd333");
	}

	@Test
	public void aWrongCurrentPasswordIsRefused() throws Exception {
		SetAccountSafeActivity safe = accountSafety("13800000003", "pwd333");
		safe.findViewById(R.id.set_layout_password).performClick();
		confirmPassword("nope");
		// A wrong current password in the dialog must raise the refusal toast instead of opening
		// the change screen.
		AppTestSupport.waitUntil(() -> "密码不正确，请重新校验！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void changeThePhoneInThreeSteps() throws Exception {
		SetAccountSafeActivity safe = accountSafety("13800000003", "pwd333");
		safe.findViewById(R.id.set_layout_phonenumber).performClick();
		final SetASChangePhoneOneActivity one = AppTestSupport.next(SetASChangePhoneOneActivity.class);
		// Waits for step one to show the current number before tapping change, so the screen has
		// loaded its data.
		AppTestSupport.waitUntil(() -> "13800000003".equals(text(one, R.id.set_tv_accountsafe_phonenumber)));
		one.findViewById(R.id.set_btn_accountsafe_changephone).performClick();
		confirmPassword("pwd333");
		SetASChangePhoneTwoActivity two = AppTestSupport.next(SetASChangePhoneTwoActivity.class);
		((EditText) two.findViewById(R.id.set_edit_account_phonenumber)).setText("13900000003");
		two.findViewById(R.id.set_btn_account_next).performClick();
		SetASChangePhoneThreeActivity three = AppTestSupport.next(SetASChangePhoneThreeActivity.class);
		// the stand-in keeps the code it "sent"
		Map<String, Object> sms = server.store().first("SmsCode", "MobilePh", "13900000003");
		// The server must have stored a code for the new number. The test reads that code instead
		// of guessing it.
		assertNotNull(sms);
		((EditText) three.findViewById(R.id.set_edit_account_code)).setText("000000".equals(sms.get("Code")) ? "111111" : "000000");
		three.findViewById(R.id.set_btn_account_surechange).performClick();
		AppTestSupport.waitUntil(() -> "验证码不正确，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) three.findViewById(R.id.set_edit_account_code)).setText(String.valueOf(sms.get("Code")));
		three.findViewById(R.id.set_btn_account_surechange).performClick();
		// A successful change ends the session and returns to the login screen. Only after that is
		// the new number checked on the server.
		AppTestSupport.next(LoginActivity.class);
		assertEquals("13900000003", server.store().first("Account", "PersonId", 3).get("MobilePh"));
		// Restores the original number so later tests can sign in with it.
		server.store().first("Account", "PersonId", 3).put("MobilePh", "13800000003");
	}

	/** Draws a pattern through the given cells (row, column) on the lock view. */
	static void draw(LockPatternView view, int... cells) {
		// The pattern grid is a 3×3 square whose side is the smaller content dimension, so one
		// cell is a third of it. For example, a 300×300 view with no padding gives cells of 100.
		float size = Math.min(view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
				view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
		// An unlaid-out view has size 0, which would put every touch on one point, so the test
		// fails early here instead.
		assertTrue("lock view is laid out", size > 0);
		// left and top centre the square in the content area by adding half of the leftover width
		// or height to the padding.
		float left = view.getPaddingLeft() + (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight() - size * 3) / 2;
		float top = view.getPaddingTop() + (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom() - size * 3) / 2;
		// Touches share one down time t; each step i is stamped t+i and the up event t+i+1, so the
		// event times rise strictly.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			// Cell index c maps to column c%3 and row c/3, touched at the cell centre. In the
			// 300×300 example, cell 5 gives x = 100×2.5 = 250 and y = 100×1.5 = 150.
			float x = left + size * (cells[i] % 3 + 0.5f);
			float y = top + size * (cells[i] / 3 + 0.5f);
			// The first cell starts the gesture with ACTION_DOWN; each later cell extends it with
			// ACTION_MOVE.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
			// After the last cell, an ACTION_UP at the same point ends the gesture.
			if (i == cells.length - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	@Test
	public void setAndCheckTheLockPattern() throws Exception {
		SetAccountSafeActivity safe = accountSafety("13800000003", "pwd333");
		safe.findViewById(R.id.set_layout_gesturePW).performClick();
		SetLockActivity lock = AppTestSupport.next(SetLockActivity.class);
		CheckBox on = (CheckBox) lock.findViewById(R.id.set_checkbox_lockonoroff);
		// The box starts unchecked because no pattern is saved for this account yet; checking it
		// opens the create screen.
		assertFalse(on.isChecked());
		on.performClick();

		CreateGesturePasswordActivity create = AppTestSupport.next(CreateGesturePasswordActivity.class);
		LockPatternView view = (LockPatternView) create.findViewById(R.id.gesture_lock_view);
		// Two cells fall below the four-point minimum, so the screen asks for a new drawing.
		draw(view, 0, 1);
		assertEquals("至少连接4个点，请重新绘制", text(create, R.id.gesture_tv_tip));
		// A valid five-cell pattern is taken as the first drawing, and the screen asks for it
		// again.
		draw(view, 0, 1, 2, 5, 8);
		assertEquals("请再次绘制解锁图案", text(create, R.id.gesture_tv_tip));
		// A repeat that differs by its last cell is refused.
		draw(view, 0, 1, 2, 5);
		assertEquals("与上次绘制不一致，请再次绘制", text(create, R.id.gesture_tv_tip));
		// The matching repeat saves the pattern under the account and finishes the screen, as the
		// next two assertions check.
		draw(view, 0, 1, 2, 5, 8);
		assertTrue(create.isFinishing());
		assertTrue(SysApp.getApp().getLockPatternUtils().savedPatternExists("13800000003"));

		// changing it later asks for the pattern first
		CreateGesturePasswordActivity again = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
		// Because a pattern is now saved, a freshly built create screen first asks for the old
		// pattern.
		assertEquals("请绘制原手势密码", text(again, R.id.gesture_tv_tip));
		LockPatternView view2 = (LockPatternView) again.findViewById(R.id.gesture_lock_view);
		// A different four-cell pattern is refused as the old pattern.
		draw(view2, 6, 7, 8, 5);
		assertEquals("原手势密码错误，请重新绘制", text(again, R.id.gesture_tv_tip));
		// The saved pattern passes the check, and the screen moves on to asking for a new one.
		draw(view2, 0, 1, 2, 5, 8);
		assertEquals("请绘制新的解锁图案", text(again, R.id.gesture_tv_tip));

		// turning it off clears it
		SetLockActivity lock2 = Robolectric.buildActivity(SetLockActivity.class).setup().get();
		CheckBox on2 = (CheckBox) lock2.findViewById(R.id.set_checkbox_lockonoroff);
		// The box now starts checked because a pattern is saved. Clicking it turns the lock off
		// and deletes the saved pattern.
		assertTrue(on2.isChecked());
		on2.performClick();
		assertFalse(SysApp.getApp().getLockPatternUtils().savedPatternExists("13800000003"));
	}

	@Test
	public void devicesListAndRemoveAnother() throws Exception {
		// Seeds a second login device for PersonId 3 with its own Sid. The current device is shown
		// in the header, so the list should hold only this row.
		server.store().add("LoginDevice", "Id", "PersonId", 3, "Sid", "elsewhere", "DeviceName", "平板电脑", "LoginTime",
				"2024-01-01 10:00:00");
		SetAccountSafeActivity safe = accountSafety("13800000003", "pwd333");
		safe.findViewById(R.id.set_layout_moredevice).performClick();
		final SetMoreDeviceActivity devices = AppTestSupport.next(SetMoreDeviceActivity.class);
		final ListView list = (ListView) devices.findViewById(R.id.set_listview_moredevice);
		AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("Android手机", text(devices, R.id.set_tv_moredevice_nowdevice_name));
		// Builds the row view straight from the adapter so its delete button can be clicked
		// without the list being laid out.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("平板电脑", ((TextView) row.findViewById(R.id.set_tv_moredevice_listitem_name)).getText().toString());
		row.findViewById(R.id.set_img_moredevice_listitem_delete).performClick();
		AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == 0);
		// Deleting the row must remove the server record with that Sid, not just the list item.
		assertEquals(0, server.store().find("LoginDevice", "Sid", "elsewhere").size());
	}

	@Test
	public void remindersAndNoDisturb() throws Exception {
		SetMainActivity set = settings("13800000003", "pwd333");
		set.findViewById(R.id.setting_layout_remindsetting).performClick();
		SetRemindSetActivity remind = AppTestSupport.next(SetRemindSetActivity.class);
		CheckBox voice = (CheckBox) remind.findViewById(R.id.set_checkbox_remindset_voice);
		// The current sound flag is read instead of assumed; the click must flip it to the
		// opposite value.
		boolean sound = SysApp.getApp().IsSound(remind);
		assertEquals(sound, voice.isChecked());
		voice.performClick();
		assertEquals(!sound, SysApp.getApp().IsSound(remind));

		remind.findViewById(R.id.set_layout_remindset_nodisturb).performClick();
		// The no-disturb screen is built from the intent the reminder screen started, under an
		// ActivityController so the test can later drive its lifecycle by hand.
		ActivityController<SetRemindSetNoDisturbActivity> opened = Robolectric
				.buildActivity(SetRemindSetNoDisturbActivity.class, shadowOf(remind).getNextStartedActivity()).setup();
		final SetRemindSetNoDisturbActivity quiet = opened.get();
		// Waits for the start time to load as 22:00 before touching the vibration row.
		AppTestSupport.waitUntil(() -> "22:00".equals(text(quiet, R.id.set_tv_remindset_nodisturb_starttime)));
		assertFalse(((CheckBox) quiet.findViewById(R.id.set_checkbox_remindset_vibration)).isChecked());
		quiet.findViewById(R.id.set_layout_remindset_vibration_check).performClick();
		assertTrue(((CheckBox) quiet.findViewById(R.id.set_checkbox_remindset_vibration)).isChecked());
		// leaving the screen saves the setting
		opened.pause().stop().destroy();
		// Tearing the screen down is what sends the setting, so the test polls until the MsgSilent
		// row for PersonId 3 appears.
		AppTestSupport.waitUntil(() -> server.store().first("MsgSilent", "PersonId", 3) != null);
		Map<String, Object> saved = server.store().first("MsgSilent", "PersonId", 3);
		assertEquals(true, saved.get("IsEnabled"));
		// Start time is stored as minutes from midnight: 22:00 is 22 × 60 = 1320.
		assertEquals(22 * 60, ((Number) saved.get("StartTime")).intValue());
	}

	@Test
	public void leavingNoDisturbBeforeItLoadsKeepsTheStoredSetting() throws Exception {
		SetMainActivity set = settings("13800000003", "pwd333");
		set.findViewById(R.id.setting_layout_remindsetting).performClick();
		SetRemindSetActivity remind = AppTestSupport.next(SetRemindSetActivity.class);
		// Replaces any row left by an earlier test with a known one.
		server.store().remove("MsgSilent", "PersonId", 3);
		// The preset has a 21:00 start (1260) and an end of 7 × 60 + 1440 = 1860. These are values
		// the screen has not yet loaded.
		server.store().add("MsgSilent", null, "PersonId", 3, "IsEnabled", true, "StartTime", 21 * 60, "EndTime", 7 * 60 + 1440);
		try {
			remind.findViewById(R.id.set_layout_remindset_nodisturb).performClick();
			// The screen is destroyed straight after setup, before its load request can be
			// answered, so it leaves holding no loaded values.
			Robolectric.buildActivity(SetRemindSetNoDisturbActivity.class, shadowOf(remind).getNextStartedActivity()).setup().pause()
					.stop().destroy();
			new com.eltatro.oa.HttpSettlePlugin().onSetupApplicationState(); // the app's requests are answered
			// The stored row must still hold the preset start of 1260; the early exit must not
			// overwrite it with the screen's unloaded values.
			Map<String, Object> kept = server.store().first("MsgSilent", "PersonId", 3);
			assertEquals(true, kept.get("IsEnabled"));
			assertEquals(21 * 60, ((Number) kept.get("StartTime")).intValue());
		} finally {
			// Removes the row even when an assertion fails, so tests run later in the class start
			// without it.
			server.store().remove("MsgSilent", "PersonId", 3);
		}
	}

	/** On a device without a phone app, confirming the hotline call says so instead of crashing. */
	@Test
	public void callingTheHotlineWithoutAPhoneAppSaysSo() throws Exception {
		SetMainActivity set = settings("13800000003", "pwd333");
		set.findViewById(R.id.setting_layout_customerphone).performClick();
		// With activity checking on, starting an intent that no installed activity resolves throws
		// instead of being recorded. No dialer is present here, so the call attempt fails.
		shadowOf(set.getApplication()).checkActivities(true);
		((ChooseRemindDialog) ShadowDialog.getLatestDialog()).dialog_btn_1.performClick();
		// toast() is used because this toast may carry a custom TextView view.
		assertEquals("您的设备无法使用通话功能", toast());
	}

	@Test
	public void aboutAndTheUpdateCheck() throws Exception {
		SetMainActivity set = settings("13800000003", "pwd333");
		set.findViewById(R.id.setting_layout_about).performClick();
		AboutOurActivity about = AppTestSupport.next(AboutOurActivity.class);
		// The message passed to assertTrue is the version text itself, so a failure shows what was
		// displayed.
		assertTrue(text(about, R.id.about_our_version), text(about, R.id.about_our_version).contains("1.0"));

		set.findViewById(R.id.setting_layout_checkversion).performClick();
		// With no AppVersion row stored, the check reports that the app is already on the latest
		// version.
		AppTestSupport.waitUntil(() -> "您的客户端已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// A stored newer version whose minimum still covers the installed one should make the same
		// check open the update dialog.
		server.store().add("AppVersion", null, "Version", "1.1", "MinVersion", "1.0", "Updates", "新增名片夹");
		set.findViewById(R.id.setting_layout_checkversion).performClick();
		AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.eltatro.oa.util.ui.dialog.ChooseRemindDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		// Removes the AppVersion row just added, the last in the list, so later tests see no
		// update.
		server.store().all("AppVersion").remove(server.store().all("AppVersion").size() - 1);
	}

	@Test
	public void logOutBackToTheLoginScreen() throws Exception {
		SetMainActivity set = settings("13800000003", "pwd333");
		set.findViewById(R.id.setting_btn_exit).performClick();
		ExitFromSettings exit = AppTestSupport.next(ExitFromSettings.class);
		// The first clickable child of the exit layout is the log-out button.
		View logout = findClick(exit.getWindow().getDecorView(), "exitbutton0");
		assertNotNull(logout);
		logout.performClick();
		AppTestSupport.next(LoginActivity.class);
		// The cookie setting must now be an empty string. The default "x" would be returned if the
		// key were absent, so this tells a cleared cookie from a missing one.
		assertEquals("", com.eltatro.base.util.common.BaseAppStore.getSettingValue(exit, "cookie_oa", "x"));
		// Waits for the server to record a GET to api/login that carries loginOut.
		AppTestSupport.waitUntil(() -> server.requests().stream().anyMatch(q -> q.startsWith("GET api/login") && q.contains("loginOut")));
	}

	/** The view of the exit dialog whose XML onClick is the given method (the first button is 注销). */
	private static View findClick(View root, String method) {
		// Looks only among the direct children of exit_layout2 under root. A missing layout or one
		// that is not a ViewGroup throws here.
		android.view.ViewGroup g = (android.view.ViewGroup) root.findViewById(R.id.exit_layout2);
		// Returns the first child that has a click listener, but only when method is
		// "exitbutton0". Any other method name returns null.
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i).hasOnClickListeners() && "exitbutton0".equals(method)) {
				return g.getChildAt(i);
			}
		}
		return null;
	}
}
