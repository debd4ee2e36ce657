/*
 * Exercises the profile screens against a StubServer started once per class, with a second,
 * non-admin member added to the default data. Each test signs in, goes through the Me tab and the
 * user row to MyInfoActivity, and waits for the expected name. Child screens are then driven
 * either through AppTestSupport.next or by building the activity from the intent the profile
 * started. The server outlives each test and reset only clears local settings, so tests that
 * change server data put it back at the end. Dialog helpers locate views by their exact text.
 */
package com.eltatro.oa.ui.setinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.login.LoginActivity;
import com.eltatro.oa.util.ui.edittext.EditTextView;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * My profile (Me tab → 个人信息): edit a field, change the avatar from the gallery through the
 * crop screen (uploaded to the stand-in), change the password, transfer the organization, quit it.
 */
@RunWith(RobolectricTestRunner.class)

public class ProfileTest {

	/**
	 * Lives for the whole class, so data changed by one test is visible to the next unless it is
	 * restored.
	 */
	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// Adds a second account (PersonId 2) and its member record in the same organization. The
		// password-change and quit tests sign in as this member.
		server = AppTestSupport.startServer("{\"Account\":[{\"PersonId\":2,\"MobilePh\":\"13800000002\",\"Pwd\":\"pwd222\","
				+ "\"Name\":\"李四\",\"UserImg\":\"\"}],\"EntUser\":[{\"Id\":2,\"EntId\":\"10001\",\"PersonId\":2,"
				+ "\"Name\":\"李四\",\"MobilePh\":\"13800000002\",\"LogoUrl\":\"\",\"DeptId\":1}]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
	}

