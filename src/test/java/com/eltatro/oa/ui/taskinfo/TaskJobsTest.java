/*
 * Robolectric tests drive the task and work-order screens end to end against one StubServer shared
 * by the whole class. The server starts once. Before each test the settings are reset, screen
 * tracking starts and the Task, TaskComment and TaskPrss collections are emptied; after each test
 * the tracked screens are closed. A test seeds the store or walks a form, signs in, clicks through
 * real views, and waits with waitUntil for background requests. It then asserts on what the
 * screens show and on what the server stored. Private helpers share the longer routes: storing a
 * template, reaching the work-order form, picking a member, opening the link menu and replaying
 * touches.
 */
package com.eltatro.oa.ui.taskinfo;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.addTask;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.chooseMember;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.loadMore;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.openModule;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.page;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.returnResult;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerChooseActivity;
import com.eltatro.oa.ui.dbattendance.AttendanceTestSupport;
import com.eltatro.oa.ui.taskinfo.search.TaskExportActivity;
import com.eltatro.oa.ui.taskinfo.search.TaskSearchActivity;
import com.eltatro.oa.ui.taskinfo.search.TaskSearchNewActivity;
import com.eltatro.oa.ui.taskinfo.search.TaskSearchResultActivity;
import com.eltatro.oa.util.ui.file.ChoiceSDFileActivity;
import com.eltatro.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Task lists, creating a task, and working on a task in its detail screen, from the
 * workbench's 任务 tile against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

	/**
	 * Shared by every test in the class. Only the three collections emptied in reset start empty
	 * each time, so TaskTplType, Draft, FriendlyEnt and CrmClient records can carry over from one
	 * test to the next.
	 */
	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// Started with TaskTestSupport's member list, which supplies the names the member choosers
		// below look for.
		server = AppTestSupport.startServer(TaskTestSupport.MEMBERS);
	}

	@AfterClass
	public static void down() {
		// Runs once after the last test, pairing with the single start in up.
		server.stop();
	}

	@After
	public void close() {
		// Closes the screens recorded since trackScreens was called in reset, so each test's
		// activities are finished before the next test opens its own.
		TaskTestSupport.closeScreens();
	}

	@Before
	public void reset() {
		// Settings are reset first so the sign-in each test performs starts from the same stored
		// state.
		AppTestSupport.resetSettings();
		// Tracking starts before any screen opens, so close can find every activity this test
		// starts.
		TaskTestSupport.trackScreens();
		// Emptying these collections lets the tests assert exact counts, such as one stored task
		// or one comment, without leftovers from earlier tests.
		server.store().all("Task").clear();
		server.store().all("TaskComment").clear();
		server.store().all("TaskPrss").clear();
	}

	/** The three role lists, loading more, and the search screen. */
	@Test
	public void listsByRoleLoadMoreAndSearch() throws Exception {
		// Twelve tasks with the same role arguments are two more than the first page holds: the
		// list waits for 10, and loadMore brings it to 12.
		for (int i = 1; i <= 12; i++) {
			addTask(server, "负责的任务" + i, 2, 1, "2");
		}
		// The other two tasks use different addTask arguments, and the second and third tabs each
		// expect exactly one of them.
		addTask(server, "创建的任务", 1, 2, "2");
		addTask(server, "参与的任务", 2, 3, "4", 1);
		MainActivity main = AppTestSupport.signIn();
		TaskListActivity list = openModule(main, "任务", TaskListActivity.class);

		// page reads the pager's view list by field name; each tab's page has its own ListView id
		// (_ing, _complete, _closed).
		ListView one = (ListView) page(list, "mViewList", 0).findViewById(R.id.task_pullListView_ing);
		// Waiting for the full first page before loadMore keeps the second request from
		// overlapping the opening one.
		AppTestSupport.waitUntil(() -> count(one) == 10);
		loadMore(one);
		AppTestSupport.waitUntil(() -> count(one) == 12);

		ViewPager pager = (ViewPager) list.findViewById(R.id.main_viewpage_task);
		// The tab is switched before page 1's list is looked up, and the wait below covers that
		// list's load.
		pager.setCurrentItem(1);
		ListView two = (ListView) page(list, "mViewList", 1).findViewById(R.id.task_pullListView_complete);
		AppTestSupport.waitUntil(() -> count(two) == 1);
		assertTrue(hasText(row(two, 0), "创建的任务"));
		pager.setCurrentItem(2);
		ListView three = (ListView) page(list, "mViewList", 2).findViewById(R.id.task_pullListView_closed);
		AppTestSupport.waitUntil(() -> count(three) == 1);
		assertTrue(hasText(row(three, 0), "参与的任务"));

		list.findViewById(R.id.bar_search_btn).performClick();
		TaskSearchActivity search = AppTestSupport.next(TaskSearchActivity.class);
		((EditText) search.findViewById(R.id.task_btn_search_middle)).setText("负责的任务1");
		// The key matches every title containing it, which is why four results are expected and
		// not one.
		search.findViewById(R.id.task_btn_search_right).performClick();
		ListView results = (ListView) search.findViewById(R.id.task_lv_load_more);
		// 负责的任务1, 10, 11 and 12
		AppTestSupport.waitUntil(() -> count(results) == 4);
	}

	/** A load-more that fails (the network gone for a moment) is asked again, so its page is listed. */
	@Test
	public void failedLoadMoreIsAskedAgain() throws Exception {
		// Twelve tasks again, so a second page exists for the load-more to fetch.
		for (int i = 1; i <= 12; i++) {
			addTask(server, "负责的任务" + i, 2, 1, "2");
		}
		TaskListActivity list = openModule(AppTestSupport.signIn(), "任务", TaskListActivity.class);
		ListView one = (ListView) page(list, "mViewList", 0).findViewById(R.id.task_pullListView_ing);
		// every answer to the screen's opening requests has come, so only the load-more meets the dead server
		AppTestSupport.waitUntil(() -> count(one) == 10 && Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t instanceof com.eltatro.oa.util.httpdao.HttpBaseTask));
		// Pointing StubServer.SETTING at a port where nothing listens makes the next request fail
		// to connect. The finally block restores the app's server with useForApp even if the wait
		// times out, so later requests in this test and in other tests reach the server again.
		System.setProperty(StubServer.SETTING, "http://127.0.0.1:1");
		try {
			loadMore(one);
			// oneIsRefresh is read by reflection; once it turns false, the failed load-more has
			// finished and its toast has been shown.
			AppTestSupport.waitUntil(() -> !(Boolean) TaskTestSupport.field(list, "oneIsRefresh"));
		} finally {
			server.useForApp();
		}
		assertEquals("连接失败，请重试", ShadowToast.getTextOfLatestToast());
		// The second loadMore runs with the server restored.
		loadMore(one);
		AppTestSupport.waitUntil(() -> !(Boolean) TaskTestSupport.field(list, "oneIsRefresh"));
		// Exactly 12 rows means the retry brought the two rows the failed request should have
		// brought.
		assertEquals(12, count(one));
	}

	/** The work-order list (工单), the new search screen and the export. */
	@Test
	public void workOrdersSearchAndExport() throws Exception {
		// Digits and colons are not pattern letters, so the format writes the current date
		// followed by a fixed 09:00:00. Every task below therefore gets a CreateTime on the day
		// the test runs.
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd 09:00:00").format(new java.util.Date());
		// Only these three get TaskType 1, and the work-order list expects exactly 3 rows; the
		// 普通任务 keeps addTask's own type and is left out.
		for (String c : new String[] { "空调维修", "电梯维修", "管道维修" }) {
			Map<String, Object> t = addTask(server, c, 2, 1, "2");
			t.put("TaskType", 1);
			t.put("CreateTime", today);
		}
		addTask(server, "普通任务", 2, 1, "2").put("CreateTime", today);
		MainActivity main = AppTestSupport.signIn();
		TaskListWOrderActivity orders = openModule(main, "工单", TaskListWOrderActivity.class);
		ListView one = (ListView) orders.findViewById(R.id.task_pullListView_ing);
		AppTestSupport.waitUntil(() -> count(one) == 3);

		orders.findViewById(R.id.layout_search).performClick();
		TaskSearchNewActivity search = AppTestSupport.next(TaskSearchNewActivity.class);
		((EditText) search.findViewById(R.id.edit_search_strkey)).setText("电梯");
		search.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text).performClick();
		TaskSearchResultActivity found = AppTestSupport.next(TaskSearchResultActivity.class);
		ListView results = (ListView) found.findViewById(R.id.task_lv_load_more);
		AppTestSupport.waitUntil(() -> count(results) == 1);
		assertTrue(hasText(row(results, 0), "电梯维修"));

		orders.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text).performClick();
		android.widget.PopupWindow popup = TaskTestSupport.field(orders, "popup_oper_more");
		popup.getContentView().findViewById(R.id.check_by_exprotOut).performClick();
		TaskExportActivity export = AppTestSupport.next(TaskExportActivity.class);
		export.findViewById(R.id.btn_output_or_open).performClick();
		// The request log is copied before streaming so the scan does not walk a list the server
		// may still be appending to. Lowercasing makes the prefix match regardless of the case the
		// request was logged in.
		AppTestSupport.waitUntil(() -> new java.util.ArrayList<String>(server.requests()).stream().anyMatch(r -> r.toLowerCase().startsWith("get api/taskexport")));
	}

	/**
	 * A work order from a template (工单 → template list → TaskCreateNewActivity): the
	 * template's field and the one in charge, saved as a draft on leaving, then opened from the
	 * drafts (草稿箱) and sent.
	 */
	@Test
	public void workOrderFromTemplate() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		TaskCreateNewActivity create = newWorkOrder(main);
		// With the one field filled and a member chosen, the form has something to keep as a
		// draft.
		fillFieldAndAssignee(create, "三楼空调不制冷");

		// Leaving with back asks whether to save; the latest dialog is that question, and its 保存
		// button is clicked by text.
		create.findViewById(R.id.btn_back).performClick();
		android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		TaskTestSupport.clickText(ask.getWindow().getDecorView(), "保存");
		AppTestSupport.waitUntil(() -> create.isFinishing());
		// Saving on leave stores a draft and sends no task, as the empty TplTypeId lookup
		// confirms.
		assertEquals(1, server.store().all("Draft").size());
		assertTrue(server.store().find("Task", "TplTypeId", "1").isEmpty());

		com.eltatro.oa.ui.draft.DraftListActivity drafts = openModule(main, "草稿箱", com.eltatro.oa.ui.draft.DraftListActivity.class);
		ListView draftList = (ListView) drafts.findViewById(R.id.listView1);
		AppTestSupport.waitUntil(() -> count(draftList) == 1);
		// Opening the draft brings back a TaskCreateNewActivity whose field still holds the text
		// typed before leaving.
		row(draftList, 0).findViewById(R.id.layout_item).performClick();
		TaskCreateNewActivity again = AppTestSupport.next(TaskCreateNewActivity.class);
		android.view.ViewGroup kept = (android.view.ViewGroup) again.findViewById(R.id.app_lly_add_field);
		assertEquals("三楼空调不制冷", ((EditText) kept.getChildAt(0).findViewById(R.id.app_et_model_field_content)).getText().toString());
		again.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text).performClick();
		// Sending the draft removes it from the Draft collection.
		AppTestSupport.waitUntil(() -> server.store().all("Draft").isEmpty());
		// Moves the clock 1.5 seconds so work posted after sending can run; the finishing wait
		// that follows depends on it.
		AppTestSupport.advance(1500);
		AppTestSupport.waitUntil(() -> again.isFinishing());
		List<Map<String, Object>> tasks = server.store().find("Task", "TplTypeId", "1");
		assertEquals(1, tasks.size());
		// AssignToId, TaskType and the first TplFieldValues entry are checked on the stored
		// record: the chosen member's id, the work-order type and the typed field text.
		assertEquals("2", String.valueOf(tasks.get(0).get("AssignToId")));
		assertEquals("1", String.valueOf(tasks.get(0).get("TaskType")));
		Map<?, ?> value = (Map<?, ?>) ((List<?>) tasks.get(0).get("TplFieldValues")).get(0);
		assertEquals("三楼空调不制冷", value.get("FieldValue"));
	}

	/** A work order from a template without fields sends the text typed into the content editor it shows. */
	@Test
	public void workOrderFromTemplateWithoutFields() throws Exception {
		// null gives a template whose Fields list is empty, so the form shows its plain content
		// editor instead.
		TaskCreateNewActivity create = newWorkOrder(AppTestSupport.signIn(), null);
		// Waits until the form has set tempId from the chosen template before typing, so the text
		// goes into the form as it stands after loading.
		AppTestSupport.waitUntil(() -> "1".equals(TaskTestSupport.field(create, "tempId")));
		((EditText) create.findViewById(R.id.create_et_content)).setText("机房漏水");
		chooseLiSi(create);
		create.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text).performClick();
		AppTestSupport.waitUntil(() -> server.store().find("Task", "TplTypeId", "1").size() == 1);
		// With no template fields, the typed text is sent as the task's Content.
		assertEquals("机房漏水", server.store().find("Task", "TplTypeId", "1").get(0).get("Content"));
	}

	/** Stores (again) the work-order template typeId, named typeName, with one required text field (none when field is null). */
	private void addTemplate(long typeId, String templId, String typeName, String field) {
		// One text field described the way the template list returns it; MustInput true is what
		// makes an empty value refused on send, as aResentWorkOrderSendsItsDetailRowOnce shows.
		Map<String, Object> f = new java.util.LinkedHashMap<String, Object>();
		f.put("Name", "Fields[0]");
		f.put("DisplayName", field);
		f.put("FiedType", "1");
		f.put("MustInput", true);
		f.put("Items", new java.util.ArrayList<Object>());
		Map<String, Object> templ = new java.util.LinkedHashMap<String, Object>();
		templ.put("TemplId", templId);
		// A null field name gives an empty Fields list instead of one field with no display name.
		templ.put("Fields", field == null ? new java.util.ArrayList<Object>() : java.util.Collections.singletonList(f));
		templ.put("DetailFields", new java.util.ArrayList<Object>());
		Map<String, Object> tid = new java.util.LinkedHashMap<String, Object>();
		tid.put("Id", typeId);
		tid.put("Version", 1L);
		// TaskTplType is not cleared in reset, so the old record for this typeId is removed first;
		// without that, a second call would store a duplicate type.
		server.store().remove("TaskTplType", "TypeId", typeId);
		// The add call takes alternating keys and values. The flat TypeId is what find, first and
		// remove match on, while TypeID carries the nested Id and Version map.
		server.store().add("TaskTplType", null, "TypeId", typeId, "TypeID", tid, "EntId", "10001", "TypeName", typeName, "Templ", templ,
				"DeptList", new java.util.ArrayList<Object>(), "IsStop", false);
	}

	/**
	 * 工单 → 新建 → the template list → the form of a new work order (TaskCreateNewActivity)
	 * from the template 设备维修 with one field, 故障描述.
	 */
	private TaskCreateNewActivity newWorkOrder(MainActivity main) throws Exception {
		// Callers that need the usual one-field template use this overload.
		return newWorkOrder(main, "故障描述");
	}

	/** The same with the template's one field named field (no field when null). */
	private TaskCreateNewActivity newWorkOrder(MainActivity main, String field) throws Exception {
		// typeId 1 is why the sent work orders are looked up with TplTypeId "1".
		addTemplate(1L, "7", "设备维修", field);
		return workOrderForm(main);
	}

	/** 工单 → 新建 → the template list → the form of a new work order from the one template stored. */
	private TaskCreateNewActivity workOrderForm(MainActivity main) throws Exception {
		TaskListWOrderActivity orders = openModule(main, "工单", TaskListWOrderActivity.class);
		// The first right button of the title bar opens the template chooser.
		orders.findViewById(R.id.layout_right1).findViewById(R.id.btn_right_text).performClick();
		com.eltatro.oa.ui.taskmodel.TaskChooseModelListActivity models = AppTestSupport.next(com.eltatro.oa.ui.taskmodel.TaskChooseModelListActivity.class);
		ListView catalogs = (ListView) models.findViewById(R.id.listView_type);
		// Catalogs load in the background; the first one is opened to list its templates.
		AppTestSupport.waitUntil(() -> count(catalogs) > 0);
		row(catalogs, 0).findViewById(R.id.layout_item).performClick();
		ListView types = (ListView) models.findViewById(R.id.listView_model);
		// Exactly one type is expected, so only one template may be stored when this runs.
		// workOrderFromTemplateReadsAsItsValues removes its second type in finally for this
		// reason.
		AppTestSupport.waitUntil(() -> count(types) == 1);
		row(types, 0).findViewById(R.id.layout_item).performClick();
		return AppTestSupport.next(TaskCreateNewActivity.class);
	}

	/** Fills the new work order's one field (故障描述 or 物品) with the content and picks 李四 as the one in charge. */
	private void fillFieldAndAssignee(TaskCreateNewActivity create, String content) throws Exception {
		android.view.ViewGroup fields = (android.view.ViewGroup) create.findViewById(R.id.app_lly_add_field);
		// Template fields are added after the template loads, so the single field row is waited
		// for. The template must have a field, which is not the case for newWorkOrder(main, null).
		AppTestSupport.waitUntil(() -> fields.getChildCount() == 1);
		((EditText) fields.getChildAt(0).findViewById(R.id.app_et_model_field_content)).setText(content);
		// Typing comes before choosing, because choosing opens other screens.
		chooseLiSi(create);
	}

	/** Picks 李四 as the one in charge of the new work order. */
	private void chooseLiSi(TaskCreateNewActivity create) throws Exception {
		// The 负责人 row opens the newer chooser, which goes through its all-users list.
		create.findViewById(R.id.task_fuzeren_layout).performClick();
		com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity chooser = AppTestSupport.next(com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity.class);
		chooser.findViewById(R.id.layout_choose_alluser).performClick();
		chooseMember((ListView) AppTestSupport.next(com.eltatro.oa.ui.choose.ChooseMemberNewAllUsersActivity.class).findViewById(R.id.listView1), "李四");
		// The chooser finishes once a member is picked in the all-users list. Its result only
		// exists after that, so returnResult comes after this wait.
		AppTestSupport.waitUntil(() -> chooser.isFinishing());
		returnResult(create, chooser);
	}

	/** The chooser's 友好企业 list narrows as a name is typed and lists all again when the box is cleared. */
	@Test
	public void friendlyEntsAreSearchedInTheChooser() throws Exception {
		for (String name : new String[] { "甲方科技", "乙方物流" }) {
			// FriendlyEnt is not cleared in reset, so these two records are added again on top of
			// any stored earlier.
			server.store().add("FriendlyEnt", null, "ID", java.util.Collections.singletonMap("Id", name), "EntName", name);
		}
		TaskCreateNewActivity create = newWorkOrder(AppTestSupport.signIn());
		// Writes the setting, keyed by enterprise id and user id, with IsEnableFriendlyEnt true
		// before the chooser opens. The chooser then offers the 友好企业 entry clicked below.
		create.setData("friendlyenCount_" + create.userModel.getEntId() + "_" + create.userModel.getEntUserId(),
				"{\"IsEnableFriendlyEnt\":true}");
		create.findViewById(R.id.task_fuzeren_layout).performClick();
		AppTestSupport.next(com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity.class).findViewById(R.id.layout_choose_friendlyent)
				.performClick();
		android.app.Activity ents = AppTestSupport.next(com.eltatro.oa.ui.choose.ChooseMemberNewFriendlyListActivity.class);
		ListView list = (ListView) ents.findViewById(R.id.listView1);
		AppTestSupport.waitUntil(() -> count(list) == 2);
		((EditText) ents.findViewById(R.id.filter_edit)).setText("乙方");
		// No wait is needed: the count is checked right after setText, so the filter narrows the
		// list as the text changes.
		assertEquals(1, count(list));
		((EditText) ents.findViewById(R.id.filter_edit)).setText("");
		// Clearing the box brings back both entries.
		assertEquals(2, count(list));
	}

	/**
	 * Rule: a work order refused for an empty required field and sent again sends its detail
	 * row once.
	 */
	@Test
	public void aResentWorkOrderSendsItsDetailRowOnce() throws Exception {
		addTemplate(1L, "7", "设备维修", "故障描述");
		@SuppressWarnings("unchecked")
		Map<String, Object> templ = (Map<String, Object>) server.store().first("TaskTplType", "TypeId", 1L).get("Templ");
		// The field map is copied before it is renamed; changing the stored map itself would turn
		// the required Fields[0] into the detail field.
		Map<String, Object> item = new java.util.LinkedHashMap<String, Object>((Map<String, Object>) ((List<?>) templ.get("Fields")).get(0));
		item.put("Name", "DetailFields[0]");
		item.put("DisplayName", "物品");
		templ.put("DetailFields", java.util.Collections.singletonList(item));
		MainActivity main = AppTestSupport.signIn();
		TaskCreateNewActivity create = workOrderForm(main);
		// The required field is left empty so the first send is refused.
		fillFieldAndAssignee(create, "");
		// Adds one detail row through TaskCreateInfoFieldActivity and returns it to the form
		// before any send.
		create.findViewById(R.id.app_btn_info_add).performClick();
		com.eltatro.oa.ui.taskmodel.TaskCreateInfoFieldActivity detail = AppTestSupport.next(com.eltatro.oa.ui.taskmodel.TaskCreateInfoFieldActivity.class);
		android.view.ViewGroup rows = (android.view.ViewGroup) detail.findViewById(R.id.app_lly_info_type);
		((EditText) rows.getChildAt(0).findViewById(R.id.app_et_model_field_content)).setText("空调");
		detail.findViewById(R.id.btn_right).performClick();
		returnResult(create, detail);

		View send = create.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text);
		send.performClick();
		// The first send only shows this toast. The field is then filled and the same button is
		// pressed again.
		assertEquals("必须填写[故障描述]字段，请核实", ShadowToast.getTextOfLatestToast());
		android.view.ViewGroup fields = (android.view.ViewGroup) create.findViewById(R.id.app_lly_add_field);
		((EditText) fields.getChildAt(0).findViewById(R.id.app_et_model_field_content)).setText("三楼空调不制冷");
		send.performClick();
		AppTestSupport.waitUntil(() -> server.store().find("Task", "TplTypeId", "1").size() == 1);
		// One entry in TplDetailValues means the refused attempt did not leave a second copy of
		// the detail row to be sent.
		assertEquals(1, ((List<?>) server.store().find("Task", "TplTypeId", "1").get(0).get("TplDetailValues")).size());
	}

	/**
	 * A work order's 客户 row opens the customer chooser in link mode; the organization's
	 * customers are listed there, the one picked shows on the form, and the saved work order keeps it.
	 */
	@Test
	public void workOrderLinksACustomer() throws Exception {
		// Seeds one CRM client with id 1, the id expected in RelatedClientIds.
		server.store().seed("{\"CrmClient\":[" + com.eltatro.oa.ui.crmnew.CrmTestSupport.client(1, "示例客户", "1") + "]}");
		MainActivity main = AppTestSupport.signIn();
		TaskCreateNewActivity create = newWorkOrder(main);
		create.findViewById(R.id.layout_customer).performClick();
		CustomerChooseActivity choose = AppTestSupport.next(CustomerChooseActivity.class);
		// The right radio button switches to the organization's customers, which is why page 1 of
		// viewList is read.
		choose.findViewById(R.id.rb_right).performClick();
		ListView customers = (ListView) page(choose, "viewList", 1).findViewById(R.id.listView1);
		AppTestSupport.waitUntil(() -> count(customers) == 1);
		View customer = row(customers, 0);
		assertTrue(hasText(customer, "示例客户"));
		// row builds a view from the adapter, while shownRow waits for the row as laid out in the
		// list. The link-choose control is clicked there, after asserting it is shown.
		AppTestSupport.waitUntil(() -> TaskTestSupport.shownRow(customers, 0) != null);
		View choose1 = TaskTestSupport.shownRow(customers, 0).findViewById(R.id.layout_module_link_choose);
		assertTrue(choose1.isShown());
		choose1.performClick();
		AppTestSupport.waitUntil(() -> choose.isFinishing());
		// The chooser has finished with its result, which is handed to the form before the name is
		// checked.
		returnResult(create, choose);
		assertEquals("示例客户", ((TextView) create.findViewById(R.id.tv_customer_name)).getText().toString());

		fillFieldAndAssignee(create, "三楼空调不制冷");
		create.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text).performClick();
		AppTestSupport.waitUntil(() -> server.store().find("Task", "TplTypeId", "1").size() == 1);
		assertEquals(java.util.Collections.singletonList("1"), server.store().find("Task", "TplTypeId", "1").get(0).get("RelatedClientIds"));
	}

	/**
	 * The link menu of a new work order opens the task, approval and document lists in choose
	 * mode; the row chosen in each and confirmed shows on the form, and the saved work order keeps
	 * their ids.
	 */
	@Test
	public void workOrderLinksATaskAnApprovalAndADocument() throws Exception {
		// One task, one approval and one document, whose ids the saved work order must list.
		Map<String, Object> task = addTask(server, "盘点仓库", 2, 1, "2");
		Map<String, Object> approval = com.eltatro.oa.ui.approveinfo.ApproveJobsTest.addApproval(server, "采购电脑", 1, 2, 1);
		Map<String, Object> doc = com.eltatro.oa.ui.doc.DocTestSupport.doc(server, "维修手册.txt", "0", "hello");
		MainActivity main = AppTestSupport.signIn();
		TaskCreateNewActivity create = newWorkOrder(main);

		TaskListActivity tasks = linkMenu(create, "关联任务", TaskListActivity.class);
		ListView taskRows = (ListView) page(tasks, "mViewList", 0).findViewById(R.id.task_pullListView_ing);
		AppTestSupport.waitUntil(() -> count(taskRows) == 1);
		// In choose mode a click on the row marks it chosen instead of opening it.
		row(taskRows, 0).findViewById(R.id.task_rly_member_info).performClick();
		// the bar's list of what is chosen opens the task
		tasks.findViewById(R.id.layout_choose_bottom).performClick();
		Activity chosen = AppTestSupport.next(com.eltatro.oa.ui.modulelink.activity.ModuleLinkShowActivity.class);
		row((ListView) chosen.findViewById(R.id.listView1), 0).findViewById(R.id.task_rly_member_info).performClick();
		// The chosen list opens the task's detail screen, confirmed by the next started activity's
		// class.
		assertEquals(TaskInfoActivity.class.getName(), shadowOf(chosen).getNextStartedActivity().getComponent().getClassName());
		// Confirming hands the choice back and the list shows 已选任务(1个) first.
		confirmLinks(create, tasks, "已选任务(1个)");

		com.eltatro.oa.ui.approveinfo.ApproveListActivity approvals = linkMenu(create, "关联审批", com.eltatro.oa.ui.approveinfo.ApproveListActivity.class);
		// The approval list's first page and list id differ from the task list's.
		ListView approvalRows = (ListView) page(approvals, "viewList", 0).findViewById(R.id.lv_app_ing);
		AppTestSupport.waitUntil(() -> count(approvalRows) == 1);
		row(approvalRows, 0).findViewById(R.id.task_rly_member_info).performClick();
		confirmLinks(create, approvals, "已选审批(1个)");

		com.eltatro.oa.ui.doc.DocListActivity docs = linkMenu(create, "关联文档", com.eltatro.oa.ui.doc.DocListActivity.class);
		ListView docRows = com.eltatro.oa.ui.doc.DocTestSupport.docList(docs);
		// The document row is found by name, since the document list may show other rows too.
		AppTestSupport.waitUntil(() -> com.eltatro.oa.ui.doc.DocTestSupport.rowOf(docRows, "维修手册.txt") >= 0);
		row(docRows, com.eltatro.oa.ui.doc.DocTestSupport.rowOf(docRows, "维修手册.txt")).findViewById(R.id.doc_item).performClick();
		confirmLinks(create, docs, "已选文档(1个)");

		// One child in each link area means each choice was added to the form once.
		assertEquals(1, ((android.view.ViewGroup) create.findViewById(R.id.layout_modulelink_task_add)).getChildCount());
		assertEquals(1, ((android.view.ViewGroup) create.findViewById(R.id.layout_modulelink_approve_add)).getChildCount());
		assertTrue(hasText(create.findViewById(R.id.layout_modulelink_doc_add), "维修手册.txt"));
		fillFieldAndAssignee(create, "三楼空调不制冷");
		create.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text).performClick();
		AppTestSupport.waitUntil(() -> server.store().find("Task", "TplTypeId", "1").size() == 1);
		Map<String, Object> order = server.store().find("Task", "TplTypeId", "1").get(0);
		// The stored ids are strings, hence String.valueOf on the seeded ids.
		assertEquals(java.util.Collections.singletonList(String.valueOf(task.get("TaskId"))), order.get("RelatedTaskIds"));
		assertEquals(java.util.Collections.singletonList(String.valueOf(approval.get("ApprovalId"))), order.get("RelatedApprovalIds"));
		assertEquals(java.util.Collections.singletonList(String.valueOf(doc.get("Id"))), order.get("RelatedDocIds"));
	}

	/** Opens the form's link menu and picks the entry; returns the list it opens. */
	private static <T extends android.app.Activity> T linkMenu(TaskCreateNewActivity create, String entry, Class<T> cls) throws Exception {
		create.findViewById(R.id.imageView_choose_link).performClick();
		// Lets the menu's delayed work run before its pager is read.
		AppTestSupport.advance(150);
		ViewPager pages = (ViewPager) create.findViewById(R.id.menu_viewpage);
		// The menu's grid pages are read from the adapter's viewList field; entries are searched
		// on the first page only.
		android.widget.GridView grid = (android.widget.GridView) ((List<View>) TaskTestSupport.field(pages.getAdapter(), "viewList")).get(0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell is built from the adapter and its clickable part is clicked when it shows
			// the entry text. Every matching cell is clicked, so entry names must be unique.
			View cell = grid.getAdapter().getView(i, null, grid);
			if (hasText(cell, entry)) {
				TaskTestSupport.clickable(cell).performClick();
			}
		}
		return AppTestSupport.next(cls);
	}

	/**
	 * Waits until the list's bottom bar counts the chosen row, confirms, and hands the result to the
	 * form; the list then goes away as it does on a device once finished.
	 */
	private static void confirmLinks(TaskCreateNewActivity create, android.app.Activity list, String chosen) throws Exception {
		// The bottom bar's count text is the sign that the click registered, e.g. 已选审批(1个).
		TextView count = (TextView) list.findViewById(R.id.tv_choose_num);
		AppTestSupport.waitUntil(() -> chosen.equals(count.getText().toString()));
		list.findViewById(R.id.btn_choose_true).performClick();
		AppTestSupport.waitUntil(() -> list.isFinishing());
		// The result is returned to the form before the list is destroyed.
		returnResult(create, list);
		new android.app.Instrumentation().callActivityOnDestroy(list);
	}

	/** A new task with the one in charge and a participant chosen, and a deadline. */
	@Test
	public void createTask() throws Exception {
		TaskCreateActivity create = newTaskForLiSi("整理季度报表");

		((EditText) create.findViewById(R.id.project_et_enddate)).setText("2026-03-01");
		create.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> create.isFinishing());

		List<Map<String, Object>> tasks = server.store().find("Task", "Content", "整理季度报表");
		assertEquals(1, tasks.size());
		assertEquals("2", String.valueOf(tasks.get(0).get("AssignToId")));
		assertEquals("2026-03-01", tasks.get(0).get("DeadLine"));
		// AuthorId comes from the signed-in user, not from anything on the form.
		assertEquals("1", String.valueOf(tasks.get(0).get("AuthorId")));
	}

	/**
	 * A task with a picture and a file: after the picture the form scrolls, so that its 附件
	 * control is reached by touch.
	 */
	@Test
	public void createTaskWithAPictureAndAFile() throws Exception {
		TaskCreateActivity create = newTaskForLiSi("附两件材料");
		// the camera writes its picture where the app asked
		create.findViewById(R.id.create_iv_pic).performClick();
		// The first item of the picture dialog starts the camera, whose intent carries
		// EXTRA_OUTPUT.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
		// A picture is written at the path the app asked for, then RESULT_OK with no data intent
		// is delivered.
		AttendanceTestSupport.writePicture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
		// An always-true condition just lets pending work run once.
		AppTestSupport.waitUntil(() -> true);
		// drag the form up, then touch 附件
		View decor = create.getWindow().getDecorView();
		// Drags from 90% of the window height to 10%, which scrolls the form up. For a height of
		// 1000 the moves go 820, 740 and so on down to 100.
		touch(decor, decor.getWidth() / 2, decor.getHeight() * 0.9f, decor.getHeight() * 0.1f);
		int[] at = new int[2];
		// The icon's position is read after the scroll; 5 pixels in from its corner lands the tap
		// inside it.
		create.findViewById(R.id.create_iv_file).getLocationInWindow(at);
		// Equal y values make a tap with no moves.
		touch(decor, at[0] + 5, at[1] + 5, at[1] + 5);
		Intent choose = shadowOf(create).getNextStartedActivityForResult().intent;
		assertEquals(ChoiceSDFileActivity.class.getName(), choose.getComponent().getClassName());
		java.io.File sd = android.os.Environment.getExternalStorageDirectory();
		sd.mkdirs();
		// A one-byte file on external storage for the file picker to list.
		java.nio.file.Files.write(new java.io.File(sd, "清单.txt").toPath(), "a".getBytes());
		// The picker is built with the intent the form started, so its result goes back to the
		// form.
		ChoiceSDFileActivity files = Robolectric.buildActivity(ChoiceSDFileActivity.class, choose).setup().get();
		ListView sdList = (ListView) files.findViewById(R.id.sd_file_listview);
		for (int i = 0; i < sdList.getAdapter().getCount(); i++) {
			if (hasText(sdList.getAdapter().getView(i, null, sdList), "清单.txt")) {
				sdList.performItemClick(null, i, i);
			}
		}
		returnResult(create, files);
		create.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> create.isFinishing());
		List<?> saved = (List<?>) server.store().find("Task", "Content", "附两件材料").get(0).get("FileModels");
		// Two FileModels: the camera picture and the picked file.
		assertEquals(2, saved.size());
	}

	/** Touches the window at x, from y0 (down) to y1 (up): a tap, or a drag held still at its end. */
	private static void touch(View decor, float x, float y0, float y1) throws Exception {
		long t = android.os.SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		// The loop is skipped when y0 equals y1. Otherwise ten moves run 50 ms apart, each a tenth
		// of the way from y0 to y1.
		for (int i = 1; i <= 10 && y0 != y1; i++) {
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
		}
		// The up comes at 1000 ms, well after the last move at 500 ms, so a drag is held still at
		// its end before release.
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y1, 0));
		AppTestSupport.waitUntil(() -> true);
	}

	/** Signs in, opens 任务 → 新建, types the content and chooses 李四 to take it on. */
	private TaskCreateActivity newTaskForLiSi(String content) throws Exception {
		MainActivity main = AppTestSupport.signIn();
		TaskListActivity list = openModule(main, "任务", TaskListActivity.class);
		list.findViewById(R.id.bar_add_btn).performClick();
		TaskCreateActivity create = AppTestSupport.next(TaskCreateActivity.class);
		((EditText) create.findViewById(R.id.create_et_content)).setText(content);
		// The add button in the head view opens the older member chooser used for tasks.
		create.findViewById(R.id.create_headview_main).findViewById(R.id.main_add).performClick();
		ChooseMemberActivity chooser = AppTestSupport.next(ChooseMemberActivity.class);
		chooseMember((ListView) chooser.findViewById(R.id.depart_lv_choose_member), "李四");
		returnResult(create, chooser);
		return create;
	}

	/** Rule: a task without content is not sent. */
	@Test
	public void createTaskNeedsContent() throws Exception {
		TaskCreateActivity create = newTaskForLiSi("");
		// Sending with empty content only shows the toast; the store must stay empty.
		create.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> true);
		assertEquals("请先编辑任务内容。", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.store().all("Task").size());
	}

	/**
	 * Open a task from the list, comment on it, accept and finish it as the one in charge,
	 * reopen it as its creator, send a reminder and remove a participant in the head info.
	 */
	@Test
	public void workOnTaskInDetail() throws Exception {
		// The extra argument gives this task a participant, the one removed at the end.
		Map<String, Object> task = addTask(server, "修复登录问题", 1, 1, "2", 2);
		MainActivity main = AppTestSupport.signIn();
		TaskListActivity list = openModule(main, "任务", TaskListActivity.class);
		ListView one = (ListView) page(list, "mViewList", 0).findViewById(R.id.task_pullListView_ing);
		AppTestSupport.waitUntil(() -> count(one) == 1);
		row(one, 0).findViewById(R.id.task_rly_member_info).performClick();
		TaskInfoActivity info = AppTestSupport.next(TaskInfoActivity.class);
		View taskPage = page(info, "mViewList", 0);
		AppTestSupport.waitUntil(() -> hasText(taskPage, "修复登录问题"));

		// comment
		View commentPage = page(info, "mViewList", 1);
		((EditText) commentPage.findViewById(R.id.comm_et_info_edit)).setText("已经在看了");
		// The send button is asserted to be shown after the text is typed.
		assertTrue(commentPage.findViewById(R.id.comm_iv_btn_send).isShown());
		commentPage.findViewById(R.id.comm_iv_btn_send).performClick();
		// Both conditions are waited for: the comment stored and the box cleared after sending.
		AppTestSupport.waitUntil(() -> server.store().find("TaskComment", "Content", "已经在看了").size() == 1
				&& ((EditText) commentPage.findViewById(R.id.comm_et_info_edit)).getText().length() == 0);

		// accept, finish, reopen
		taskPage.findViewById(R.id.task_btn_accept).performClick();
		// Each step waits for the stored Status and for the next button. The status goes "2", then
		// "4" after accepting, "8" after finishing and "4" again after reopening.
		AppTestSupport.waitUntil(() -> "4".equals(task.get("Status"))
				&& taskPage.findViewById(R.id.task_btn_finish).getVisibility() == View.VISIBLE);
		taskPage.findViewById(R.id.task_btn_finish).performClick();
		AppTestSupport.waitUntil(() -> "8".equals(task.get("Status"))
				&& taskPage.findViewById(R.id.task_btn_restart).getVisibility() == View.VISIBLE);
		taskPage.findViewById(R.id.task_btn_restart).performClick();
		AppTestSupport.waitUntil(() -> "4".equals(task.get("Status"))
				&& taskPage.findViewById(R.id.task_btn_finish).getVisibility() == View.VISIBLE);

		// remind now (supervise popup)
		info.findViewById(R.id.task_supervise).performClick();
		// The supervise popup is read from the viewChatPop field, and its button is handed to the
		// activity's click method.
		View popup = TaskTestSupport.field(info, "viewChatPop");
		info.click(popup.findViewById(R.id.task_supervise_now));
		// The reminder is seen as a TaskPrss record with this message.
		AppTestSupport.waitUntil(() -> !server.store().find("TaskPrss", "Message", "发起了督办提醒").isEmpty());

		// head info: remove the participant 李四
		taskPage.findViewById(R.id.task_canyu_layout).performClick();
		TaskEditHeadInfoActivity head = AppTestSupport.next(TaskEditHeadInfoActivity.class);
		android.widget.GridView grid = (android.widget.GridView) head.findViewById(R.id.head_gv_part);
		// cells: 李四, add, reduce — reduce switches to delete mode, then the participant is removed
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.gridview_item_add).performClick();
		// With delete mode on, a click on the first cell's image removes that participant.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridview_item_Image).performClick();
		AppTestSupport.waitUntil(() -> ((List<?>) task.get("Participants")).isEmpty());
	}

	/** In the head info the creator gives the task to another member and adds a participant. */
	@Test
	public void reassignAndAddParticipant() throws Exception {
		// No participant argument: the head grid starts with the add cell only.
		Map<String, Object> task = addTask(server, "准备年会场地", 1, 1, "4");
		MainActivity main = AppTestSupport.signIn();
		TaskListActivity list = openModule(main, "任务", TaskListActivity.class);
		ListView one = (ListView) page(list, "mViewList", 0).findViewById(R.id.task_pullListView_ing);
		AppTestSupport.waitUntil(() -> count(one) == 1);
		row(one, 0).findViewById(R.id.task_rly_member_info).performClick();
		TaskInfoActivity info = AppTestSupport.next(TaskInfoActivity.class);
		View taskPage = page(info, "mViewList", 0);
		AppTestSupport.waitUntil(() -> hasText(taskPage, "准备年会场地"));
		taskPage.findViewById(R.id.task_canyu_layout).performClick();
		TaskEditHeadInfoActivity head = AppTestSupport.next(TaskEditHeadInfoActivity.class);

		head.findViewById(R.id.head_rly_assign).performClick();
		ChooseMemberActivity chooser = AppTestSupport.next(ChooseMemberActivity.class);
		chooseMember((ListView) chooser.findViewById(R.id.depart_lv_choose_member), "王五");
		// The older chooser is confirmed with its right button before its result is returned.
		chooser.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> chooser.isFinishing());
		returnResult(head, chooser);
		// The stored AssignToId and the shown assignee both change after the result is returned.
		assertEquals("3", String.valueOf(task.get("AssignToId")));
		assertEquals("王五", ((android.widget.TextView) head.findViewById(R.id.head_tv_assign)).getText().toString());

		android.widget.GridView grid = (android.widget.GridView) head.findViewById(R.id.head_gv_part);
		// no participant yet: the add cell alone
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridview_item_add).performClick();
		// The grid count is checked before the chooser's result comes back, so it is still the add
		// cell alone.
		assertEquals(1, grid.getCount());
		ChooseMemberActivity parts = AppTestSupport.next(ChooseMemberActivity.class);
		chooseMember((ListView) parts.findViewById(R.id.depart_lv_choose_member), "李四");
		parts.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> parts.isFinishing());
		returnResult(head, parts);
		assertEquals(1, ((List<?>) task.get("Participants")).size());
		// After the result: the new participant, the add cell and the reduce cell, 3 in all.
		assertEquals(3, grid.getAdapter().getCount());
	}

	/** Rule: an operation sent with an old version is refused and the task stays as it was. */
	@Test
	public void staleVersionIsRefused() throws Exception {
		Map<String, Object> task = addTask(server, "旧版本的任务", 1, 1, "2");
		MainActivity main = AppTestSupport.signIn();
		TaskListActivity list = openModule(main, "任务", TaskListActivity.class);
		ListView one = (ListView) page(list, "mViewList", 0).findViewById(R.id.task_pullListView_ing);
		AppTestSupport.waitUntil(() -> count(one) == 1);
		row(one, 0).findViewById(R.id.task_rly_member_info).performClick();
		TaskInfoActivity info = AppTestSupport.next(TaskInfoActivity.class);
		View taskPage = page(info, "mViewList", 0);
		AppTestSupport.waitUntil(() -> hasText(taskPage, "旧版本的任务"));
		// someone else changed the task meanwhile
		((Map<String, Object>) task.get("Id")).put("Version", 5L);
		taskPage.findViewById(R.id.task_btn_accept).performClick();
		// The toast comes from a background answer, so it is waited for before its text is
		// compared.
		AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("数据已被他人修改，请刷新后重试", ShadowToast.getTextOfLatestToast());
		// Status keeps the value it was seeded with.
		assertEquals("2", task.get("Status"));
	}

	/**
	 * The task list gets the room under the title bar and the tabs, and shows its rows there
	 * (a row laid out inside the list on the start command's screen).
	 */
	@Test
	public void taskListShowsItsRows() throws Exception {
		addTask(server, "已受理的任务", 2, 1, "4");
		MainActivity main = AppTestSupport.signIn();
		TaskListActivity list = openModule(main, "任务", TaskListActivity.class);
		ListView one = (ListView) page(list, "mViewList", 0).findViewById(R.id.task_pullListView_ing);
		// A row counts only if it has height and starts above the list's bottom edge, that is, if
		// it is laid out within the list's visible room.
		AppTestSupport.waitUntil(() -> {
			for (int i = 0; i < one.getChildCount(); i++) {
				View row = one.getChildAt(i);
				if (row.getHeight() > 0 && row.getTop() < one.getHeight() && hasText(row, "已受理的任务")) {
					return true;
				}
			}
			return false;
		});
	}

	/**
	 * A work order made from a template (the app sends its field values, no content) reads as those values in
	 * the work-order list, the search and the export.
	 */
	@Test
	public void workOrderFromTemplateReadsAsItsValues() throws Exception {
		// A second type, 2, next to any type 1 left by earlier tests.
		addTemplate(2L, "8", "领用申请", "物品");
		try {
			workOrderReadsAsItsValues();
		} finally {
			// Removed in finally so later tests see only type 1, as workOrderForm's wait for
			// exactly one type requires.
			server.store().remove("TaskTplType", "TypeId", 2L);
		}
	}

	/**
	 * Walks the template list itself because more than one type may be listed, then checks the
	 * list, search and export for the field value.
	 */
	private void workOrderReadsAsItsValues() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		TaskListWOrderActivity orders = openModule(main, "工单", TaskListWOrderActivity.class);
		orders.findViewById(R.id.layout_right1).findViewById(R.id.btn_right_text).performClick();
		com.eltatro.oa.ui.taskmodel.TaskChooseModelListActivity models = AppTestSupport.next(com.eltatro.oa.ui.taskmodel.TaskChooseModelListActivity.class);
		ListView catalogs = (ListView) models.findViewById(R.id.listView_type);
		AppTestSupport.waitUntil(() -> count(catalogs) > 0);
		row(catalogs, 0).findViewById(R.id.layout_item).performClick();
		ListView types = (ListView) models.findViewById(R.id.listView_model);
		// At least one type, not exactly one, since type 1 may still be stored.
		AppTestSupport.waitUntil(() -> count(types) > 0);
		for (int i = 0; i < count(types); i++) {
			if (hasText(row(types, i), "领用申请")) {
				row(types, i).findViewById(R.id.layout_item).performClick();
			}
		}
		TaskCreateNewActivity create = AppTestSupport.next(TaskCreateNewActivity.class);
		fillFieldAndAssignee(create, "打印纸5包");
		create.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text).performClick();
		// The sent work order is looked up under TplTypeId "2".
		AppTestSupport.waitUntil(() -> !server.store().find("Task", "TplTypeId", "2").isEmpty());
		// Lets work posted after sending run before the module is opened again.
		AppTestSupport.advance(1500);

		// the list
		TaskListWOrderActivity again = openModule(main, "工单", TaskListWOrderActivity.class);
		ListView one = (ListView) again.findViewById(R.id.task_pullListView_ing);
		AppTestSupport.waitUntil(() -> count(one) == 1);
		// The row reads display name, colon, value, e.g. 物品:打印纸5包, since the work order has no
		// content of its own.
		assertEquals("物品:打印纸5包", ((android.widget.TextView) row(one, 0).findViewById(R.id.task_tv_content)).getText().toString());

		// the search
		again.findViewById(R.id.layout_search).performClick();
		TaskSearchNewActivity search = AppTestSupport.next(TaskSearchNewActivity.class);
		((EditText) search.findViewById(R.id.edit_search_strkey)).setText("打印纸");
		search.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text).performClick();
		TaskSearchResultActivity found = AppTestSupport.next(TaskSearchResultActivity.class);
		ListView results = (ListView) found.findViewById(R.id.task_lv_load_more);
		AppTestSupport.waitUntil(() -> count(results) == 1);

		// the export's table
		again.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text).performClick();
		android.widget.PopupWindow popup = TaskTestSupport.field(again, "popup_oper_more");
		popup.getContentView().findViewById(R.id.check_by_exprotOut).performClick();
		TaskExportActivity export = AppTestSupport.next(TaskExportActivity.class);
		export.findViewById(R.id.btn_output_or_open).performClick();
		// The button text changes to 点击打开 once the export is written, so the file is read only
		// after that.
		AppTestSupport.waitUntil(() -> "点击打开".equals(((android.widget.TextView) export.findViewById(R.id.btn_output_or_open)).getText().toString()));
		// The table's path is the SD card root plus the export screen's toPath field.
		java.io.File table = new java.io.File(com.eltatro.base.util.common.Constants.sdCard + (String) TaskTestSupport.field(export, "toPath"));
		assertTrue(new String(java.nio.file.Files.readAllBytes(table.toPath()), "UTF-8").contains("物品:打印纸5包"));
	}

	/** The department filter's first row, the organization (DeptId "0"), lists the tasks of every member. */
	@Test
	public void organizationRowOfTheDepartmentFilter() throws Exception {
		addTask(server, "李四负责的任务", 1, 2, "2");
		MainActivity main = AppTestSupport.signIn();
		TaskListActivity list = openModule(main, "任务", TaskListActivity.class);
		// The more button opens the popup, from which the department filter is chosen.
		list.findViewById(R.id.bar_more_btn).performClick();
		android.widget.PopupWindow popup = TaskTestSupport.field(list, "popup_oper_more");
		popup.getContentView().findViewById(R.id.check_by_dept).performClick();
		com.eltatro.oa.ui.choose.ChooseDeptActivity chooser = AppTestSupport.next(com.eltatro.oa.ui.choose.ChooseDeptActivity.class);
		ListView depts = (ListView) chooser.findViewById(R.id.task_lv_dept);
		AppTestSupport.waitUntil(() -> count(depts) > 0);
		// The filter's first item is the organization, with DeptId "0".
		assertEquals("0", ((com.eltatro.oa.util.doman.DeptModel) TaskTestSupport.adapter(depts).getItem(0)).getDeptId());
		TaskTestSupport.clickable(row(depts, 0)).performClick();
		AppTestSupport.waitUntil(() -> chooser.isFinishing());
		returnResult(list, chooser);
		ListView one = (ListView) page(list, "mViewList", 0).findViewById(R.id.task_pullListView_ing);
		// The task is seeded with role arguments different from the signed-in user's own tasks,
		// and it is listed once the organization row is chosen.
		AppTestSupport.waitUntil(() -> count(one) == 1 && hasText(row(one, 0), "李四负责的任务"));
	}
}
