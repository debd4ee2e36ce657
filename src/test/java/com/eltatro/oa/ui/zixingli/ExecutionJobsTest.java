/*
 * Covers the execution-report module: each test signs in, opens 执行力 and drives ZXLSettingActivity,
 * whose name, view method, department, member and condition choices come back from other screens
 * and are saved to the StubServer's Execution store. settingsTableAndChart then opens the saved
 * report's table, checks the counts worked out from the seeded tasks, and draws its chart. The
 * other tests seed a stored report and open its settings through the table screen. Screens opened
 * for a result are answered by hand with receiveResult or returnResult. reset clears the settings,
 * Execution and Task before each test.
 */
package com.eltatro.oa.ui.zixingli;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.addTask;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.field;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.openModule;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.oa.ui.taskmodel.TaskCreateDepartMentActivity;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.oa.ui.zixingli.achartengine.GraphicalActivity;
import com.eltatro.oa.ui.zixingli.achartengine.GraphicalView;
import com.eltatro.oa.ui.zixingli.adapter.DragAdapter;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.task.TaskTplTypeAddModel;
import com.eltatro.oa.util.doman.zixingli.ExeExecutionReportModel;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Execution reports, from the workbench's 执行力 tile against the stand-in: the settings (name,
 * view method, members, the conditions chosen and dragged into order), the report table and its chart.
 */
