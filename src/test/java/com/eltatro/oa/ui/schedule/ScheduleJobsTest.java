/*
 * Tests the daily-records screen, ScheduleMainAcitivity, reached through the Today tab's 更多
 * button, against a StubServer started with TaskTestSupport.MEMBERS. Before each test, reset
 * clears records, summaries, comments and tasks. Each test then seeds what it needs, drives
 * buttons and popups, and either hands child screens' results back with returnResult or fakes
 * chooser results with receiveResult. waitUntil polls until the server store or the list adapters
 * show the change, and reflection helpers such as field reach adapters and popups the screen keeps
 * private. The tests cover the user's own day, the week view, other members' and departments'
 * views, and the rules that refuse empty or past records.
 */
package com.eltatro.oa.ui.schedule;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.addTask;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.field;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.returnResult;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.choose.ChooseDeptActivity;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.schedule.expandAdapter.DeptDayExpAdapter;
import com.eltatro.oa.ui.schedule.expandAdapter.DeptWeekRecordListExpandAdapter2;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Daily records (ScheduleMainAcitivity, opened from the Today tab) against the stand-in: add a
 * record, edit it, the day's summary, its state, comments; the week view; my jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

	/**
	 * Shared by every test. Only the four collections listed in reset are cleared between tests.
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

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		// Any collection not in this array keeps its data between tests.
		for (String c : new String[] { "Record", "RecordSummary", "RecordComment", "Task" }) {
			server.store().all(c).clear();
		}
	}

	/**
	 * Uses the default locale and the same pattern as the stored ScheduleDate values, so the two
	 * compare equal as strings.
	 */
	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** From the main screen's Today tab, 更多 opens the daily records. */
	static ScheduleMainAcitivity openRecords() throws Exception {
		// Waits for the 更多 button to exist before tapping it, then waits until the screen's
		// mAdapter_forUserDay field is set before returning the screen.
		MainActivity main = AppTestSupport.signIn();
		main.findViewById(R.id.rb_main_today).performClick();
		AppTestSupport.waitUntil(() -> main.findViewById(R.id.today_more_bt) != null);
		main.findViewById(R.id.today_more_bt).performClick();
		ScheduleMainAcitivity records = AppTestSupport.next(ScheduleMainAcitivity.class);
		AppTestSupport.waitUntil(() -> field(records, "mAdapter_forUserDay") != null);
		return records;
	}

	/** Long-presses a list row made by the adapter (given a parent, as rows in a list have). */
	static void longClick(View row) {
		// The throwaway FrameLayout only gives the row a parent. A row that already had one would
		// make addView throw.
		new android.widget.FrameLayout(row.getContext()).addView(row);
		row.performLongClick();
	}

	/** Add a record, edit it, finish it, write the summary and comment on the day. */
	@Test
	public void addEditFinishSummaryComment() throws Exception {
		ScheduleMainAcitivity records = openRecords();
		ListView list = (ListView) records.findViewById(R.id.listView1);
		((EditText) records.findViewById(R.id.chat_msg_et)).setText("准备周会材料");
		records.findViewById(R.id.chat_send_btn).performClick();
		// Sending creates exactly one record, dated today.
		AppTestSupport.waitUntil(() -> server.store().all("Record").size() == 1);
		Map<String, Object> rec = server.store().all("Record").get(0);
		assertEquals(today(), rec.get("ScheduleDate"));
		// Three rows: the new record at position 0, with rows 1 and 2 carrying the summary and
		// comment links used below.
		AppTestSupport.waitUntil(() -> count(list) == 3);
		assertTrue(hasText(row(list, 0), "准备周会材料"));

		// 长按编辑
		longClick(row(list, 0));
		// The edit popup is read from the adapter's private popup_oper_top field.
		PopupWindow popup = field(list.getAdapter(), "popup_oper_top");
		popup.getContentView().findViewById(R.id.check_by_edit).performClick();
		ScheduleEditRecordActivity edit = AppTestSupport.next(ScheduleEditRecordActivity.class);
		((EditText) edit.findViewById(R.id.tv_rizhi_content)).setText("准备周会材料和报表");
		edit.findViewById(R.id.btn_right).performClick();
		// rec is read again on each poll, so the wait passes once the server has written the new
		// content into that map and the edit screen has finished.
		AppTestSupport.waitUntil(() -> "准备周会材料和报表".equals(rec.get("Content")) && edit.isFinishing());
		// Hands the edit screen's result back to the records screen, which then shows the new
		// text.
		returnResult(records, edit);

		// 完成
		AppTestSupport.waitUntil(() -> hasText(row(list, 0), "准备周会材料和报表"));
		row(list, 0).findViewById(R.id.linear_check).performClick();
		// String.valueOf lets the check pass whether Status is stored as a number or a string.
		AppTestSupport.waitUntil(() -> "2".equals(String.valueOf(rec.get("Status"))));

		// 小结
		AppTestSupport.waitUntil(() -> TaskTestSupport.shownRow(list, 1) != null);
		// Row 1 holds the 小结 link. Its visibility is asserted before the tap, since it is shown
		// only on that row.
		View xiaojie = TaskTestSupport.shownRow(list, 1).findViewById(R.id.tv_xiaojie);
		assertTrue(xiaojie.isShown());
		xiaojie.performClick();
		ScheduleEditXiaoJieActivity summary = AppTestSupport.next(ScheduleEditXiaoJieActivity.class);
		((EditText) summary.findViewById(R.id.edit_xiaojie)).setText("今天效率不错");
		summary.findViewById(R.id.btn_right).performClick();
		// The wait requires both one stored summary and the summary screen finishing.
		AppTestSupport.waitUntil(() -> server.store().all("RecordSummary").size() == 1 && summary.isFinishing());
		assertEquals("今天效率不错", server.store().all("RecordSummary").get(0).get("Content"));
		returnResult(records, summary);

		// 评论
		AppTestSupport.waitUntil(() -> count(list) == 3);
		list.setSelection(2); // scrolled into view: the summary row may fill the short list
		AppTestSupport.waitUntil(() -> TaskTestSupport.shownRow(list, 2) != null);
		View pinglun = TaskTestSupport.shownRow(list, 2).findViewById(R.id.tv_pinglun);
		assertTrue(pinglun.isShown());
		pinglun.performClick();
		SchedulePingLunListActivity comments = AppTestSupport.next(SchedulePingLunListActivity.class);
		((EditText) comments.findViewById(R.id.comm_et_info_edit)).setText("加油");
		assertTrue(comments.findViewById(R.id.comm_iv_btn_send).isShown());
		comments.findViewById(R.id.comm_iv_btn_send).performClick();
		AppTestSupport.waitUntil(() -> server.store().all("RecordComment").size() == 1);
		// The comments list must show exactly the one comment just sent.
		ListView cl = (ListView) comments.findViewById(R.id.comment_pullListView);
		AppTestSupport.waitUntil(() -> count(cl) == 1);
	}

	/** The week view and adding my open tasks to the day as records (我的工作). */
	@Test
	public void weekViewAndMyJobs() throws Exception {
		// Seeds one open task, which appears as the only row of 我的工作.
		addTask(server, "审核合同", 2, 1, "4");
		ScheduleMainAcitivity records = openRecords();
		records.findViewById(R.id.tv_schedule_addmywork).performClick();
		ScheduleMyObjActivity jobs = AppTestSupport.next(ScheduleMyObjActivity.class);
		ListView jl = (ListView) jobs.findViewById(R.id.myjobListView);
		AppTestSupport.waitUntil(() -> count(jl) == 1);
		// pulled again, the list is loaded anew, not added to
		addTask(server, "整理报表", 2, 1, "4");
		((com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView) jl).startRefresh();
		AppTestSupport.waitUntil(() -> count(jl) >= 2);
		assertEquals(2, count(jl));
		assertTrue(hasText(row(jl, 0), "审核合同"));
		// Selecting the first task and confirming turns it into a record with FromSourceType
		// "TM_Task" and the task's content.
		TaskTestSupport.clickable(row(jl, 0)).performClick();
		jobs.findViewById(R.id.btn_right).performClick();
		returnResult(records, jobs);
		AppTestSupport.waitUntil(() -> server.store().all("Record").size() == 1);
		Map<String, Object> rec = server.store().all("Record").get(0);
		assertEquals("TM_Task", rec.get("FromSourceType"));
		assertEquals("审核合同", rec.get("Content"));
		ListView day = (ListView) records.findViewById(R.id.listView1);
		// Three rows again: the new record plus the two link rows.
		AppTestSupport.waitUntil(() -> count(day) == 3);

		// Switches to the week view. The week header must mention 本周.
		records.findViewById(R.id.tv_change_dayorweek).performClick();
		ExpandableListView week = (ExpandableListView) records.findViewById(R.id.expandableView1);
		AppTestSupport.waitUntil(() -> week.getVisibility() == View.VISIBLE && week.getExpandableListAdapter() != null
				&& week.getExpandableListAdapter().getGroupCount() > 0);
		assertTrue(((TextView) records.findViewById(R.id.schedule_week_check2)).getText().toString().contains("本周"));
	}


	/** A colleague's day (the member chooser returns 李四), then the department's day and week. */
	@Test
	public void memberAndDepartmentViews() throws Exception {
		// Two other members' records for today: 李四's with Status 1 and 王五's with Status 2.
		server.store().add("Record", "Id", "EntId", "10001", "EntUserId", 2, "Type", 1, "Content", "李四拜访客户", "ScheduleDate", today(),
				"Status", 1);
		server.store().add("Record", "Id", "EntId", "10001", "EntUserId", 3, "Type", 1, "Content", "王五整理报价", "ScheduleDate", today(),
				"Status", 2);
		ScheduleMainAcitivity records = openRecords();
		View more = records.findViewById(R.id.btn_right);
		AppTestSupport.waitUntil(() -> more.getVisibility() == View.VISIBLE);

		// 成员日程
		more.performClick();
		// The top popup is read from the private viewChatPop_top field. The same view is reused
		// for the department entry below.
		View pop = field(records, "viewChatPop_top");
		pop.findViewById(R.id.check_by_memeberrizhi).performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(records).getNextStartedActivityForResult();
		assertEquals(ChooseMemberActivity.class.getName(), chooser.intent.getComponent().getClassName());
		UserModel lisi = new UserModel();
		lisi.setId("2");
		lisi.setName("李四");
		Intent chosen = new Intent();
		chosen.putExtra("friendModel", lisi);
		// The fake chooser result carries a UserModel with id 2 under "friendModel". The screen
		// then loads 李四's day and titles it 李四的日程.
		shadowOf(records).receiveResult(chooser.intent, Activity.RESULT_OK, chosen);
		ListView day = (ListView) records.findViewById(R.id.listView1);
		AppTestSupport.waitUntil(() -> count(day) > 0 && hasText(row(day, 0), "李四拜访客户"));
		assertEquals("李四的日程", ((TextView) records.findViewById(R.id.title_name)).getText().toString());

		// 部门日程：每个成员一组
		more.performClick();
		pop.findViewById(R.id.check_by_deptrizhi).performClick();
		chooser = shadowOf(records).getNextStartedActivityForResult();
		assertEquals(ChooseDeptActivity.class.getName(), chooser.intent.getComponent().getClassName());
		DeptModel dept = new DeptModel();
		dept.setDeptId("1");
		dept.setDeptName("研发部");
		chosen = new Intent();
		chosen.putExtra("deptModel", dept);
		// The fake result carries a DeptModel with id 1 under "deptModel". The day view then
		// switches to a DeptDayExpAdapter with at least two groups.
		shadowOf(records).receiveResult(chooser.intent, Activity.RESULT_OK, chosen);
		ExpandableListView groups = (ExpandableListView) records.findViewById(R.id.expandableView1);
		AppTestSupport.waitUntil(() -> groups.getExpandableListAdapter() instanceof DeptDayExpAdapter
				&& groups.getExpandableListAdapter().getGroupCount() >= 2);
		ExpandableListAdapter dd = groups.getExpandableListAdapter();
		assertTrue(childText(groups, dd, "李四拜访客户"));
		assertTrue(childText(groups, dd, "王五整理报价"));

		// 部门的周视图
		records.findViewById(R.id.tv_change_dayorweek).performClick();
		AppTestSupport.waitUntil(() -> groups.getExpandableListAdapter() instanceof DeptWeekRecordListExpandAdapter2
				&& groups.getExpandableListAdapter().getGroupCount() >= 2);
	}

	/** Rule: another member's day, opened from a message ("id,date"), offers no send bar. */
	@Test
	public void anotherMembersDayFromAMessage() throws Exception {
		server.store().add("Record", "Id", "EntId", "10001", "EntUserId", 2, "Type", 1, "Content", "李四拜访客户", "ScheduleDate", today(),
				"Status", 1);
		AppTestSupport.signIn();
		// The extra takes the form "memberId,date", here member 2 and today.
		// buildActivity(...).setup() creates, starts and resumes the screen without going through
		// the Today tab.
		Intent open = new Intent().putExtra("scheduleId", "2," + today());
		ScheduleMainAcitivity records = org.robolectric.Robolectric.buildActivity(ScheduleMainAcitivity.class, open).setup().get();
		ListView day = (ListView) records.findViewById(R.id.listView1);
		AppTestSupport.waitUntil(() -> count(day) > 0 && hasText(row(day, 0), "李四拜访客户"));
		// Viewing another member's day hides the bottom send bar.
		assertEquals(View.GONE, records.findViewById(R.id.schedule_bottom_layout).getVisibility());
	}

	/** The department chooser's first row, the organization (DeptId "0"), shows every member's day and week. */
	@Test
	public void organizationRowOfTheDepartmentChooser() throws Exception {
		server.store().add("Record", "Id", "EntId", "10001", "EntUserId", 3, "Type", 1, "Content", "王五盘点库存", "ScheduleDate", today(),
				"Status", 1);
		ScheduleMainAcitivity records = openRecords();
		View more = records.findViewById(R.id.btn_right);
		AppTestSupport.waitUntil(() -> more.getVisibility() == View.VISIBLE);
		more.performClick();
		View pop = field(records, "viewChatPop_top");
		pop.findViewById(R.id.check_by_deptrizhi).performClick();
		ChooseDeptActivity chooser = AppTestSupport.next(ChooseDeptActivity.class);
		ListView depts = (ListView) chooser.findViewById(R.id.task_lv_dept);
		AppTestSupport.waitUntil(() -> count(depts) > 0);
		// The chooser's first row must be the organization, with DeptId "0".
		assertEquals("0", ((DeptModel) TaskTestSupport.adapter(depts).getItem(0)).getDeptId());
		TaskTestSupport.clickable(row(depts, 0)).performClick();
		AppTestSupport.waitUntil(() -> chooser.isFinishing());
		returnResult(records, chooser);
		ExpandableListView groups = (ExpandableListView) records.findViewById(R.id.expandableView1);
		// Choosing the organization gives exactly three groups, in both the day and the week view.
		AppTestSupport.waitUntil(() -> groups.getExpandableListAdapter() instanceof DeptDayExpAdapter
				&& groups.getExpandableListAdapter().getGroupCount() == 3);
		assertTrue(childText(groups, groups.getExpandableListAdapter(), "王五盘点库存"));
		records.findViewById(R.id.tv_change_dayorweek).performClick();
		AppTestSupport.waitUntil(() -> groups.getExpandableListAdapter() instanceof DeptWeekRecordListExpandAdapter2
				&& groups.getExpandableListAdapter().getGroupCount() == 3);
	}

	/** Whether some child row of the expandable list shows the text. */
	private static boolean childText(ExpandableListView list, ExpandableListAdapter a, String text) {
		// Checks each group's header view, then each of its children. isLastChild is true only for
		// the group's final child, and views are built without a convertView.
		for (int g = 0; g < a.getGroupCount(); g++) {
			if (hasText(a.getGroupView(g, true, null, list), text)) {
				return true;
			}
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				if (hasText(a.getChildView(g, c, c == a.getChildrenCount(g) - 1, null, list), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Rule: an empty record is not sent; a record emptied in its edit screen is deleted (Op 8); a record of a past day cannot be edited (refused). */
	@Test
	public void emptyRecordAndPastRecordRefused() throws Exception {
		// old has a fixed past ScheduleDate, so it is not on today's list. emptied is today's
		// record, which is cleared below.
		Map<String, Object> old = server.store().add("Record", "Id", "EntId", "10001", "EntUserId", 1, "Type", 1, "Content", "旧的",
				"ScheduleDate", "2020-01-01", "Status", 1);
		Map<String, Object> emptied = server.store().add("Record", "Id", "EntId", "10001", "EntUserId", 1, "Type", 1, "Content", "作废的",
				"ScheduleDate", today(), "Status", 1);
		ScheduleMainAcitivity records = openRecords();
		// Tapping send with an empty input must not create a record. waitUntil(() -> true) gives
		// pending work one chance to run before the count is checked.
		records.findViewById(R.id.chat_send_btn).performClick();
		AppTestSupport.waitUntil(() -> true);
		assertTrue(server.store().all("Record").size() == 2);

		ListView list = (ListView) records.findViewById(R.id.listView1);
		// Row 0 is today's record 作废的, since the past record is not shown.
		AppTestSupport.waitUntil(() -> count(list) == 3 && hasText(row(list, 0), "作废的"));
		longClick(row(list, 0));
		PopupWindow popup = field(list.getAdapter(), "popup_oper_top");
		popup.getContentView().findViewById(R.id.check_by_edit).performClick();
		ScheduleEditRecordActivity edit = AppTestSupport.next(ScheduleEditRecordActivity.class);
		((EditText) edit.findViewById(R.id.tv_rizhi_content)).setText("");
		edit.findViewById(R.id.btn_right).performClick();
		// contains compares maps by equality, so this wait passes once the server has deleted the
		// emptied record.
		AppTestSupport.waitUntil(() -> !server.store().all("Record").contains(emptied) && edit.isFinishing());

		// The past record cannot be reached from today's list, so the edit request is sent
		// directly with the screen's own httpHandler. The server refuses it with a toast and
		// leaves the content as 旧的.
		com.eltatro.oa.ui.schedule.util.HttpAllRequst.http_edit_record(String.valueOf(old.get("Id")), "", "改过去的", field(records, "httpHandler"));
		AppTestSupport.waitUntil(() -> "已过期的日程不能修改".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("旧的", old.get("Content"));
	}
}