	static MyInfoActivity myInfo(String account, String password, String name) throws Exception {
		MainActivity main = AppTestSupport.signIn(account, password);
		main.findViewById(R.id.rb_main_me).performClick();
		main.findViewById(R.id.me_layout_user).performClick();
		final MyInfoActivity info = AppTestSupport.next(MyInfoActivity.class);
		// Waiting for the name confirms the profile has loaded from the server before the test
		// clicks anything.
		AppTestSupport.waitUntil(() -> name.equals(text(info, R.id.myinfo_tv_username)));
		return info;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		// Prefers the text of a toast whose view is a TextView, and otherwise falls back to the
		// toast's plain text.
		View v = ShadowToast.getLatestToast().getView();
		return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the view of a dialog that shows the given text. */
	static void clickText(Dialog dialog, String text) {
		// Searches the whole dialog window. If no view matches, the assertion message names the
		// missing text.
		View v = find(dialog.getWindow().getDecorView(), text);
		assertNotNull("no " + text, v);
		v.performClick();
	}

	private static View find(View v, String text) {
		// Matches the whole text exactly, searching depth-first. The first match in child order
		// wins, and null means there is none.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	@Test
	public void editMyName() throws Exception {
		MyInfoActivity info = myInfo("13800000001", "123456", "张三");
		info.findViewById(R.id.liner_myinfo_myname).performClick();
		// The editor is built from the intent the profile tried to start rather than being
		// launched. That keeps the same intent available for receiveResult later.
		Intent edit = shadowOf(info).getNextStartedActivity();
		MyInfoEditActivity editor = org.robolectric.Robolectric.buildActivity(MyInfoEditActivity.class, edit).setup().get();
		EditTextView name = (EditTextView) editor.findViewById(R.id.myinfo_edit_username);
		assertEquals("张三", name.getText().toString());
		name.setText("张三丰");
		editor.findViewById(R.id.btn_right).performClick();
		// The editor finishes only after its save, so the store already holds the new name when
		// the assertion runs.
		AppTestSupport.waitUntil(() -> editor.isFinishing());
		assertEquals("张三丰", server.store().first("EntUser", "Id", 1).get("Name"));

		// back on the profile, which loads it again
		shadowOf(info).receiveResult(edit, Activity.RESULT_CANCELED, null);
		// Even a cancelled result makes the profile reload, and the reload shows the name saved on
		// the server.
		AppTestSupport.waitUntil(() -> "张三丰".equals(text(info, R.id.myinfo_tv_username)));
		// Restores the name for the other tests sharing this server.
		server.store().first("EntUser", "Id", 1).put("Name", "张三");
	}

	@Test
	public void anEmptyNameIsNotSent() throws Exception {
		MyInfoActivity info = myInfo("13800000001", "123456", "张三");
		info.findViewById(R.id.liner_myinfo_myname).performClick();
		Intent edit = shadowOf(info).getNextStartedActivity();
		MyInfoEditActivity editor = org.robolectric.Robolectric.buildActivity(MyInfoEditActivity.class, edit).setup().get();
		((EditTextView) editor.findViewById(R.id.myinfo_edit_username)).setText("");
		// Counting requests before and after shows that the empty name never reached the server.
		int before = server.requests().size();
		editor.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> true);
		assertEquals("请输入姓名", toast());
		assertEquals(before, server.requests().size());
	}

	@Test
	public void changeTheAvatarFromTheGallery() throws Exception {
		MyInfoActivity info = myInfo("13800000001", "123456", "张三");
		info.findViewById(R.id.liner_myinfo_myheadimg).performClick();
		clickText(ShadowDialog.getLatestDialog(), "通过相册选择");
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals("android.intent.action.PICK", pick.getAction());

		// Writes a real 400x300 JPEG to the cache directory so the crop screen has a decodable
		// image. The pick result carries the file's path as its data Uri.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
		Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(photo);
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo.getAbsolutePath())));

		final HeadImgConfigActivity crop = AppTestSupport.next(HeadImgConfigActivity.class);
		assertEquals(View.VISIBLE, crop.findViewById(R.id.gl_modify_avatar_image).getVisibility());
		AppTestSupport.advance(500);
		crop.findViewById(R.id.gl_modify_avatar_save).performClick();
		AppTestSupport.waitUntil(() -> crop.isFinishing());
		// Saving uploads the image. The account's UserImg holds a files URL, the part after the
		// prefix is the stored file's key, and the member's LogoUrl gets the same URL.
		String img = (String) server.store().first("Account", "PersonId", 1).get("UserImg");
		assertTrue(img, img.startsWith("http://files.example/"));
		assertNotNull(server.store().getFile(img.substring("http://files.example/".length())));
		assertEquals(img, server.store().first("EntUser", "Id", 1).get("LogoUrl"));
	}

	@Test
	public void changeThePassword() throws Exception {
		MyInfoActivity info = myInfo("13800000002", "pwd222", "李四");
		info.findViewById(R.id.liner_myinfo_modifypwd).performClick();
		final ModifyPasswordActivity pwd = AppTestSupport.next(ModifyPasswordActivity.class);
		((EditText) pwd.findViewById(R.id.modifypwd_oldpwd)).setText("wrong1");
		((EditText) pwd.findViewById(R.id.modifypwd_newpwd)).setText("pwd2222");
		pwd.findViewById(R.id.btn_right).performClick();
		// A wrong old password shows the toast and leaves the stored password unchanged.
		AppTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null && "原密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("pwd222", server.store().first("Account", "PersonId", 2).get("Pwd"));

		((EditText) pwd.findViewById(R.id.modifypwd_oldpwd)).setText("pwd222");
		// Only the old password is retyped; the new one entered earlier is still in its field.
		pwd.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> pwd.isFinishing());
		assertEquals("pwd2222", server.store().first("Account", "PersonId", 2).get("Pwd"));
		// Puts the seeded password back so later sign-ins as this member still work.
		server.store().first("Account", "PersonId", 2).put("Pwd", "pwd222");
	}

	@Test
	public void transferTheOrganization() throws Exception {
		MyInfoActivity info = myInfo("13800000001", "123456", "张三");
		// The signed-in user is the organization's admin, so transfer is offered and quitting is
		// hidden.
		assertEquals(View.VISIBLE, info.findViewById(R.id.config_btn_transfer).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.config_btn_exitent).getVisibility());
		info.findViewById(R.id.config_btn_transfer).performClick();
		Intent open = shadowOf(info).getNextStartedActivity();
		final ChangeManagerActivity change = org.robolectric.Robolectric.buildActivity(ChangeManagerActivity.class, open).setup().get();
		final ListView list = (ListView) change.findViewById(R.id.contacts_list_view);
		// Waits until the list holds at least four adapter items before scanning it.
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2 + 2);
		int li = -1;
		// Keeps the last position whose item's getName matches the wanted name.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (rowNamed(list, i, "李四")) {
				li = i;
			}
		}
		assertTrue("李四 is listed", li >= 0);
		// Clicks by adapter position. Confirming the dialog then sends the transfer.
		list.performItemClick(null, li, 0);
		clickText(ShadowDialog.getLatestDialog(), "确定");
		AppTestSupport.waitUntil(() -> change.isFinishing());
		Map<String, Object> ent = server.store().first("Ent", "EntId", "10001");
		// AdminPersonId goes through String.valueOf because the store may hold a number. It is set
		// back to 1 so later tests still sign in as admin.
		assertEquals("2", String.valueOf(ent.get("AdminPersonId")));
		ent.put("AdminPersonId", 1);
	}

	@Test
	public void aSearchedMemberIsTheOneOfferedTheOrganization() throws Exception {
		MyInfoActivity info = myInfo("13800000001", "123456", "张三");
		info.findViewById(R.id.config_btn_transfer).performClick();
		Intent open = shadowOf(info).getNextStartedActivity();
		final ChangeManagerActivity change = org.robolectric.Robolectric.buildActivity(ChangeManagerActivity.class, open).setup().get();
		final ListView list = (ListView) change.findViewById(R.id.contacts_list_view);
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2 + 2);
		((EditText) change.findViewById(R.id.filter_edit)).setText("张");
		assertTrue(rowNamed(list, 2, "张三"));
		list.performItemClick(null, 2, 0);
		// The confirmation text must name the member at the tapped position, which shows the
		// filtered list and the click agree. Cancelling leaves the admin unchanged.
		assertNotNull("the tapped 张三 is offered", find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认要将企业转让给张三管理？"));
		clickText(ShadowDialog.getLatestDialog(), "取消");
	}

	private static boolean rowNamed(ListView list, int position, String name) {
		// Reads getName by reflection, so no item type is referenced here. A null item or any
		// failure, such as a missing method, counts as no match.
		Object item = list.getAdapter().getItem(position);
		if (item == null) {
			return false;
		}
		try {
			return name.equals(item.getClass().getMethod("getName").invoke(item));
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void quitTheOrganization() throws Exception {
		MyInfoActivity info = myInfo("13800000002", "pwd222", "李四");
		// The second member is not the admin, so the quit button is shown.
		assertEquals(View.VISIBLE, info.findViewById(R.id.config_btn_exitent).getVisibility());
		info.findViewById(R.id.config_btn_exitent).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.password)).setText("pwd222");
		// Confirming with the correct password quits the organization and returns to the login
		// screen.
		dialog.findViewById(R.id.dialog_btn_1).performClick();
		LoginActivity login = AppTestSupport.next(LoginActivity.class);
		assertNotNull(login);
		// The member record is gone from the store. It is added back below so other tests can
		// still sign in as this member.
		assertNull(server.store().first("EntUser", "PersonId", 2));
		server.store().add("EntUser", null, "Id", 2, "EntId", "10001", "PersonId", 2, "Name", "李四", "MobilePh", "13800000002",
				"LogoUrl", "", "DeptId", 1);
	}
}
