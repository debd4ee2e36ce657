/*
 * Drives the CRM admin screens under Robolectric against a StubServer that is started once for the
 * whole class, and checks each outcome in the server's store as well as on screen. Each test signs
 * in, opens the admin module from the main screen and follows the chain of screens with
 * AppTestSupport.next. Answers arrive asynchronously, so the tests poll with waitUntil instead of
 * asserting right away. The server is seeded with one extra member, so the member choosers offer
 * 张三 (id "1") and 李四 (id "2"). Only client settings are reset between tests, so records written by
 * one test stay in the store for the tests after it.
 */
package com.eltatro.oa.ui.crmnew.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.GridView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.oa.ui.crmnew.team.CRMTeamCreateActivity;
import com.eltatro.oa.ui.crmnew.team.CRMTeamInfoActivity;
import com.eltatro.oa.ui.crmnew.team.CRMTeamMainActivity;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * CRM admin: sales staff, finance and admins chosen from the members; a sales team created,
 * renamed and deleted; the task setting; a customer tag added and deleted; the rules: a team needs
 * a name, a tag needs a title.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmAdminTest {

	/**
	 * Static and shared by every test; created in up and stopped in down, so it outlives each
	 * individual test.
	 */
	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// Adds CrmTestSupport.SECOND_MEMBER to the seed. The role checks below show that this
		// member is 李四 with id "2", next to the signed-in 张三 with id "1".
		server = AppTestSupport.startServer("{\"EntUser\":[" + CrmTestSupport.SECOND_MEMBER + "]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		// Clears only the app's stored settings before each test; nothing here clears the server
		// store.
		AppTestSupport.resetSettings();
	}

	/** The setting the task setting screen has loaded (null before its answer arrives). */
	private static Object settingOf(CRMSettingTaskActivity task) throws Exception {
		// getDeclaredField throws NoSuchFieldException if settingModel is absent, so the test
		// fails loudly instead of waiting forever on a null.
		java.lang.reflect.Field f = CRMSettingTaskActivity.class.getDeclaredField("settingModel");
		f.setAccessible(true);
		return f.get(task);
	}

	private static boolean hasRole(String user, String role) {
		// A role counts as granted when the store holds a CrmRole record matching both the member
		// id and the role name; a missing record compares as null.
		return server.store().first("CrmRole", "EntUserId", user, "Role", role) != null;
	}

	@Test
	public void chooseSalesStaffFinanceAndAdmins() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		CRMSettingActivity setting = CrmTestSupport.openModule(main, "管理员", CRMSettingActivity.class);
		setting.findViewById(R.id.layout_crmsetting_user).performClick();
		CRMAdminActivity admin = AppTestSupport.next(CRMAdminActivity.class);
		// Waiting for 张三 makes sure the role grids have loaded before an add cell is pressed.
		CrmTestSupport.waitForText(admin, "张三");

		// On this screen gridView3 grants "sale", gridView2 "finance" and gridView1 "admin", as
		// the role checks after each choice show.
		CrmTestSupport.pressGridAdd((GridView) admin.findViewById(R.id.gridView3));
		CrmTestSupport.chooseMembers(admin, "李四", "张三");
		// Both members chosen together must each get their own "sale" record; the poll waits for
		// the second write too.
		AppTestSupport.waitUntil(() -> hasRole("2", "sale") && hasRole("1", "sale"));
		CrmTestSupport.waitForText(admin, "李四");

		CrmTestSupport.pressGridAdd((GridView) admin.findViewById(R.id.gridView2));
		CrmTestSupport.chooseMembers(admin, "李四");
		AppTestSupport.waitUntil(() -> hasRole("2", "finance"));

		CrmTestSupport.pressGridAdd((GridView) admin.findViewById(R.id.gridView1));
		CrmTestSupport.chooseMembers(admin, "李四");
		AppTestSupport.waitUntil(() -> hasRole("2", "admin"));
	}

	@Test
	public void createRenameAndDeleteASalesTeam() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		CRMSettingActivity setting = CrmTestSupport.openModule(main, "管理员", CRMSettingActivity.class);
		setting.findViewById(R.id.layout_crmsetting_dept).performClick();
		CRMTeamMainActivity teams = AppTestSupport.next(CRMTeamMainActivity.class);
		teams.findViewById(R.id.btn_crmteam_add).performClick();
		CRMTeamCreateActivity create = AppTestSupport.next(CRMTeamCreateActivity.class);
		// Saving with an empty name is refused with a toast, and nothing is stored before a name
		// is typed.
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		assertEquals("请输入团队名称", ShadowToast.getTextOfLatestToast());

		CrmTestSupport.type(create, R.id.ed_team_name, "华东销售");
		// gridView1 picks the heads and gridView2 the members: the stored team has 张三's "1" first
		// in HeaderUserIds and 李四's "2" among UserIds.
		CrmTestSupport.pressGridAdd((GridView) create.findViewById(R.id.gridView1));
		CrmTestSupport.chooseMembers(create, "张三");
		CrmTestSupport.pressGridAdd((GridView) create.findViewById(R.id.gridView2));
		CrmTestSupport.chooseMembers(create, "李四");
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> server.store().first("CrmGroup", "Name", "华东销售") != null);
		Map<String, Object> team = server.store().first("CrmGroup", "Name", "华东销售");
		assertEquals("1", String.valueOf(((List<?>) team.get("HeaderUserIds")).get(0)));
		// The message argument prints the whole UserIds value if the contains check fails.
		assertTrue(String.valueOf(team.get("UserIds")), ((List<?>) team.get("UserIds")).contains("2"));

		// The team list stayed open under the create screen and must refresh by itself to show the
		// new team.
		CrmTestSupport.waitForText(teams, "华东销售");
		CrmTestSupport.clickText(teams, "华东销售");
		CRMTeamInfoActivity info = AppTestSupport.next(CRMTeamInfoActivity.class);
		CrmTestSupport.waitForText(info, "李四");
		// The right bar button on the info screen reopens CRMTeamCreateActivity for the same team,
		// so saving there renames the record instead of adding a second one.
		CrmTestSupport.clickBar(info, R.id.layout_right2);
		CRMTeamCreateActivity edit = AppTestSupport.next(CRMTeamCreateActivity.class);
		CrmTestSupport.type(edit, R.id.ed_team_name, "华东一区");
		CrmTestSupport.clickBar(edit, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> server.store().first("CrmGroup", "Name", "华东一区") != null);

		// The info screen must show the new name before the delete button is used, which proves it
		// reloaded after the edit.
		CrmTestSupport.waitForText(info, "华东一区");
		android.view.View delete = info.findViewById(R.id.btn_crmteam_del);
		assertTrue(delete.isShown());
		delete.performClick();
		CrmTestSupport.confirmDialog();
		AppTestSupport.waitUntil(() -> server.store().first("CrmGroup", "Name", "华东一区") == null);
	}

	@Test
	public void taskSettingAndCustomerTags() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		CRMSettingActivity setting = CrmTestSupport.openModule(main, "管理员", CRMSettingActivity.class);
		setting.findViewById(R.id.layout_crmsetting_task).performClick();
		CRMSettingTaskActivity task = AppTestSupport.next(CRMSettingTaskActivity.class);
		// The check box is read only once settingOf is non-null; before that it would hold the
		// layout's default instead of the loaded value.
		AppTestSupport.waitUntil(() -> settingOf(task) != null);
		boolean before = ((CheckBox) task.findViewById(R.id.cb_allowcustomerview)).isChecked();
		// A tap on the row, not on the box, flips the setting. If before was false, the store must
		// end up with Boolean.TRUE and the box must become checked.
		task.findViewById(R.id.layout_allowcustomerview).performClick();
		AppTestSupport.waitUntil(() -> Boolean.valueOf(!before).equals(server.store().first("CrmSetting", "EntId", "10001").get("AllowCustomerView")));
		AppTestSupport.waitUntil(() -> ((CheckBox) task.findViewById(R.id.cb_allowcustomerview)).isChecked() == !before);
		// Closing the task screen returns to the setting screen, whose tag row is used next.
		task.finish();

		setting.findViewById(R.id.layout_crmsetting_tag).performClick();
		// SettingMainActivity serves both the catalog list and the tag list, each opened as its
		// own instance.
		SettingMainActivity catalogs = AppTestSupport.next(SettingMainActivity.class);
		CrmTestSupport.waitForText(catalogs, "联系人");
		CrmTestSupport.clickText(catalogs, "客户标签");
		SettingMainActivity tags = AppTestSupport.next(SettingMainActivity.class);
		CrmTestSupport.waitForText(tags, "客户来源");
		CrmTestSupport.clickBar(tags, R.id.layout_right2);
		SettingTagActivity add = AppTestSupport.next(SettingTagActivity.class);
		// Saving a tag with no title is refused with a toast before the title is typed.
		CrmTestSupport.clickBar(add, R.id.layout_right2);
		assertEquals("请先编辑字段名称", ShadowToast.getTextOfLatestToast());
		CrmTestSupport.type(add, R.id.app_et_field_name, "所属行业");
		CrmTestSupport.clickBar(add, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> server.store().first("CrmTag", "Name", "所属行业") != null);
		// The add screen's result is passed to the tag list through deliverResult, and only after
		// that is the list checked for the new tag.
		CrmTestSupport.deliverResult(tags, add);
		CrmTestSupport.waitForText(tags, "所属行业");

		// List rows show a count in full-width brackets, so a new tag with no values reads
		// 所属行业（0）.
		CrmTestSupport.clickText(tags, "所属行业（0）");
		SettingTagActivity edit = AppTestSupport.next(SettingTagActivity.class);
		CrmTestSupport.waitForText(edit, "所属行业");
		edit.findViewById(R.id.crm_three_del).performClick();
		CrmTestSupport.confirmDialog();
		AppTestSupport.waitUntil(() -> server.store().first("CrmTag", "Name", "所属行业") == null);
		// The seeded 客户来源 tag must survive, which shows the delete removed only the chosen tag.
		assertNotNull(server.store().first("CrmTag", "Name", "客户来源"));
	}
}
