/*
 * Runs the forgotten-password flow against a stub server started once for the class: from the
 * start screen to the login screen, then to FindPasswordActivity, where the SMS code is read back
 * from the server's store and typed in, and the new password is checked in the store's Account
 * row. The second test seeds a Token row for an account with no organization and opens
 * AddCompanyCreateActivity with it. It then removes the token issued for the new organization, so
 * the screen's sign-in fails, and checks that the loading dialog has closed.
 */
package com.eltatro.oa.ui.forgetpwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.StartActivity;
import com.eltatro.oa.ui.addcompany.AddCompanyCreateActivity;
import com.eltatro.oa.ui.login.LoginActivity;
import com.eltatro.stub.server.Store;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Reset a forgotten password with the SMS code from the login screen; the app signs in with the
 * new password. Creating an organization (where an account without one goes) whose sign-in then fails
 * leaves the screen usable.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// One server serves both tests; its store keeps what earlier tests added until down()
		// stops it.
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
		// The login button is clicked only once the start screen shows its login area.
		AppTestSupport.waitUntil(() -> start.findViewById(R.id.lly_login).getVisibility() == View.VISIBLE);
		start.findViewById(R.id.btn_start_login).performClick();
		LoginActivity login = AppTestSupport.next(LoginActivity.class);
		((EditText) login.findViewById(R.id.account)).setText(AppTestSupport.ACCOUNT);
		// The account is typed in before the tap, so the next screen can take it over, as the
		// assertion below checks.
		login.findViewById(R.id.findpassword).performClick();

		final FindPasswordActivity find = AppTestSupport.next(FindPasswordActivity.class);
		assertEquals(AppTestSupport.ACCOUNT, ((EditText) find.findViewById(R.id.findpassword_mobile)).getText().toString());
		find.findViewById(R.id.findpassword_btn_getcode).performClick();
		// The code request runs in the background, so the test polls until the store holds an
		// SmsCode row for the account, then reads its Code.
		AppTestSupport.waitUntil(() -> server.store().first("SmsCode", "MobilePh", AppTestSupport.ACCOUNT) != null);
		String code = Store.str(server.store().first("SmsCode", "MobilePh", AppTestSupport.ACCOUNT).get("Code"));
		((EditText) find.findViewById(R.id.findpwd_code)).setText(code);
		find.findViewById(R.id.next).performClick();
		// The new-password section appears only after the code has been accepted.
		AppTestSupport.waitUntil(() -> find.findViewById(R.id.liner_findpwd_modifypwd).getVisibility() == View.VISIBLE);

		((EditText) find.findViewById(R.id.findpwd_newpwd)).setText("newpass1");
		((EditText) find.findViewById(R.id.findpwd_pwdsure)).setText("newpass1");
		find.findViewById(R.id.findpassword_btn_modifypwd).performClick();
		// Reaching MainActivity shows that the app signed in with the new password; the store
		// keeps it as the plain text that was typed.
		AppTestSupport.next(MainActivity.class);
		assertEquals("newpass1", server.store().first("Account", "MobilePh", AppTestSupport.ACCOUNT).get("Pwd"));
	}

	@Test
	public void aFailedSignInAfterCreatingTheOrganizationHidesTheLoadingDialog() throws Exception {
		// An empty EntId makes this token belong to an account with no organization; the intent
		// below passes its TokenId to the screen.
		server.store().add("Token", null, "TokenId", "t-create", "PersonId", 1, "EntId", "");
		AddCompanyCreateActivity create = Robolectric
				.buildActivity(AddCompanyCreateActivity.class, new Intent().putExtra("tokenId", "t-create")).setup().get();
		((EditText) create.findViewById(R.id.createent_et_entname)).setText("新组织");
		create.findViewById(R.id.createent_btn_surenext).performClick();
		// the organization is made; its new token has lapsed by the time the screen signs in with it
		Map<String, Object> ent;
		// Polls every 10 ms until the new Ent row exists and a Token with its EntId has been
		// removed; a remove count of 0 means that token has not been issued yet, so the loop tries
		// again.
		while ((ent = server.store().first("Ent", "EntName", "新组织")) == null
				|| server.store().remove("Token", "EntId", ent.get("EntId")) == 0) {
			Thread.sleep(10);
		}
		AppTestSupport.waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// Moves the clock 1 s ahead so that any delayed dialog dismissal runs before the check.
		AppTestSupport.advance(1000);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
