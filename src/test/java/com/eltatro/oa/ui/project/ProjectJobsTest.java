/*
 * Exercises projects from the workbench tile against a StubServer seeded with two members. Helpers
 * place projects straight into the store, open one from the list, switch detail pages, and read
 * private fields by reflection. The tests cover creating a project, the detail pages (tasks,
 * documents, comments, details and members), a rename resent after a refusal, moving a task, drag
 * reordering, and permission limits for participants. The department filter is also checked.
 * Before each test the Prj, PrjDoc, PrjComment and Task tables are emptied.
 */
package com.eltatro.oa.ui.project;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.addTask;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.chooseMember;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.field;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.openModule;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.returnResult;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Projects, from the workbench's 项目 tile against the stand-in: the list, creating one (with a
 * participant and dates), its detail (tasks, documents, comments, members, edited texts) and moving a
 * task into another project.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectJobsTest {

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
		// Each test adds its own projects, tasks, documents and comments, so the tables start
		// empty.
		for (String c : new String[] { "Prj", "PrjDoc", "PrjComment", "Task" }) {
			server.store().all(c).clear();
		}
	}

	/** A project of 张三 (manager) with 李四 taking part, straight into the store. */
	private static Map<String, Object> addProject(String title) {
		long id = server.store().nextId("Prj", "PrjId");
		Map<String, Object> prj = server.store().add("Prj", null, "PrjId", id, "EntId", "10001", "Title", title, "Content", "内容",
				"From", "2026-01-01", "To", "2030-12-31", "Status", 1, "CreatorId", 1, "AccepterId", 1, "ParticipantIds",
				new java.util.ArrayList<Object>(java.util.Arrays.asList("2")), "CreatedTime", "2026-01-01 09:00:00");
		Map<String, Object> pid = new java.util.LinkedHashMap<String, Object>();
		pid.put("Id", id);
		pid.put("Version", 1L);
		prj.put("PrjID", pid);
		return prj;
	}

	/**
	 * Waits for the list to load, clicks the first row showing the title and returns the detail
	 * screen. It fails with AssertionError when no row matches.
	 */
	private static ProjectInfoActivity openProject(MainActivity main, String title) throws Exception {
		ProjectMainListActivity list = openModule(main, "项目", ProjectMainListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.project_list_view);
		AppTestSupport.waitUntil(() -> count(lv) > 0);
		for (int i = 0; i < count(lv); i++) {
			View row = row(lv, i);
			if (hasText(row, title)) {
				row.performClick();
				return AppTestSupport.next(ProjectInfoActivity.class);
			}
		}
		throw new AssertionError("no project " + title);
	}

	private static void page(ProjectInfoActivity info, int i) {
		((ViewPager) info.findViewById(R.id.main_viewpage_task_info)).setCurrentItem(i);
	}

	/**
	 * Reads the detail screen's mViewList by reflection. As the tests use it, index 0 holds tasks,
	 * 1 documents, 2 discussion and 3 details.
	 */
	private static View pageView(ProjectInfoActivity info, int i) throws Exception {
		List<View> pages = field(info, "mViewList");
		return pages.get(i);
	}

	/**
	 * Presses the first button of the latest dialog, which must be a ChooseRemindDialog, then lets
	 * pending work run once.
	 */
	private static void confirmDialog() throws Exception {
		Dialog d = ShadowDialog.getLatestDialog();
		((ChooseRemindDialog) d).dialog_btn_1.performClick();
		AppTestSupport.waitUntil(() -> true);
	}

	/** Clicks a title-bar button (ActionBarRightLayout): its text, or its image when it has no text. */
	static void clickBar(View bar) {
		TextView text = (TextView) bar.findViewById(R.id.btn_right_text);
		(text.getText().length() > 0 ? text : bar.findViewById(R.id.img_right_logo)).performClick();
	}

	/** A new project with a participant and dates appears in the list and opens. */
	@Test
	public void createProject() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		ProjectMainListActivity list = openModule(main, "项目", ProjectMainListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.project_list_view);
		list.findViewById(R.id.bar_add_btn).performClick();
		ProjectCreateActivity create = AppTestSupport.next(ProjectCreateActivity.class);

		((EditText) create.findViewById(R.id.project_create_et_title)).setText("新官网上线");
		((EditText) create.findViewById(R.id.project_create_et_content)).setText("三月底前上线");
		create.findViewById(R.id.project_create_tv_part).performClick();
		ChooseMemberActivity chooser = AppTestSupport.next(ChooseMemberActivity.class);
		chooseMember((ListView) chooser.findViewById(R.id.depart_lv_choose_member), "李四");
		chooser.findViewById(R.id.btn_right).performClick();
		returnResult(create, chooser);
		assertEquals("李四", ((TextView) create.findViewById(R.id.project_create_tv_part)).getText().toString());
		((TextView) create.findViewById(R.id.project_create_tv_begindate)).setText("2026-03-01");
		((TextView) create.findViewById(R.id.project_create_tv_enddate)).setText("2026-03-31");
		create.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> create.isFinishing());

		List<Map<String, Object>> prjs = server.store().find("Prj", "Title", "新官网上线");
		assertEquals(1, prjs.size());
		// The creator becomes the accepter (user 1), and the chosen participant is stored as the
		// list [2].
		assertEquals("1", String.valueOf(prjs.get(0).get("AccepterId")));
		assertEquals("[2]", String.valueOf(prjs.get(0).get("ParticipantIds")));
		assertEquals("2026-03-31", prjs.get(0).get("To"));

		AppTestSupport.waitUntil(() -> count(lv) == 1);
		row(lv, 0).performClick();
		ProjectInfoActivity info = AppTestSupport.next(ProjectInfoActivity.class);
		// ops is set after the detail data loads, so both it and the title are polled.
		AppTestSupport.waitUntil(() -> field(info, "ops") != null && "新官网上线".equals(((TextView) info.findViewById(R.id.title_name)).getText().toString()));
	}

	/** Rule: a project needs a title; the stand-in refuses an end date before the start. */
	@Test
	public void createNeedsTitleAndOrderedDates() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		ProjectMainListActivity list = openModule(main, "项目", ProjectMainListActivity.class);
		list.findViewById(R.id.bar_add_btn).performClick();
		ProjectCreateActivity create = AppTestSupport.next(ProjectCreateActivity.class);
		((TextView) create.findViewById(R.id.project_create_tv_enddate)).setText("2030-01-01");
		create.findViewById(R.id.btn_right).performClick();
		assertEquals("请填写项目名称", ShadowToast.getTextOfLatestToast());

		((EditText) create.findViewById(R.id.project_create_et_title)).setText("倒排的项目");
		((TextView) create.findViewById(R.id.project_create_tv_begindate)).setText("2030-02-01");
		create.findViewById(R.id.btn_right).performClick();
		assertEquals("结束日期不能早于开始日期", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.store().all("Prj").size());
	}

	/** The detail's tasks (finish one), comments, documents, members and edited name. */
	@Test
	public void detailTasksCommentsDocumentsMembersAndName() throws Exception {
		Map<String, Object> prj = addProject("办公室搬迁");
		// The task is tied to the project by setting PrjId as a string on the map returned by
		// addTask.
		addTask(server, "打包档案", 1, 1, "4").put("PrjId", String.valueOf(prj.get("PrjId")));
		server.store().add("PrjDoc", null, "DocId", 1, "Id", java.util.Collections.singletonMap("Id", 1), "PrjId", prj.get("PrjId"),
				"EntId", "10001", "FileType", "4", "AliasFileName", "清单.xls", "FilePath", "http://files.example/a", "FileLength", "10",
				"Description", "搬迁清单", "UpdatedTime", "2026-01-02 10:00:00");
		MainActivity main = AppTestSupport.signIn();
		ProjectInfoActivity info = openProject(main, "办公室搬迁");

		// 任务：勾选完成
		ListView tasks = (ListView) pageView(info, 0).findViewById(R.id.project_info_task_listview);
		AppTestSupport.waitUntil(() -> count(tasks) == 1);
		// row() builds a view from the adapter, whereas shownRow is waited for so the click
		// reaches a row the list has actually laid out.
		AppTestSupport.waitUntil(() -> TaskTestSupport.shownRow(tasks, 0) != null);
		View choice = TaskTestSupport.shownRow(tasks, 0).findViewById(R.id.project_rly_choice);
		assertTrue(choice.isShown());
		choice.performClick();
		// Completion is judged only from the stored task, by its Status becoming "8".
		AppTestSupport.waitUntil(() -> "8".equals(server.store().first("Task", "Content", "打包档案").get("Status")));

		// 文档：列表，长按删除
		page(info, 1);
		ListView docs = (ListView) pageView(info, 1).findViewById(R.id.project_info_documents_listview);
		AppTestSupport.waitUntil(() -> count(docs) == 1);
		row(docs, 0).performLongClick();
		// The long press opens a popup held in a private field, which is read by reflection to
		// reach its delete button.
		PopupWindow docPopup = field(info, "popup_oper_more_three");
		docPopup.getContentView().findViewById(R.id.project_doc_btn_del).performClick();
		AppTestSupport.waitUntil(() -> server.store().all("PrjDoc").isEmpty());

		// 讨论：发表评论
		page(info, 2);
		View discuss = pageView(info, 2);
		// the page loads its comments first (a refresh asked for while that runs is dropped)
		AppTestSupport.waitUntil(() -> !(Boolean) field(info, "isOnRuning_three"));
		((EditText) discuss.findViewById(R.id.comm_et_info_edit)).setText("周五前打包完");
		assertTrue(discuss.findViewById(R.id.comm_iv_btn_send).isShown());
		discuss.findViewById(R.id.comm_iv_btn_send).performClick();
		AppTestSupport.waitUntil(() -> server.store().all("PrjComment").size() == 1);
		ListView comments = (ListView) discuss.findViewById(R.id.comment_pullListView);
		AppTestSupport.waitUntil(() -> count(comments) == 1);

		// 详情：编辑名称
		page(info, 3);
		AppTestSupport.waitUntil(() -> "办公室搬迁".equals(((TextView) pageView(info, 3).findViewById(R.id.project_et_name)).getText().toString()));
		// Switches the detail page into editing mode; the later member step still relies on this
		// mode.
		info.findViewById(R.id.btn_right).performClick();
		pageView(info, 3).findViewById(R.id.app_lly_projectname_control).performClick();
		ProjectInfoEditTxtActivity edit = AppTestSupport.next(ProjectInfoEditTxtActivity.class);
		((EditText) edit.findViewById(R.id.task_info_project_edit)).setText("新办公室搬迁");
		clickBar(edit.findViewById(R.id.layout_right2));
		AppTestSupport.waitUntil(() -> "新办公室搬迁".equals(server.store().first("Prj", "PrjId", prj.get("PrjId")).get("Title")));

		// 成员：移除李四（仍在编辑状态）
		pageView(info, 3).findViewById(R.id.project_lly_part).performClick();
		PorjectEditMemberActivity members = AppTestSupport.next(PorjectEditMemberActivity.class);
		ListView ml = (ListView) members.findViewById(R.id.project_member_listview);
		// Only the participant is listed, the manager is not, so removing that one row empties the
		// list.
		assertEquals(1, count(ml));
		row(ml, 0).findViewById(R.id.project_member_del).performClick();
		confirmDialog();
		AppTestSupport.waitUntil(() -> count(ml) == 0);
		// The stored participant list must end up empty.
		assertEquals("[]", String.valueOf(server.store().first("Prj", "PrjId", prj.get("PrjId")).get("ParticipantIds")));
	}

	/** Rule: a rename the stand-in refused is sent again, with the same text, once it is allowed. */
	@Test
	public void refusedRenameIsSentAgain() throws Exception {
		Map<String, Object> prj = addProject("季度盘点");
		MainActivity main = AppTestSupport.signIn();
		ProjectInfoActivity info = openProject(main, "季度盘点");
		page(info, 3);
		AppTestSupport.waitUntil(() -> "季度盘点".equals(((TextView) pageView(info, 3).findViewById(R.id.project_et_name)).getText().toString()));
		info.findViewById(R.id.btn_right).performClick();
		pageView(info, 3).findViewById(R.id.app_lly_projectname_control).performClick();
		ProjectInfoEditTxtActivity edit = AppTestSupport.next(ProjectInfoEditTxtActivity.class);
		((EditText) edit.findViewById(R.id.task_info_project_edit)).setText("年度盘点");
		prj.put("Status", 4); // finished meanwhile: edits are refused
		clickBar(edit.findViewById(R.id.layout_right2));
		AppTestSupport.waitUntil(() -> "您没有该操作的权限".equals(ShadowToast.getTextOfLatestToast()));
		prj.put("Status", 1); // open again
		clickBar(edit.findViewById(R.id.layout_right2));
		// The wait ends on either the new title or the unchanged-content toast, so a resend that
		// is skipped fails fast in the assertion below.
		AppTestSupport.waitUntil(() -> "年度盘点".equals(prj.get("Title")) || "内容未做修改".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("年度盘点", prj.get("Title"));
	}

	/** A task is moved from one project into another (long press, 转移到其他项目). */
	@Test
	public void moveTaskIntoAnotherProject() throws Exception {
		Map<String, Object> from = addProject("旧项目");
		Map<String, Object> to = addProject("新项目");
		addTask(server, "迁移数据", 1, 1, "4").put("PrjId", String.valueOf(from.get("PrjId")));
		MainActivity main = AppTestSupport.signIn();
		ProjectInfoActivity info = openProject(main, "旧项目");
		ListView tasks = (ListView) pageView(info, 0).findViewById(R.id.project_info_task_listview);
		AppTestSupport.waitUntil(() -> count(tasks) == 1);
		// The long press must land on item_rly to open the task popup.
		row(tasks, 0).findViewById(R.id.item_rly).performLongClick();
		PopupWindow popup = field(info, "popup_oper_more_task");
		popup.getContentView().findViewById(R.id.project_btn_move_other).performClick();
		ProjectListActivity choose = AppTestSupport.next(ProjectListActivity.class);
		ListView lv = (ListView) choose.findViewById(R.id.project_list);
		// The chooser lists only the other project, not the one the task already belongs to.
		AppTestSupport.waitUntil(() -> count(lv) == 1);
		assertTrue(hasText(row(lv, 0), "新项目"));
		row(lv, 0).performClick();
		// Both PrjId values are compared as strings, because the task stores it as text.
		AppTestSupport.waitUntil(() -> String.valueOf(to.get("PrjId")).equals(String.valueOf(server.store().first("Task", "Content", "迁移数据").get("PrjId"))));
	}

	/** A task dragged (long press) up onto the first task's row moves to the top. */
	@Test
	public void dragTaskUpToTheTop() throws Exception {
		Map<String, Object> prj = addProject("排序");
		for (String content : new String[] { "第一项", "第二项", "第三项" }) {
			addTask(server, content, 1, 1, "4").put("PrjId", String.valueOf(prj.get("PrjId")));
		}
		MainActivity main = AppTestSupport.signIn();
		ProjectInfoActivity info = openProject(main, "排序");
		ListView tasks = (ListView) pageView(info, 0).findViewById(R.id.project_info_task_listview);
		AppTestSupport.waitUntil(() -> count(tasks) == 3 && TaskTestSupport.shownRow(tasks, 2) != null);
		assertTrue(hasText(TaskTestSupport.shownRow(tasks, 0), "第一项"));
		View first = TaskTestSupport.shownRow(tasks, 0), third = TaskTestSupport.shownRow(tasks, 2);
		// The gesture starts at the middle of the third row and ends at the middle of the first,
		// at the first row's horizontal centre.
		float x = first.getWidth() / 2f, y = third.getTop() + third.getHeight() / 2f, top = first.getTop() + first.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		tasks.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the long press starts the drag
		for (int i = 1; i <= 4; i++) {
			// Four moves each cover a quarter of the distance, timed 1050 to 1200 ms after the
			// press; for example, i = 2 lands halfway between the two rows.
			tasks.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + 50 * i, MotionEvent.ACTION_MOVE, x, y + (top - y) * i / 4, 0));
		}
		// Releasing over the first row's middle drops the task there, and the third task must then
		// be shown first.
		tasks.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, top, 0));
		AppTestSupport.waitUntil(() -> hasText(TaskTestSupport.shownRow(tasks, 0), "第三项"));
	}

	/** Rule: a participant may not finish or shelve the project (the stand-in refuses). */
	@Test
	public void participantCannotFinishProject() throws Exception {
		Map<String, Object> prj = addProject("别人的项目");
		// Member 2 becomes creator and accepter, leaving the signed-in user only as participant
		// "1".
		prj.put("CreatorId", 2);
		prj.put("AccepterId", 2);
		prj.put("ParticipantIds", new java.util.ArrayList<Object>(java.util.Arrays.asList("1")));
		MainActivity main = AppTestSupport.signIn();
		ProjectInfoActivity info = openProject(main, "别人的项目");
		AppTestSupport.waitUntil(() -> field(info, "ops") != null);
		// The operations menu stays hidden for a participant, so the test calls http_Op(4)
		// directly instead.
		assertEquals(View.GONE, info.findViewById(R.id.bar_search_down).getVisibility());
		info.http_Op(4);
		AppTestSupport.waitUntil(() -> "您没有该操作的权限".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the stored Status must still be "1".
		assertEquals("1", String.valueOf(server.store().first("Prj", "PrjId", prj.get("PrjId")).get("Status")));
	}

	/** The department filter's first row, the organization (DeptId "0"), lists the projects of every member. */
	@Test
	public void organizationRowOfTheDepartmentFilter() throws Exception {
		Map<String, Object> prj = addProject("王五的项目");
		// The project belongs to user 3 and has no participants, so only the organization-wide
		// filter can show it to the signed-in user.
		prj.put("CreatorId", 3);
		prj.put("AccepterId", 3);
		prj.put("ParticipantIds", new java.util.ArrayList<Object>());
		MainActivity main = AppTestSupport.signIn();
		ProjectMainListActivity list = openModule(main, "项目", ProjectMainListActivity.class);
		View more = list.findViewById(R.id.bar_more_btn);
		// The more button is clicked only after isManager is set.
		AppTestSupport.waitUntil(() -> list.isManager);
		more.performClick();
		PopupWindow popup = field(list, "popup_oper_more");
		popup.getContentView().findViewById(R.id.project_btn_dept).performClick();
		com.eltatro.oa.ui.choose.ChooseDeptActivity chooser = AppTestSupport.next(com.eltatro.oa.ui.choose.ChooseDeptActivity.class);
		ListView depts = (ListView) chooser.findViewById(R.id.task_lv_dept);
		AppTestSupport.waitUntil(() -> count(depts) > 0);
		// The first department item must be the organization, whose DeptId is "0".
		assertEquals("0", ((com.eltatro.oa.util.doman.DeptModel) TaskTestSupport.adapter(depts).getItem(0)).getDeptId());
		TaskTestSupport.clickable(row(depts, 0)).performClick();
		AppTestSupport.waitUntil(() -> chooser.isFinishing());
		// The chosen department is handed back to the list, which must then show the other
		// member's project as its only row.
		returnResult(list, chooser);
		ListView lv = (ListView) list.findViewById(R.id.project_list_view);
		AppTestSupport.waitUntil(() -> count(lv) == 1 && hasText(row(lv, 0), "王五的项目"));
	}
}
