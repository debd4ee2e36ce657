/*
 * Drives the login screen against a StubServer seeded with a second account that belongs to two
 * organizations, EntId 10001 and 10002. A single-organization sign-in goes straight to
 * MainActivity. The two-organization sign-in stops at ChoiceEntActivity. A wrong password leaves
 * the login screen open with the server's message. openLogin and type are the shared path: wait
 * for the start screen's login panel, open LoginActivity, fill both fields and press login.
 */
package com.eltatro.oa.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.StartActivity;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign in with account and password; with several organizations choose one; a wrong password
 * shows the server's error.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// 李四 belongs to two organizations
		server = AppTestSupport.startServer("{\"Account\":[{\"PersonId\":2,\"MobilePh\":\"13800000002\",\"Pwd\":\"abcdef\",\"Name\":\"李四\"}],"
				+ "\"Ent\":[{\"EntId\":\"10002\",\"EntName\":\"第二科技\",\"AdminPersonId\":2}],"
				+ "\"EntUser\":[{\"Id\":2,\"EntId\":\"10001\",\"PersonId\":2,\"Name\":\"李四\"},{\"Id\":3,\"EntId\":\"10002\",\"PersonId\":2,\"Name\":\"李四\"}]}");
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
	public void signInOpensTheMainScreen() throws Exception {
		AppTestSupport.signIn();
		// The default test account's organization, 10001, is read back from SysApp's user model
		// after sign-in.
		assertEquals("10001", SysApp.getApp().getUserModel(RuntimeEnvironment.getApplication()).getEntId());
	}

	@Test
	public void withTwoOrganizationsTheUserChoosesOne() throws Exception {
		LoginActivity login = openLogin();
		type(login, "13800000002", "abcdef");
		ChoiceEntActivity choice = AppTestSupport.next(ChoiceEntActivity.class);
		ListView list = (ListView) choice.findViewById(R.id.choice_ent_listview);
		// Counts only the organization rows by taking the header and footer views off the
		// adapter's count; with the seed above that is 2.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Counting from the header, position 2 is the second organization row, so the saved EntId
		// must then be 10002.
		list.performItemClick(null, 2, 0); // the header takes position 0
		AppTestSupport.next(MainActivity.class);
		assertEquals("10002", SysApp.getApp().getUserModel(RuntimeEnvironment.getApplication()).getEntId());
	}

	@Test
	public void aWrongPasswordShowsTheServersError() throws Exception {
		final LoginActivity login = openLogin();
		type(login, AppTestSupport.ACCOUNT, "wrong-password");
		// The warning view becoming visible marks the end of the failed request, so the toast is
		// read only after it.
		AppTestSupport.waitUntil(() -> login.findViewById(R.id.tv_warn).getVisibility() == View.VISIBLE);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	private LoginActivity openLogin() throws Exception {
		final StartActivity start = AppTestSupport.launch();
		AppTestSupport.waitUntil(() -> start.findViewById(R.id.lly_login).getVisibility() == View.VISIBLE);
		start.findViewById(R.id.btn_start_login).performClick();
		return AppTestSupport.next(LoginActivity.class);
	}

	/**
	 * Fills both fields and presses login; waiting for whatever follows, a next screen or a
	 * warning, is left to the caller.
	 */
	private void type(LoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.account)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
	}
}
