/*
 * Tests that design a task template through the app's screens and check what the stub server
 * stores, and that check how the template screens behave while a list is still loading. One stub
 * server is started for the class and its store is read directly by the tests. Before each test,
 * settings are reset, screen tracking starts and every stored TaskTplType record is removed; after
 * each test the tracked screens are closed. Each test clicks a view, takes the screen that opens
 * with AppTestSupport.next, and hands a finished child screen's result back to its parent with
 * returnResult.
 */
package com.eltatro.oa.ui.taskmodel;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.field;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.openModule;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.returnResult;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.taskinfo.TaskListActivity;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Design a task template (name, department, a field) from the task list's template entry,
 * preview it, and save it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskTemplateTest {

	/**
	 * Shared by every test: started once in up, stopped in down, and its store is both seeded and
	 * inspected by the tests.
	 */
	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = AppTestSupport.startServer(TaskTestSupport.MEMBERS);
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@After
	public void close() {
		TaskTestSupport.closeScreens();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		TaskTestSupport.trackScreens();
		// Emptying the template records lets designPreviewAndSaveTemplate expect exactly one
		// record after saving, and lets templateNeedsAName expect none.
		server.store().all("TaskTplType").clear();
	}

	/** Task list → 按模板 (the free trial claimed on first use): the app has started the template screen. */
	private static void askForTemplates() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		TaskListActivity list = openModule(main, "任务", TaskListActivity.class);
		// the menu's entries follow the list right (任务查询权限), which its answer gives
		AppTestSupport.waitUntil(() -> TaskListActivity.GET_TASK_LIST_RIGHT == 3);
		list.findViewById(R.id.bar_more_btn).performClick();
		// The popup is read from the list screen's field named popup_oper_more, so the test
		// depends on that field's name.
		PopupWindow popup = field(list, "popup_oper_more");
		assertEquals(android.view.View.VISIBLE, popup.getContentView().findViewById(R.id.check_by_template).getVisibility());
		popup.getContentView().findViewById(R.id.check_by_template).performClick();
		// The intro screen is expected only when the task.shiyong preferences hold no non-empty
		// taskKey; the "" default also covers a key that was never stored.
		if (list.getSharedPreferences("task.shiyong", 0).getString("taskKey", "").isEmpty()) {
			// first use: the free trial is claimed on the intro screen
			TaskShiyongActivity trial = AppTestSupport.next(TaskShiyongActivity.class);
			trial.findViewById(R.id.task_bt_shiyong).performClick();
			// Waiting for the trial screen to finish means the next screen taken afterwards is the
			// template screen and not the intro screen.
			AppTestSupport.waitUntil(() -> trial.isFinishing());
		}
	}

	/**
	 * Opens the template screen and taps its new-template entry, returning the empty design screen
	 * that the design and name tests start from.
	 */
	private TaskCreateModelActivity startDesign() throws Exception {
		askForTemplates();
		TaskEditModelActivity models = AppTestSupport.next(TaskEditModelActivity.class);
		models.findViewById(R.id.task_create_new_rel).performClick();
		return AppTestSupport.next(TaskCreateModelActivity.class);
	}

	@Test
	public void designPreviewAndSaveTemplate() throws Exception {
		TaskCreateModelActivity design = startDesign();

		design.findViewById(R.id.task_biaodan_name).performClick();
		TaskCreateModelFieldTaskNameActivity name = AppTestSupport.next(TaskCreateModelFieldTaskNameActivity.class);
		((EditText) name.findViewById(R.id.app_et_field_name)).setText("设备维修单");
		name.findViewById(R.id.btn_right).performClick();
		// The name screen's result only reaches the design screen through returnResult, after its
		// btn_right has set that result.
		returnResult(design, name);
		assertEquals("设备维修单", ((TextView) design.findViewById(R.id.app_et_type_name)).getText().toString());

		design.findViewById(R.id.task_biaodan_part).performClick();
		TaskCreateDepartMentActivity depts = AppTestSupport.next(TaskCreateDepartMentActivity.class);
		ListView deptList = (ListView) depts.findViewById(R.id.task_model_depart_list);
		// The department list is filled after the screen opens, so row 0 is touched only once the
		// adapter holds at least one row.
		AppTestSupport.waitUntil(() -> count(deptList) > 0);
		((CheckBox) row(deptList, 0).findViewById(R.id.task_depart_checkbox)).setChecked(true);
		depts.findViewById(R.id.btn_right).performClick();
		returnResult(design, depts);

		design.findViewById(R.id.app_btn_add_field).performClick();
		TaskCreateModelFieldActivity f = AppTestSupport.next(TaskCreateModelFieldActivity.class);
		((EditText) f.findViewById(R.id.app_et_field_name)).setText("故障描述");
		f.findViewById(R.id.select_contect_layout).performClick();
		// The field-type menu is read from the field screen's menuWindow field; tapping
		// btn_task_wenben picks a type for the field.
		PopupWindow types = field(f, "menuWindow");
		types.getContentView().findViewById(R.id.btn_task_wenben).performClick();
		((CheckBox) f.findViewById(R.id.app_cb_must_input)).setChecked(true);
		f.findViewById(R.id.btn_right).performClick();
		returnResult(design, f);
		ViewGroup fields = (ViewGroup) design.findViewById(R.id.app_lly_add_field);
		// The added field shows up as a child row of app_lly_add_field once the result has been
		// handled.
		AppTestSupport.waitUntil(() -> fields.getChildCount() >= 1);

		// 启用明细 shows the detail rows; each opens the detail field editor
		ViewGroup details = (ViewGroup) design.findViewById(R.id.app_biaodan_add_field);
		// The detail rows stay hidden until app_cb_info is clicked; the loop below then expects
		// both rows to be shown.
		assertFalse(details.isShown());
		design.findViewById(R.id.app_cb_info).performClick();
		for (String n : new String[] { "物品", "数量" }) {
			// Row 0 is given the name 物品 and row 1 the name 数量, so two detail fields are defined;
			// the DetailFields size check at the end relies on this.
			View row = details.getChildAt(n.equals("物品") ? 0 : 1).findViewById(R.id.create_item_layout);
			assertTrue(row.isShown());
			row.performClick();
			TaskCreateModelFieldBiaodanActivity df = AppTestSupport.next(TaskCreateModelFieldBiaodanActivity.class);
			((EditText) df.findViewById(R.id.app_et_field_name)).setText(n);
			df.findViewById(R.id.btn_right).performClick();
			returnResult(design, df);
		}

		// preview
		design.findViewById(R.id.app_btn_read).performClick();
		TaskCreateOrReadActivity preview = AppTestSupport.next(TaskCreateOrReadActivity.class);
		assertTrue(((ViewGroup) preview.findViewById(R.id.app_lly_add_field)).getChildCount() >= 1);
		// Finishing the preview returns control to the design screen, whose btn_right saves the
		// template.
		preview.finish();

		design.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> design.isFinishing());
		assertEquals(1, server.store().all("TaskTplType").size());
		Map<String, Object> type = server.store().all("TaskTplType").get(0);
		assertEquals("设备维修单", type.get("TypeName"));
		// The saved record nests the field list under Templ.Fields, and the detail field list
		// under Templ.DetailFields.
		List<?> tf = (List<?>) ((Map<?, ?>) type.get("Templ")).get("Fields");
		assertEquals("故障描述", ((Map<?, ?>) tf.get(0)).get("DisplayName"));
		assertEquals(Boolean.TRUE, ((Map<?, ?>) tf.get(0)).get("MustInput"));
		assertEquals(2, ((List<?>) ((Map<?, ?>) type.get("Templ")).get("DetailFields")).size());
	}

	/** A task from a template without fields sends the title and text typed into the default form. */
	@Test
	public void taskFromTemplateWithoutFieldsSendsTheDefaultForm() throws Exception {
		// A template that has only a TemplId and no Fields, so the create screen is expected to
		// fall back to its default title and content controls.
		Map<String, Object> templ = new java.util.HashMap<String, Object>();
		templ.put("TemplId", "9");
		// The template is given to the whole company (DeptId "0", 全公司) and is not stopped, so it
		// is expected to appear in the chooser.
		server.store().add("TaskTplType", null, "TypeId", 9L, "EntId", "10001", "TypeName", "外出登记", "Templ", templ,
				"DeptList", java.util.Collections.singletonList(java.util.Map.of("DeptId", "0", "DeptName", "全公司")), "IsStop", false);
		TaskListActivity list = openModule(AppTestSupport.signIn(), "任务", TaskListActivity.class);
		list.findViewById(R.id.bar_add_btn).performClick();
		AppTestSupport.next(com.eltatro.oa.ui.taskinfo.TaskCreateActivity.class).findViewById(R.id.task_nomal_layout).performClick();
		ListView types = (ListView) AppTestSupport.next(TaskChooseModelActivity.class).findViewById(R.id.pinnedListView);
		// Two rows: the header row for the plain task, then this template, which is why row 1 is
		// the one tapped.
		AppTestSupport.waitUntil(() -> count(types) == 2);
		row(types, 1).findViewById(R.id.task_linear_layout).performClick();
		TaskCreateOrReadActivity create = AppTestSupport.next(TaskCreateOrReadActivity.class);
		AppTestSupport.waitUntil(() -> create.findViewById(R.id.app_lly_default_control).isShown());
		((EditText) create.findViewById(R.id.app_et_default_type_name)).setText("拜访客户");
		((EditText) create.findViewById(R.id.app_et_default_content)).setText("下午去城东");
		create.findViewById(R.id.create_headview_main).findViewById(R.id.main_add).performClick();
		com.eltatro.oa.ui.choose.ChooseMemberActivity chooser = AppTestSupport.next(com.eltatro.oa.ui.choose.ChooseMemberActivity.class);
		// The member is picked in the chooser opened from the head view's main_add button, and the
		// choice is handed back with returnResult.
		TaskTestSupport.chooseMember((ListView) chooser.findViewById(R.id.depart_lv_choose_member), "李四");
		returnResult(create, chooser);
		create.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> server.store().find("Task", "TplTypeId", "9").size() == 1);
		// The title and the text are sent together as one Content value, joined by a newline.
		assertEquals("拜访客户\n下午去城东", server.store().find("Task", "TplTypeId", "9").get(0).get("Content"));
	}

	/** The header row (the plain task) tapped while the template list is still on its way. */
	@Test
	public void theHeaderRowTappedBeforeTheListCameShowsTheHint() throws Exception {
		askForTemplates();
		// the server cannot answer the list while its store is held here
		synchronized (server.store()) {
			TaskEditModelActivity models = AppTestSupport.next(TaskEditModelActivity.class);
			// The click happens while the store is locked, so the template list has not arrived
			// when the header row is tapped.
			models.findViewById(R.id.task_model_text).performClick();
		}
		assertEquals("普通模板不需要编辑！", ShadowToast.getTextOfLatestToast());
	}

	/** The work-order template screen's 取消 and 确定删除 tapped while its list is still on its way. */
	@Test
	public void deleteBarTappedBeforeTheListCameDoesNothing() throws Exception {
		AppTestSupport.signIn();
		synchronized (server.store()) {
			// The screen is built straight from Robolectric inside the lock, so both bar buttons
			// are tapped before its list can load.
			TaskEditModelNewActivity models = Robolectric.buildActivity(TaskEditModelNewActivity.class).setup().get();
			models.findViewById(R.id.btn_no_right).performClick();
			models.findViewById(R.id.linear_queren_delete).performClick();
			// Neither tap is allowed to close the screen while no list has been loaded.
			assertFalse(models.isFinishing());
		}
	}

	@Test
	public void templateNeedsAName() throws Exception {
		TaskCreateModelActivity design = startDesign();
		// btn_right is pressed with the name still blank, so saving is expected to be refused.
		design.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> true);
		assertEquals("请先填写模板名称", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store().all("TaskTplType").isEmpty());
	}
}