@RunWith(RobolectricTestRunner.class)
public class ExecutionJobsTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = AppTestSupport.startServer(TaskTestSupport.MEMBERS);
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		server.store().all("Execution").clear();
		server.store().all("Task").clear();
	}

	/**
	 * Same right-bar click as in the other module tests: the text button when it has text,
	 * otherwise the image.
	 */
	static void clickBar(View bar) {
		TextView text = (TextView) bar.findViewById(R.id.btn_right_text);
		(text.getText().length() > 0 ? text : bar.findViewById(R.id.img_right_logo)).performClick();
	}

	/** The report name screen (the task-template area's) returns the typed name. */
	private static void returnName(Activity settings, String name) throws Exception {
		// Takes the name screen's start request and answers it with a TaskTplTypeAddModel under
		// modelTypeName1, so the caller must click zxl_layout_name first.
		ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
		TaskTplTypeAddModel model = new TaskTplTypeAddModel();
		model.setTypeName(name);
		Intent data = new Intent();
		data.putExtra("modelTypeName1", model);
		shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, data);
	}

	/**
	 * performItemClick needs the child view, found at position minus getFirstVisiblePosition; for
	 * position 0 in an unscrolled grid that is child 0.
	 */
	private static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
	}

	/** A report by members with two conditions, dragged into order, then its table and chart. */
	@Test
	public void settingsTableAndChart() throws Exception {
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		addTask(server, "新任务一", 1, 2, "4").put("CreateTime", today);
		addTask(server, "新任务二", 1, 2, "8").put("CreateTime", today);
		addTask(server, "新任务三", 3, 3, "8").put("CreateTime", today);
		MainActivity main = AppTestSupport.signIn();
		ZXLMainActivity home = openModule(main, "执行力", ZXLMainActivity.class);
		home.findViewById(R.id.zxl_add_layout).performClick();
		ZXLSettingActivity settings = AppTestSupport.next(ZXLSettingActivity.class);
		GridView other = (GridView) settings.findViewById(R.id.otherGridView);
		// The conditions load from the server, and at least three must be present before any is
		// tapped.
		AppTestSupport.waitUntil(() -> other.getAdapter() != null && other.getAdapter().getCount() >= 3);

		settings.findViewById(R.id.zxl_layout_name).performClick();
		returnName(settings, "本月任务");
		settings.findViewById(R.id.zxl_layout_fangshi).performClick();
		ZXLShowFangshiListActivity method = AppTestSupport.next(ZXLShowFangshiListActivity.class);
		ListView methods = (ListView) method.findViewById(R.id.crm_customer_glr_list);
		// Row 0's setting_workday_1 picks the first method, 合计查看; the short clock advance lets the
		// method screen finish before its result is passed back.
		methods.getAdapter().getView(0, null, methods).findViewById(R.id.setting_workday_1).performClick();
		AppTestSupport.advance(300);
		returnResult(settings, method);
		assertEquals("合计查看", ((TextView) settings.findViewById(R.id.zxl_text_fangshi)).getText().toString());

		// 选两个条件：新建任务、完成任务
		GridView chosen = (GridView) settings.findViewById(R.id.userGridView);
		// Tapping position 0 twice picks two different conditions, because each tapped one leaves
		// the other grid; the 500 ms advance lets pending work run between taps.
		for (int n = 0; n < 2; n++) {
			tap(other, 0);
			AppTestSupport.advance(500);
		}
		DragAdapter chosenAdapter = (DragAdapter) chosen.getAdapter();
		AppTestSupport.waitUntil(() -> chosenAdapter.getChannnelLst().size() == 2);
		assertEquals("新建任务", chosenAdapter.getItem(0).getName());
		// 长按第一个拖到第二个的位置
		chosen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		chosen.layout(0, 0, 720, chosen.getMeasuredHeight());
		// A long press on item 0 starts the drag, and an ACTION_UP just inside child 1 drops it
		// there, so the order becomes 完成任务, 新建任务.
		chosen.getOnItemLongClickListener().onItemLongClick(chosen, chosen.getChildAt(0), 0, 0);
		View target = chosen.getChildAt(1);
		long t = SystemClock.uptimeMillis();
		chosen.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, target.getLeft() + 5, target.getTop() + 5, 0));
		assertEquals("完成任务", chosenAdapter.getItem(0).getName());

		// 人员、部门都未选：保存时服务端答“请选择要查询的人员”
		clickBar(settings.findViewById(R.id.layout_right2));
		// No member or department has been chosen, so the server rejects the save with this toast.
		AppTestSupport.waitUntil(() -> "请选择要查询的人员".equals(ShadowToast.getTextOfLatestToast()));

		// 先选部门，再选两名成员（后选的人员为查看对象）
		settings.findViewById(R.id.zxl_layout_depart).performClick();
		TaskCreateDepartMentActivity depart = AppTestSupport.next(TaskCreateDepartMentActivity.class);
		ListView departs = (ListView) depart.findViewById(R.id.task_model_depart_list);
		AppTestSupport.waitUntil(() -> departs.getAdapter() != null);
		// Finds the department row whose DeptId is 1.
		int row = 0;
		while (!"1".equals(((DeptModel) departs.getAdapter().getItem(row)).getDeptId())) {
			row++;
		}
		departs.getAdapter().getView(row, null, departs).findViewById(R.id.task_depart_checkbox).performClick();
		depart.findViewById(R.id.btn_right).performClick();
		returnResult(settings, depart);
		assertEquals("示例科技", ((TextView) settings.findViewById(R.id.zxl_text_depart)).getText().toString());
		settings.findViewById(R.id.zxl_layout_chengyuan).performClick();
		// Picking members after a department clears the department text, and the names show as
		// 李四、王五 although they were picked in the other order.
		CrmTestSupport.chooseMembers(settings, "王五", "李四");
		assertEquals("李四、王五", ((TextView) settings.findViewById(R.id.zxl_text_people)).getText().toString());
		assertEquals("", ((TextView) settings.findViewById(R.id.zxl_text_depart)).getText().toString());

		clickBar(settings.findViewById(R.id.layout_right2));
		AppTestSupport.waitUntil(() -> !server.store().all("Execution").isEmpty());
		Map<String, Object> exe = server.store().all("Execution").get(0);
		assertEquals("本月任务", exe.get("Name"));
		// Conditions are stored in the dragged order [2, 1], with view type 1 and member ids [2,
		// 3].
		assertEquals("[2, 1]", String.valueOf(exe.get("ConditionIdList")));
		assertEquals("1", exe.get("ViewType"));
		assertEquals("[2, 3]", String.valueOf(exe.get("ViewTypeValueList")));

		ViewGroup reports = (ViewGroup) home.findViewById(R.id.zxl_layout_addall);
		AppTestSupport.waitUntil(() -> reports.getChildCount() == 1);
		reports.getChildAt(0).findViewById(R.id.zxl_layout_addtable).performClick();
		ZXLTaskTableMoreActivity table = AppTestSupport.next(ZXLTaskTableMoreActivity.class);
		// reportModel is set once the table's data arrives, and it is read by reflection.
		AppTestSupport.waitUntil(() -> field(table, "reportModel") != null);
		ExeExecutionReportModel report = field(table, "reportModel");
		assertEquals(Arrays.asList("完成任务", "新建任务"), report.getHeaderNameList());
		// Columns follow the dragged header order, completed tasks first and created tasks second;
		// each row is one member.
		assertEquals("李四", report.getExeColumnList().get(0).getName());
		// 李四负责的两个任务中一个已完成；新建任务按创建人算（张三创建的）
		assertEquals(Arrays.asList(1, 0), report.getExeColumnList().get(0).getCellValueList());
		// 王五自己建了一个任务并已完成
		assertEquals("王五", report.getExeColumnList().get(1).getName());
		// For the second member: one task completed and one task created.
		assertEquals(Arrays.asList(1, 1), report.getExeColumnList().get(1).getCellValueList());

		// The table's btn_right starts GraphicalActivity, which is then built here from that
		// intent, since Robolectric only records the start.
		table.findViewById(R.id.btn_right).performClick();
		Intent chartIntent = shadowOf(table).getNextStartedActivity();
		assertEquals(GraphicalActivity.class.getName(), chartIntent.getComponent().getClassName());
		GraphicalActivity chart = Robolectric.buildActivity(GraphicalActivity.class, chartIntent).setup().get();
		GraphicalView view = (GraphicalView) chart.findViewById(R.id.grip_view);
		assertNotNull(view.getChart());
		// A manual layout and a draw into a 480x320 bitmap run the chart's drawing code; the test
		// passes as long as nothing throws.
		Bitmap bmp = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		view.layout(0, 0, 480, 320);
		view.draw(new Canvas(bmp));
	}

	/** A stored report by members (ids) with condition 1; opened from 执行力 through its table's 设置. */
	private ZXLSettingActivity openStoredSettings(boolean deleteFirst, Object... members) throws Exception {
		// Seeds a report with condition 1 and the given member ids, opens it from the home list
		// and, if deleteFirst, empties the store after the list has loaded, so the table and
		// settings load a report that no longer exists. ShadowToast.reset clears the table's
		// toast, so the caller's wait only sees the settings screen's toast.
		long id = server.store().nextId("Execution", "ExeId");
		Map<String, Object> exeId = new LinkedHashMap<String, Object>();
		exeId.put("Id", id);
		exeId.put("Version", 1L);
		// The id is stored both as a flat ExeId and inside the ExeID map with Version 1.
		server.store().add("Execution", null, "ExeId", id, "ExeID", exeId, "EntId", "10001", "CreatorId", 1L,
				"Name", "成员报表", "ViewMethod", "1", "ViewType", "1", "ViewTypeValueList", Arrays.asList(members),
				"ConditionIdList", Arrays.asList(1L));
		MainActivity main = AppTestSupport.signIn();
		ZXLMainActivity home = openModule(main, "执行力", ZXLMainActivity.class);
		ViewGroup reports = (ViewGroup) home.findViewById(R.id.zxl_layout_addall);
		AppTestSupport.waitUntil(() -> reports.getChildCount() == 1);
		// Deleting after the list has loaded leaves its row to open a report that is gone.
		if (deleteFirst) {
			server.store().all("Execution").clear();
		}
		reports.getChildAt(0).findViewById(R.id.zxl_layout_addtable).performClick();
		ZXLTaskTableMoreActivity table = AppTestSupport.next(ZXLTaskTableMoreActivity.class);
		if (deleteFirst) {
			AppTestSupport.waitUntil(() -> "报表不存在或已被删除".equals(ShadowToast.getTextOfLatestToast()));
			ShadowToast.reset();
		}
		table.findViewById(R.id.zxl_text_setting).performClick();
		return AppTestSupport.next(ZXLSettingActivity.class);
	}

	/** A report whose only member has left the organization still opens its settings with its conditions. */
	@Test
	public void settingsOfReportWhoseMemberLeft() throws Exception {
		// Member id 9 is the only member of this report.
		ZXLSettingActivity settings = openStoredSettings(false, 9L);
		GridView chosen = (GridView) settings.findViewById(R.id.userGridView);
		AppTestSupport.waitUntil(() -> chosen.getAdapter() != null);
		assertEquals("成员报表", ((TextView) settings.findViewById(R.id.zxl_text_name)).getText().toString());
		// The chosen grid holds the stored condition 1.
		assertEquals(1, ((DragAdapter) chosen.getAdapter()).getChannnelLst().size());
	}

	/** Saving the settings of a report deleted meanwhile (its details never load) says so and saves nothing. */
	@Test
	public void savingSettingsOfDeletedReport() throws Exception {
		ZXLSettingActivity settings = openStoredSettings(true, 3L);
		AppTestSupport.waitUntil(() -> "报表不存在或已被删除".equals(ShadowToast.getTextOfLatestToast()));
		settings.findViewById(R.id.zxl_layout_name).performClick();
		returnName(settings, "新名称");
		((TextView) settings.findViewById(R.id.zxl_text_fangshi)).setText("按月查看");
		clickBar(settings.findViewById(R.id.layout_right2));
		// The details never loaded, so the save stops with this toast and nothing is stored.
		assertEquals("加载失败，返回重试", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store().all("Execution").isEmpty());
	}

	/** Rule: the settings need a name and at least one condition. */
	@Test
	public void settingsNeedNameAndCondition() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		ZXLMainActivity home = openModule(main, "执行力", ZXLMainActivity.class);
		home.findViewById(R.id.zxl_add_layout).performClick();
		ZXLSettingActivity settings = AppTestSupport.next(ZXLSettingActivity.class);
		GridView other = (GridView) settings.findViewById(R.id.otherGridView);
		AppTestSupport.waitUntil(() -> other.getAdapter() != null && other.getAdapter().getCount() >= 3);
		// On an empty form the name check fires first.
		clickBar(settings.findViewById(R.id.layout_right2));
		assertEquals("请输入报表名称", ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.zxl_layout_name).performClick();
		returnName(settings, "空报表");
		((TextView) settings.findViewById(R.id.zxl_text_fangshi)).setText("按月查看");
		// 打开选人又退出：仍未选人
		settings.findViewById(R.id.zxl_layout_chengyuan).performClick();
		ChooseMemberNewMainActivity chooser = AppTestSupport.next(ChooseMemberNewMainActivity.class);
		// Backing out of the chooser still returns a result, and that result must leave the
		// members unset.
		chooser.findViewById(R.id.btn_back).performClick();
		returnResult(settings, chooser);
		clickBar(settings.findViewById(R.id.layout_right2));
		assertEquals("请选择要查询的人员", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.zxl_layout_chengyuan).performClick();
		// With a member chosen, the save reaches the check for at least one condition.
		CrmTestSupport.chooseMembers(settings, "王五");
		clickBar(settings.findViewById(R.id.layout_right2));
		assertEquals("请选择至少一个要查询的条件", ShadowToast.getTextOfLatestToast());
		// None of the rejected saves stored a report.
		assertTrue(server.store().all("Execution").isEmpty());
	}
}
