/*
 * Checks the permission screens reached from the workbench company screen. rights() signs in as a
 * given account, and rightRow finds a right inside the nested group lists. The tests cover
 * granting a right to a member, reading the change record, and confirming that a non-administrator
 * sees no add cell. Granting goes from the detail screen's add cell through the member chooser,
 * whose result is delivered back by hand. A UserRight row and a RightChange row in the store must
 * then record the grant.
 */
package com.eltatro.oa.ui.powerset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.eltatro.oa.ui.company.CompanyActivityMainActivity;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Permissions (workbench 企业 → 权限设置): my rights, the rights with their holders (one is given
 * to a member through the member chooser), and the change record.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerSetTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// Adds a second account and member in department 1, with its own password, which the
		// non-administrator test signs in with.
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

	/**
	 * Signs in with the given account and password, then follows the company entry to the
	 * permission main screen.
	 */
	static PowerSetMainActivity rights(String account, String password) throws Exception {
		MainActivity main = AppTestSupport.signIn(account, password);
		main.findViewById(R.id.tv_work_company).performClick();
		CompanyActivityMainActivity company = AppTestSupport.next(CompanyActivityMainActivity.class);
		company.findViewById(R.id.companymain_layout_companypowerset).performClick();
		return AppTestSupport.next(PowerSetMainActivity.class);
	}

	/** The inner row (a right) named name in a list of right groups. */
	static View rightRow(ListView groups, String name) {
		for (int g = 0; g < groups.getAdapter().getCount(); g++) {
			View group = groups.getAdapter().getView(g, null, groups);
			ListView items = (ListView) group.findViewById(R.id.listView1);
			if (items.getAdapter() == null) {
				continue;
			}
			for (int i = 0; i < items.getAdapter().getCount(); i++) {
				View row = items.getAdapter().getView(i, null, items);
				if (((TextView) row.findViewById(R.id.tv_itemname)).getText().toString().startsWith(name)) {
					return row;
				}
			}
		}
		return null;
	}

	@Test
	public void myRightsAndGivingARightToAMember() throws Exception {
		PowerSetMainActivity rights = rights("13800000001", "123456");
		final ListView all = (ListView) rights.findViewById(R.id.listView_powerdetail);
		AppTestSupport.waitUntil(() -> all.getAdapter() != null && rightRow(all, "通讯录管理") != null);
		assertEquals("通讯录管理(0人)", ((TextView) rightRow(all, "通讯录管理").findViewById(R.id.tv_itemname)).getText().toString());
		// Switches to the tab listing the signed-in user's own rights. That user holds 系统管理员 there
		// but not 通讯录管理, which is then switched back for the click.
		rights.findViewById(R.id.rb_calender).performClick();
		final ListView mine = (ListView) rights.findViewById(R.id.listView_mypower);
		AppTestSupport.waitUntil(() -> mine.getAdapter() != null && rightRow(mine, "系统管理员") != null);
		assertTrue(rightRow(mine, "通讯录管理") == null);
		rights.findViewById(R.id.rb_today).performClick();
		rightRow(all, "通讯录管理").findViewById(R.id.layout_item).performClick();

		final PowerDetailInfoActivity detail = AppTestSupport.next(PowerDetailInfoActivity.class);
		AppTestSupport.waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_power_content)).getText().length() > 0);
		assertEquals("可以邀请、编辑和停用成员，管理部门", ((TextView) detail.findViewById(R.id.tv_power_content)).getText().toString());
		GridView holders = (GridView) detail.findViewById(R.id.depart_gv_member_fuzheren);
		ListAdapter cells = holders.getAdapter();
		// The last grid cell is the add cell; clicking it starts the member chooser for a result.
		cells.getView(cells.getCount() - 1, null, holders).findViewById(R.id.gridview_item_add).performClick();

		// the member chooser: all members → 李四 → 确定
		Intent choose = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChooseMemberNewMainActivity.class.getName(), choose.getComponent().getClassName());
		ActivityController<ChooseMemberNewMainActivity> chooser = Robolectric.buildActivity(ChooseMemberNewMainActivity.class, choose).setup();
		chooser.get().findViewById(R.id.layout_choose_alluser).performClick();
		final ChooseMemberNewAllUsersActivity users = AppTestSupport.next(ChooseMemberNewAllUsersActivity.class);
		final ListView list = (ListView) users.findViewById(R.id.listView1);
		// Exactly two members exist, the signed-in user and the seeded one.
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if ("李四".equals(((TextView) row.findViewById(R.id.contact_list_tv_name)).getText().toString())) {
				row.findViewById(R.id.sort_key_layout).performClick();
			}
		}
		users.findViewById(R.id.btn_choose_true).performClick();
		AppTestSupport.waitUntil(() -> chooser.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser.get()).getResultCode());
		// The grant is already in the store (right "2" for member "2") before the detail screen is
		// given the chooser's result.
		assertNotNull(server.store().first("UserRight", "RightId", "2", "EntUserId", "2"));

		// Delivers the chooser's result intent to the detail screen, which should then show the
		// new holder and reload the change record.
		shadowOf(detail).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser.get()).getResultIntent());
		// More than one cell means at least one holder now sits in front of the add cell.
		AppTestSupport.waitUntil(() -> holders.getAdapter().getCount() > 1);
		ListView record = (ListView) detail.findViewById(R.id.listView_powerdetail);
		AppTestSupport.waitUntil(() -> com.eltatro.oa.ui.taskinfo.TaskTestSupport.count(record) > 0);
		Map<String, Object> change = server.store().first("RightChange", "RightId", "2");
		assertEquals("将 李四 设为通讯录管理", change.get("Content"));
	}

	@Test
	public void theChangeRecordListsWhatChanged() throws Exception {
		server.store().add("RightChange", "Id", "EntId", "10001", "RightId", "3", "Content", "将 李四 设为审批模板管理",
				"OpUserName", "张三", "LogoUrl", "", "CreatedTime", "2024-03-01 10:00:00");
		PowerSetMainActivity rights = rights("13800000001", "123456");
		// The title-bar text button opens the change-record list.
		rights.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text).performClick();
		PowerDynamicListActivity changes = AppTestSupport.next(PowerDynamicListActivity.class);
		final ListView list = (ListView) changes.findViewById(R.id.listView_powerdetail);
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && contains(list, "将 李四 设为审批模板管理"));
	}

	/**
	 * Only items of the RightChangeRecordForListModel class are compared, so other kinds of list
	 * item are passed over. The match on tv_content must be exact.
	 */
	private static boolean contains(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item != null && item.getClass().getSimpleName().equals("RightChangeRecordForListModel")) {
				View row = list.getAdapter().getView(i, null, list);
				if (text.equals(((TextView) row.findViewById(R.id.tv_content)).getText().toString())) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void aMemberWhoIsNoAdministratorCannotGiveRights() throws Exception {
		PowerSetMainActivity rights = rights("13800000002", "pwd222");
		final ListView all = (ListView) rights.findViewById(R.id.listView_powerdetail);
		AppTestSupport.waitUntil(() -> all.getAdapter() != null && rightRow(all, "通讯录管理") != null);
		rightRow(all, "通讯录管理").findViewById(R.id.layout_item).performClick();
		final PowerDetailInfoActivity detail = AppTestSupport.next(PowerDetailInfoActivity.class);
		AppTestSupport.waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_power_content)).getText().length() > 0);
		// not editable: no add cell
		GridView holders = (GridView) detail.findViewById(R.id.depart_gv_member_fuzheren);
		// Without an add cell, the grid holds exactly one cell per holder of right "2" in the
		// store.
		assertEquals(server.store().find("UserRight", "RightId", "2").size(), holders.getAdapter().getCount());
		// Passes when no toast was shown, or when the latest toast is not the admin-only refusal.
		assertTrue(ShadowToast.getLatestToast() == null || !"只有管理员可以进行此操作".equals(ShadowToast.getTextOfLatestToast()));
	}
}
