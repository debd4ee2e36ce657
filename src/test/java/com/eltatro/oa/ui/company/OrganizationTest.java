/*
 * Robolectric tests of organization membership, against a StubServer seeded with two accounts that
 * belong to no organization. Signing in as one of them shows the add-or-create panel. From there
 * one test creates an organization and another applies to join the server's organization 10001.
 * The third test signs in as the default member, adds a second organization to the store, switches
 * to it and checks that the app restarts with the new EntId.
 */
package com.eltatro.oa.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.StartActivity;
import com.eltatro.oa.ui.register.AppOrCreateSuccessActivity;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A user without an organization sees the reminder, creates one or applies to join one and sees
 * the pending application. Switch between organizations.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganizationTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// Persons 3 and 4 have accounts but no EntUser record, which is what makes the main screen
		// show the add-or-create panel.
		server = AppTestSupport.startServer("{\"Account\":["
				+ "{\"PersonId\":3,\"MobilePh\":\"13700000003\",\"Pwd\":\"pwd333\",\"Name\":\"钱七\"},"
				+ "{\"PersonId\":4,\"MobilePh\":\"13700000004\",\"Pwd\":\"pwd444\",\"Name\":\"孙八\"}]}");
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
	public void withoutAnOrganizationCreateOne() throws Exception {
		MainActivity main = AppTestSupport.signIn("13700000003", "pwd333");
		assertEquals(View.VISIBLE, main.findViewById(R.id.lly_add_or_create).getVisibility());
		main.findViewById(R.id.btn_create_comp).performClick();

		CreateCompanyActivity create = AppTestSupport.next(CreateCompanyActivity.class);
		((EditText) create.findViewById(R.id.et_ent_info)).setText("钱七工作室");
		create.findViewById(R.id.btn_create_ent).performClick();
		AppOrCreateSuccessActivity success = AppTestSupport.next(AppOrCreateSuccessActivity.class);
		success.findViewById(R.id.btn_enter).performClick();

		// the new organization's main screen first asks to invite colleagues
		MainActivity after = AppTestSupport.next(MainActivity.class);
		// The stored user model must now name the new organization, and the invite panel comes
		// before the tabs.
		assertEquals("钱七工作室", SysApp.getApp().getUserModel(RuntimeEnvironment.getApplication()).getEntName());
		assertEquals(View.VISIBLE, after.findViewById(R.id.lly_invite).getVisibility());
		// Postponing the invitation reveals the main tabs.
		after.findViewById(R.id.btn_invite_later).performClick();
		assertEquals(View.VISIBLE, after.findViewById(R.id.layout_main_tabs).getVisibility());
	}

	@Test
	public void withoutAnOrganizationApplyToJoinOne() throws Exception {
		MainActivity main = AppTestSupport.signIn("13700000004", "pwd444");
		main.findViewById(R.id.btn_add_comp).performClick();

		AddCompanyActivity add = AppTestSupport.next(AddCompanyActivity.class);
		((EditText) add.findViewById(R.id.et_ent_info)).setText("示例");
		// The search text must match organization 10001; the first result row is then the one
		// applied to.
		add.findViewById(R.id.btn_search).performClick();
		final ViewGroup list = (ViewGroup) add.findViewById(R.id.lv_mlistview);
		AppTestSupport.waitUntil(() -> list.getChildCount() > 0);
		list.getChildAt(0).findViewById(R.id.btn_add).performClick();

		AppOrCreateSuccessActivity success = AppTestSupport.next(AppOrCreateSuccessActivity.class);
		assertEquals("申请已提交", ((TextView) success.findViewById(R.id.tv_success_title)).getText().toString());
		// The application is stored as pending, State 0, for person 4 and organization 10001.
		assertNotNull(server.store().first("EntApply", "PersonId", 4, "EntId", "10001", "State", 0));
		success.findViewById(R.id.btn_enter).performClick();

		final MainActivity after = AppTestSupport.next(MainActivity.class);
		// Back on the main screen, the warning text must mention that approval is pending.
		AppTestSupport.waitUntil(() -> ((TextView) after.findViewById(R.id.tv_warn)).getText().toString().contains("等待审核"));
	}

	@Test
	public void switchToAnotherOrganization() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		// meanwhile 张三 was added to a second organization
		server.store().add("Ent", null, "EntId", "10003", "EntName", "第三组织", "AdminPersonId", 1);
		server.store().add("EntUser", "Id", "EntId", "10003", "PersonId", 1, "Name", "张三");
		main.findViewById(R.id.tv_work_company).performClick();
		CompanyActivityMainActivity company = AppTestSupport.next(CompanyActivityMainActivity.class);
		company.findViewById(R.id.companymain_layout_changecompany).performClick();

		EntListActivity list = AppTestSupport.next(EntListActivity.class);
		final ViewGroup rows = (ViewGroup) list.findViewById(R.id.lv_listview);
		AppTestSupport.waitUntil(() -> row(rows, "第三组织") != null);
		row(rows, "第三组织").findViewById(R.id.layout_data).performClick();

		// the app restarts in the chosen organization
		AppTestSupport.next(StartActivity.class);
		// After the restart, the user model carries the chosen EntId, and later requests send
		// entId=10003.
		assertEquals("10003", SysApp.getApp().getUserModel(RuntimeEnvironment.getApplication()).getEntId());
		assertTrue(server.requests().toString().contains("entId=10003"));
	}

	private static View row(ViewGroup rows, String name) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Rows without a tv_compname view are skipped; the first row whose name matches
			// exactly is returned, and null if none matches.
			TextView tv = (TextView) rows.getChildAt(i).findViewById(R.id.tv_compname);
			if (tv != null && name.equals(tv.getText().toString())) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}
}
