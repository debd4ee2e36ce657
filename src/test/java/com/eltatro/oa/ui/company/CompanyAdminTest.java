/*
 * Robolectric tests of the organization admin screens, reached through the workbench organization
 * entry that company() opens. One StubServer serves the whole class and is seeded with a second
 * account and member and one paid module. Tests that change the shared store put the values back
 * at their end, so the other tests see the original name and admin set. Screens that a click
 * starts are captured as intents and built with Robolectric, and saving is confirmed by the editor
 * or chooser finishing and then by reading the store.
 */
package com.eltatro.oa.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.choose.ChooseMemberNewAllUsersActivity;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.modulepay.ModulePayMainActivity;
import com.eltatro.oa.ui.setinfo.MyInfoEditActivity;
import com.eltatro.oa.util.ui.edittext.EditTextView;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Organization admin (workbench 企业): the organization's name, a second manager (through the
 * member chooser), the paid modules.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyAdminTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// Member 2 in the signed-in member's organization 10001, and one module whose Description
		// and ValidDate both carry the date that the module test looks for.
		server = AppTestSupport.startServer("{\"Account\":[{\"PersonId\":2,\"MobilePh\":\"13800000002\",\"Pwd\":\"pwd222\","
				+ "\"Name\":\"李四\"}],\"EntUser\":[{\"Id\":2,\"EntId\":\"10001\",\"PersonId\":2,\"Name\":\"李四\",\"DeptId\":1}],"
				+ "\"SaModule\":[{\"Id\":3,\"EntId\":\"10001\",\"Name\":\"外勤签到\",\"Description\":\"2025-12-31到期\",\"Status\":2,"
				+ "\"BuyNum\":\"10\",\"ValidDate\":\"2025-12-31\",\"Functions\":[\"签到\"],\"AuthUserIds\":[]}]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
	}

	/**
	 * Signs in again and opens the organization screen from the workbench; package-private so
	 * other tests in this package can use it.
	 */
	static CompanyActivityMainActivity company() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		main.findViewById(R.id.tv_work_company).performClick();
		return AppTestSupport.next(CompanyActivityMainActivity.class);
	}

	@Test
	public void renameTheOrganization() throws Exception {
		company().findViewById(R.id.company_layout_company).performClick();
		final CompanyActivityInfoActivity info = AppTestSupport.next(CompanyActivityInfoActivity.class);
		AppTestSupport.waitUntil(() -> "示例科技".equals(((TextView) info.findViewById(R.id.companyinfo_tv_companyname)).getText().toString()));
		// The edit marker appears only after the screen has loaded, so the row is clicked only
		// then.
		AppTestSupport.waitUntil(() -> info.findViewById(R.id.companyinfo_img_companyname_editable).getVisibility() == View.VISIBLE);
		info.findViewById(R.id.companyinfo_layout_companyname).performClick();
		// The editor is built from the captured intent, so the test controls when its result
		// reaches the info screen.
		Intent edit = shadowOf(info).getNextStartedActivity();
		final MyInfoEditActivity editor = Robolectric.buildActivity(MyInfoEditActivity.class, edit).setup().get();
		((EditTextView) editor.findViewById(R.id.myinfo_edit_entname)).setText("示例科技有限公司");
		editor.findViewById(R.id.btn_right).performClick();
		// The editor finishing means the save is done, so the store can be checked right after.
		AppTestSupport.waitUntil(() -> editor.isFinishing());
		assertEquals("示例科技有限公司", server.store().first("Ent", "EntId", "10001").get("EntName"));
		// Delivers RESULT_CANCELED, yet the name must still refresh: the info screen reloads
		// whatever the result code is.
		shadowOf(info).receiveResult(edit, Activity.RESULT_CANCELED, null);
		AppTestSupport.waitUntil(() -> "示例科技有限公司".equals(((TextView) info.findViewById(R.id.companyinfo_tv_companyname)).getText().toString()));
		// Restores the shared name for the other tests.
		server.store().first("Ent", "EntId", "10001").put("EntName", "示例科技");
	}

	@Test
	public void addASecondManager() throws Exception {
		company().findViewById(R.id.company_layout_company).performClick();
		final CompanyActivityInfoActivity info = AppTestSupport.next(CompanyActivityInfoActivity.class);
		final GridView managers = (GridView) info.findViewById(R.id.depart_gv_member_fuzheren);
		// At least 2 cells: a current manager and the add cell.
		AppTestSupport.waitUntil(() -> managers.getAdapter() != null && managers.getAdapter().getCount() >= 2);
		ListAdapter cells = managers.getAdapter();
		View add = null;
		for (int i = 0; i < cells.getCount(); i++) {
			// The add cell is the adapter item equal to "add"; the loop keeps the last such cell.
			if ("add".equals(cells.getItem(i))) {
				add = cells.getView(i, null, managers).findViewById(R.id.gridview_item_add);
			}
		}
		add.performClick();
		Intent choose = shadowOf(info).getNextStartedActivity();
		ActivityController<ChooseMemberNewMainActivity> chooser = Robolectric.buildActivity(ChooseMemberNewMainActivity.class, choose).setup();
		chooser.get().findViewById(R.id.layout_choose_alluser).performClick();
		ChooseMemberNewAllUsersActivity users = AppTestSupport.next(ChooseMemberNewAllUsersActivity.class);
		final ListView list = (ListView) users.findViewById(R.id.listView1);
		// Two users: the signed-in member and member 2.
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if ("李四".equals(((TextView) row.findViewById(R.id.contact_list_tv_name)).getText().toString())) {
				// Clicking the row's sort_key_layout marks that user as chosen before confirming.
				row.findViewById(R.id.sort_key_layout).performClick();
			}
		}
		users.findViewById(R.id.btn_choose_true).performClick();
		AppTestSupport.waitUntil(() -> chooser.get().isFinishing());
		// Member 2 becomes admin, and member 1 keeps the role; the flag is removed afterwards to
		// restore the seed.
		assertEquals(true, server.store().first("EntUser", "Id", 2).get("IsAdmin"));
		assertEquals(true, server.store().first("EntUser", "Id", 1).get("IsAdmin"));
		server.store().first("EntUser", "Id", 2).remove("IsAdmin");
	}

	@Test
	public void thePaidModules() throws Exception {
		company().findViewById(R.id.companymain_layout_modulepay).performClick();
		ModulePayMainActivity modules = AppTestSupport.next(ModulePayMainActivity.class);
		final ListView list = (ListView) modules.findViewById(R.id.lv_listview);
		// Exactly the one seeded module is listed.
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("外勤签到", ((TextView) row.findViewById(R.id.tv_module_name)).getText().toString());
		// The module's content line must contain the seeded date.
		assertTrue(((TextView) row.findViewById(R.id.tv_module_content)).getText().toString().contains("2025-12-31"));
	}
}
