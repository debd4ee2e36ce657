/*
 * Drives the registration screen under Robolectric against a StubServer that is started once for
 * the class and has its app settings reset before each test. Each test reaches RegisterActivity
 * from the start screen, types a mobile number and asks for a code. It then reads that code back
 * out of the server's SmsCode records, so it can submit the real code or one that surely differs.
 * Results are checked on both sides: which activity opens next, the entId in the app's user model,
 * and the rows the server store now holds.
 */
package com.eltatro.oa.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.StartActivity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.stub.server.Store;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Register with the SMS code the stand-in stored; a new account has no organization yet and
 * goes to create-or-join, unless its number was invited: then it is in the inviting organization's
 * main screen. A wrong code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Shared by every test in the class; nothing here clears its store between tests, so each test
	 * registers its own mobile number to keep accounts and codes apart.
	 */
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
	public void registerWithTheSmsCode() throws Exception {
		RegisterActivity reg = openRegister();
		String code = requestCode(reg, "13900000009");
		fill(reg, code, "王五", "secret1");
		CrmTestSupport.press(reg, R.id.regist_commit);
		AppTestSupport.next(ChoiceAddCreateCompanyActivity.class);
		assertNotNull(server.store().first("Account", "MobilePh", "13900000009"));
		// An account registered without an invite is expected to end up with entId "9999" in the
		// app's user model.
		assertEquals("9999", SysApp.getApp().getUserModel(RuntimeEnvironment.getApplication()).getEntId());
	}

	@Test
	public void anInvitedNumberRegistersIntoTheOrganization() throws Exception {
		// 张三 invited 钱七 by number (手机号邀请 stores it so)
		server.store().add("InviteUser", "Id", "EntId", "10001", "MobilePh", "13900000007", "UserName", "钱七", "DeptId", "");
		RegisterActivity reg = openRegister();
		String code = requestCode(reg, "13900000007");
		fill(reg, code, "钱七", "secret1");
		CrmTestSupport.press(reg, R.id.regist_commit);
		AppTestSupport.next(MainActivity.class);
		assertEquals("10001", SysApp.getApp().getUserModel(RuntimeEnvironment.getApplication()).getEntId());
		// Registration through the invite must also create an EntUser row in that organization
		// under the name typed on the form.
		assertEquals("钱七", server.store().first("EntUser", "EntId", "10001", "MobilePh", "13900000007").get("Name"));
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		final RegisterActivity reg = openRegister();
		String code = requestCode(reg, "13900000008");
		// Picks a code that cannot match the stored one: "111111" if the server happened to store
		// "000000", otherwise "000000".
		fill(reg, code.equals("000000") ? "111111" : "000000", "赵六", "secret1");
		CrmTestSupport.press(reg, R.id.regist_commit);
		// The refusal comes back asynchronously, so the test polls for the warning text before it
		// checks that the warning view is shown.
		AppTestSupport.waitUntil(() -> ((TextView) reg.findViewById(R.id.tv_warn)).getText().toString().contains("验证码不正确"));
		assertEquals(View.VISIBLE, reg.findViewById(R.id.tv_warn).getVisibility());
	}

	private RegisterActivity openRegister() throws Exception {
		final StartActivity start = AppTestSupport.launch();
		// The register button is pressed only once the login area is visible, because the start
		// screen shows that area after it has finished starting up.
		AppTestSupport.waitUntil(() -> start.findViewById(R.id.lly_login).getVisibility() == View.VISIBLE);
		CrmTestSupport.press(start, R.id.btn_start_register);
		return AppTestSupport.next(RegisterActivity.class);
	}

	private String requestCode(RegisterActivity reg, final String mobile) throws Exception {
		((EditText) reg.findViewById(R.id.regist_mobile)).setText(mobile);
		CrmTestSupport.press(reg, R.id.regist_get_passcode);
		// The code request is asynchronous; the test polls until the server has stored an SmsCode
		// row for this exact number, then returns its Code as a string.
		AppTestSupport.waitUntil(() -> server.store().first("SmsCode", "MobilePh", mobile) != null);
		return Store.str(server.store().first("SmsCode", "MobilePh", mobile).get("Code"));
	}

	/**
	 * Fills the code, name and password fields but does not submit, so each test chooses when to
	 * press regist_commit.
	 */
	private void fill(RegisterActivity reg, String code, String name, String pwd) {
		((EditText) reg.findViewById(R.id.regist_passcode)).setText(code);
		((EditText) reg.findViewById(R.id.regist_username)).setText(name);
		((EditText) reg.findViewById(R.id.regist_password)).setText(pwd);
	}
}
