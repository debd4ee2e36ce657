/*
 * Signs in against a stub server seeded with two extra colleagues, 李四 without a department and 王五
 * in department 1, so with the signed-in 张三 the contact list holds three people. signIn records
 * the MainActivity so that closeMain can destroy it after each test. Screens started by a click
 * are fetched with AppTestSupport.next or read as intents from
 * shadowOf(...).getNextStartedActivity. Screens started for a result are built by hand from their
 * intent, and their result is fed back with receiveResult. people() and rowOf() read the lists,
 * with header and footer rows left out.
 */
package com.eltatro.oa.ui.main.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.chat.ChatActvity;
import com.eltatro.oa.ui.chat.ChatGroupListActivity;
import com.eltatro.oa.ui.contact.department.DepartmentCreateActivity;
import com.eltatro.oa.ui.contact.department.DepartmentInfoActivity;
import com.eltatro.oa.ui.contact.department.DepartmentInfoEditActivity;
import com.eltatro.oa.ui.contact.department.DepartmentsActivity;
import com.eltatro.oa.ui.contact.main.ContactInfoActivity;
import com.eltatro.oa.ui.contact.main.ContactMainActivity;
import com.eltatro.oa.ui.taskinfo.TaskCreateActivity;
import com.eltatro.oa.util.doman.more.UserBasicModel;
import com.eltatro.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The Contacts tab lists the colleagues A-Z, opens a colleague's profile (chat, assign a task),
 * browses and creates departments, opens the group chats.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// The three-person count that openContacts waits for depends on these two rows plus the
		// account's own user.
		server = AppTestSupport.startServer("{\"EntUser\":["
				+ "{\"Id\":2,\"EntId\":\"10001\",\"PersonId\":2,\"Name\":\"李四\",\"MobilePh\":\"13800000002\",\"DeptId\":0},"
				+ "{\"Id\":3,\"EntId\":\"10001\",\"PersonId\":3,\"Name\":\"王五\",\"MobilePh\":\"13800000003\",\"DeptId\":1}]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	/**
	 * Set by signIn and cleared by closeMain, so a test that never signs in destroys nothing.
	 */
	private MainActivity main;

	/** Signs in; the main screen is closed at the end of the test (its tab managers live as long as it). */
	private MainActivity signIn() throws Exception {
		main = AppTestSupport.signIn();
		return main;
	}

	@After
	public void closeMain() {
		if (main != null) {
			// Goes through the instrumentation so that the activity's onDestroy runs.
			org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main);
			main = null;
		}
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
	}

	/** Signs in and opens the Contacts tab; waits for the colleagues. */
	private ListView openContacts(MainActivity main) throws Exception {
		main.findViewById(R.id.rb_main_contact).performClick();
		final ListView list = (ListView) main.findViewById(R.id.contacts_list_view);
		// Waits for exactly three people; a load that returned fewer would keep the wait going
		// until it times out.
		AppTestSupport.waitUntil(() -> people(list) == 3);
		return list;
	}

	private static int people(ListView list) {
		ListAdapter a = list.getAdapter();
		// Subtracts headers and footers from the adapter count; for example, one header and three
		// people give 4 - 1 - 0 = 3. With no adapter yet, the count is 0.
		return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void colleaguesAreListedAToZAndAProfileOpens() throws Exception {
		MainActivity main = signIn();
		ListView list = openContacts(main);
		// 李四 (L), 王五 (W), 张三 (Z)
		int first = list.getHeaderViewsCount();
		assertEquals("李四", ((UserBasicModel) list.getItemAtPosition(first)).getName());
		assertEquals("张三", ((UserBasicModel) list.getItemAtPosition(first + 2)).getName());

		// the side bar's letter jumps to the first colleague under it
		com.eltatro.oa.ui.contact.adapter.ContactMainSortAdapter adapter =
				(com.eltatro.oa.ui.contact.adapter.ContactMainSortAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The wrapped adapter's positions leave out the headers: 李四 is 0 and 王五 is 1, so the
		// letter W maps to 1.
		assertEquals(1, adapter.getPositionForSection('W'));

		// the search box filters by name
		((EditText) main.findViewById(R.id.filter_edit)).setText("王");
		// Clearing the filter afterwards restores the full list, so the click below at first lands
		// on 李四.
		assertEquals(1, people(list));
		((EditText) main.findViewById(R.id.filter_edit)).setText("");

		list.performItemClick(null, first, 0);
		final ContactInfoActivity info = AppTestSupport.next(ContactInfoActivity.class);
		// The profile fills in only after its own load, so the name is awaited rather than read at
		// once.
		AppTestSupport.waitUntil(() -> "李四".equals(((TextView) info.findViewById(R.id.contact_info_tv_name)).getText().toString()));
		assertEquals("13800000002", ((TextView) info.findViewById(R.id.contact_info_tv_mobile)).getText().toString());

		// a tap on the mobile number offers to call it
		info.findViewById(R.id.liner_contact_info_mobile).performClick();
		clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "拨打电话");
		// Each started intent is taken from the queue right after its click, so each assertion
		// reads the intent of the button just tapped.
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());

		info.findViewById(R.id.btn_create_task).performClick();
		Intent task = shadowOf(info).getNextStartedActivity();
		assertEquals(TaskCreateActivity.class.getName(), task.getComponent().getClassName());
		assertTrue(task.getStringExtra("main").contains("李四"));

		info.findViewById(R.id.btn_send_msg).performClick();
		Intent chat = shadowOf(info).getNextStartedActivity();
		assertEquals(ChatActvity.class.getName(), chat.getComponent().getClassName());
		// 李四's Id and PersonId are both 2, so the chat is opened for user "2".
		assertEquals("2", chat.getStringExtra("userId"));
	}

	/** The 通讯录 screen (ContactMainActivity) lists the colleagues once they load; a searched row opens its colleague. */
	@Test
	public void theContactScreenListsTheColleagues() throws Exception {
		signIn();
		org.robolectric.android.controller.ActivityController<ContactMainActivity> screen =
				Robolectric.buildActivity(ContactMainActivity.class).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.contacts_list_view);
		AppTestSupport.waitUntil(() -> people(list) == 3);
		((EditText) screen.get().findViewById(R.id.filter_edit)).setText("王");
		// With the filter 王, the first data row is 王五, whose EntUser Id is 3.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals("3", AppTestSupport.next(ContactInfoActivity.class).getIntent().getStringExtra("entUserId"));
		screen.destroy();
	}

	@Test
	public void aDepartmentIsCreatedAndBrowsed() throws Exception {
		MainActivity main = signIn();
		openContacts(main);
		main.findViewById(R.id.liner_contact_list_department).performClick();
		DepartmentsActivity depts = AppTestSupport.next(DepartmentsActivity.class);

		depts.findViewById(R.id.btn_right).performClick();
		DepartmentCreateActivity create = AppTestSupport.next(DepartmentCreateActivity.class);
		create.findViewById(R.id.depart_rly_name).performClick();
		// The name editor is started for a result; it is built from that intent, and its result
		// code and intent are passed back to the create screen.
		Intent nameIntent = shadowOf(create).getNextStartedActivityForResult().intent;
		DepartmentInfoEditActivity edit = Robolectric.buildActivity(DepartmentInfoEditActivity.class, nameIntent).setup().get();
		((EditText) edit.findViewById(R.id.depart_tv_self_name)).setText("研发部");
		edit.findViewById(R.id.btn_right).performClick();
		shadowOf(create).receiveResult(nameIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("研发部", ((TextView) create.findViewById(R.id.depart_tv_name)).getText().toString());

		create.findViewById(R.id.btn_right).performClick();
		// Saving closes the create screen, and the Dept row in the store is then checked for the
		// organization 10001.
		AppTestSupport.waitUntil(() -> create.isFinishing());
		final Map<String, Object> dept = server.store().first("Dept", "Name", "研发部");
		assertNotNull(dept);
		assertEquals("10001", String.valueOf(dept.get("EntId")));

		// the list shows it; its page shows its name and members
		final ListView deptList = (ListView) depts.findViewById(R.id.contacts_list_view);
		// back on the list, it loads again
		android.app.Instrumentation ins = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
		// A department created on another screen shows only after onResume loads the list again.
		ins.callActivityOnPause(depts);
		ins.callActivityOnResume(depts);
		AppTestSupport.waitUntil(() -> rowOf(deptList, "研发部") >= 0);
		int row = rowOf(deptList, "研发部");
		deptList.performItemClick(null, row, 0);
		final DepartmentInfoActivity deptInfo = AppTestSupport.next(DepartmentInfoActivity.class);
		AppTestSupport.waitUntil(() -> "研发部".equals(((TextView) deptInfo.findViewById(R.id.depart_tv_name)).getText().toString()));

		// the administrator renames it from its page
		deptInfo.findViewById(R.id.depart_rly_name).performClick();
		Intent renameIntent = shadowOf(deptInfo).getNextStartedActivityForResult().intent;
		DepartmentInfoEditActivity rename = Robolectric.buildActivity(DepartmentInfoEditActivity.class, renameIntent).setup().get();
		((EditText) rename.findViewById(R.id.depart_tv_self_name)).setText("产品研发部");
		rename.findViewById(R.id.btn_right).performClick();
		// The rename is confirmed in the store by the department's Id, since its name has changed.
		AppTestSupport.waitUntil(() -> rename.isFinishing());
		assertEquals("产品研发部", server.store().first("Dept", "Id", dept.get("Id")).get("Name"));
	}

	@Test
	public void theUnassignedCountStaysOnEveryRedraw() throws Exception {
		MainActivity main = signIn();
		openContacts(main);
		main.findViewById(R.id.liner_contact_list_department).performClick();
		DepartmentsActivity depts = AppTestSupport.next(DepartmentsActivity.class);
		final ListView deptList = (ListView) depts.findViewById(R.id.contacts_list_view);
		AppTestSupport.waitUntil(() -> rowOf(deptList, "尚未分配部门") >= 0);
		// 李四 alone has no department (张三 and 王五 are in 示例科技), however often the row is drawn
		for (int i = 0; i < 3; i++) {
			// getView with no view to reuse builds the row afresh each time; if the count were
			// added to on every draw, the second pass would show [2人] instead of [1人].
			android.view.View row = deptList.getAdapter().getView(rowOf(deptList, "尚未分配部门"), null, deptList);
			assertTrue(((TextView) row.findViewById(R.id.depart_tv_name)).getText().toString().endsWith("[1人]"));
		}
	}

	@Test
	public void aColleagueWhoLeftShowsTheReasonAndNoLoading() throws Exception {
		signIn();
		// The store gives the new row its Id, which is read back from the returned map for the
		// intent.
		Map<String, Object> left = server.store().add("EntUser", "Id", "EntId", "10001", "PersonId", 9,
				"Name", "赵六", "MobilePh", "13800000009", "DeptId", 0, "Dismissed", true);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactInfoActivity.class)
				.putExtra("entUserId", String.valueOf(left.get("Id")));
		ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, open).setup().get();
		AppTestSupport.waitUntil(() -> "未获取到好友信息，该好友不存在或已离职".equals(ShadowToast.getTextOfLatestToast()));
		// Moves the clock 1 s ahead so that any delayed dismissal of the loading dialog has run.
		AppTestSupport.advance(1000);
		assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	/** Clicks the text of a dialog. */
	private static void clickText(android.app.Dialog dialog, String text) {
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case; the
		// first match is clicked.
		dialog.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
		assertTrue("no '" + text + "' in the dialog", !found.isEmpty());
		found.get(0).performClick();
	}

	private static int rowOf(ListView list, String name) {
		// The adapter is checked on every pass because it may not exist yet; only department rows
		// are compared, and -1 lets callers keep polling.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof com.eltatro.oa.util.doman.dept.DeptBasicCountModel
					&& name.equals(((com.eltatro.oa.util.doman.dept.DeptBasicCountModel) item).getName())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aDepartmentNeedsAName() throws Exception {
		MainActivity main = signIn();
		openContacts(main);
		main.findViewById(R.id.liner_contact_list_department).performClick();
		DepartmentsActivity depts = AppTestSupport.next(DepartmentsActivity.class);
		depts.findViewById(R.id.btn_right).performClick();
		DepartmentCreateActivity create = AppTestSupport.next(DepartmentCreateActivity.class);
		// The empty-name save must add no Dept row, so the row count is taken before the tap.
		int before = server.store().all("Dept").size();
		create.findViewById(R.id.btn_right).performClick();
		assertEquals("请填写部门名称", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.store().all("Dept").size());
	}

	@Test
	public void groupChatsOpenFromTheContactsTab() throws Exception {
		MainActivity main = signIn();
		openContacts(main);
		main.findViewById(R.id.lly_group_chat).performClick();
		Intent groups = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(groups);
		assertEquals(ChatGroupListActivity.class.getName(), groups.getComponent().getClassName());
		// A second null intent shows that the tap started exactly one screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
