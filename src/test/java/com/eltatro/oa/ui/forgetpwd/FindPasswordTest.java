/*
 * Walks the forgotten-password flow against a StubServer: start screen, then login, then the
 * find-password screen, which must arrive prefilled with the typed account. The SMS code is read
 * back from the server's SmsCode record rather than guessed. The new-password panel appears only
 * after the code step succeeds. The test ends when the app reaches MainActivity and the Account
 * record holds the new password.
 */
package com.eltatro.oa.ui.forgetpwd;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.StartActivity;
import com.eltatro.oa.ui.login.LoginActivity;
import com.eltatro.stub.server.Store;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reset a forgotten password with the SMS code from the login screen; the app signs in with the
 * new password.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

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
	public void resetThePasswordWithTheSmsCode() throws Exception {
		final StartActivity start = AppTestSupport.launch();
		// Waits for the start screen's login panel to show before using its button.
		AppTestSupport.waitUntil(() -> start.findViewById(R.id.lly_login).getVisibility() == View.VISIBLE);
		start.findViewById(R.id.btn_start_login).performClick();
		LoginActivity login = AppTestSupport.next(LoginActivity.class);
		((EditText) login.findViewById(R.id.account)).setText(AppTestSupport.ACCOUNT);
		login.findViewById(R.id.findpassword).performClick();

		final FindPasswordActivity find = AppTestSupport.next(FindPasswordActivity.class);
		assertEquals(AppTestSupport.ACCOUNT, ((EditText) find.findViewById(R.id.findpassword_mobile)).getText().toString());
		find.findViewById(R.id.findpassword_btn_getcode).performClick();
		// Requesting the code is asynchronous, so this polls until the server has stored a code
		// for this mobile number.
		AppTestSupport.waitUntil(() -> server.store().first("SmsCode", "MobilePh", AppTestSupport.ACCOUNT) != null);
		String code = Store.str(server.store().first("SmsCode", "MobilePh", AppTestSupport.ACCOUNT).get("Code"));
		((EditText) find.findViewById(R.id.findpwd_code)).setText(code);
		find.findViewById(R.id.next).performClick();
		// The new-password fields sit in a panel that is shown only once the code is accepted.
		AppTestSupport.waitUntil(() -> find.findViewById(R.id.liner_findpwd_modifypwd).getVisibility() == View.VISIBLE);

		((EditText) find.findViewById(R.id.findpwd_newpwd)).setText("newpass1");
		((EditText) find.findViewById(R.id.findpwd_pwdsure)).setText("newpass1");
		find.findViewById(R.id.findpassword_btn_modifypwd).performClick();
		AppTestSupport.next(MainActivity.class);
		// The server record keeps the password exactly as typed, so the new one is compared
		// directly.
		assertEquals("newpass1", server.store().first("Account", "MobilePh", AppTestSupport.ACCOUNT).get("Pwd"));
	}
}
