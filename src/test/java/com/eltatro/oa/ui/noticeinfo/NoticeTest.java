/*
 * Publishes a notice to a department from the workbench tile, then checks the paged list, the
 * detail page, comments, the read list and editing. startCreate waits until the list screen
 * reports manager rights before it clicks add. The server store is cleared of notices and comments
 * before each test, so counts start from zero. A second test shows that a notice without a title
 * is refused on the screen.
 */
package com.eltatro.oa.ui.noticeinfo;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.openModule;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.returnResult;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.choose.ChooseDeptActivity;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.stub.server.StubServer;

import org.junit.After;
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
 * Publish a notice to a department, see it in the paged list, open it (detail, comment, read
 * list) and edit it, from the workbench's 公告 tile.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	/**
	 * Shared across the class and seeded with TaskTestSupport.MEMBERS, which also supplies the
	 * readers the read list counts.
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
		server.store().all("Notice").clear();
		server.store().all("NoticeComment").clear();
	}

	/**
	 * isManager is set after the list screen loads, so the test polls for it before clicking the
	 * add button.
	 */
	private NoticeCreateActivity startCreate(NoticeListActivity list) throws Exception {
		AppTestSupport.waitUntil(() -> list.isManager);
		list.findViewById(R.id.bar_add_btn).performClick();
		return AppTestSupport.next(NoticeCreateActivity.class);
	}

	@Test
	public void publishOpenCommentAndEdit() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		NoticeListActivity list = openModule(main, "公告", NoticeListActivity.class);
		NoticeCreateActivity create = startCreate(list);
		((EditText) create.findViewById(R.id.create_et_title)).setText("放假通知");
		((EditText) create.findViewById(R.id.create_et_content)).setText("五一放假三天");
		create.findViewById(R.id.choose_rly_dept).performClick();
		ChooseDeptActivity depts = AppTestSupport.next(ChooseDeptActivity.class);
		ListView deptList = (ListView) depts.findViewById(R.id.task_lv_dept);
		AppTestSupport.waitUntil(() -> count(deptList) > 0);
		// Picks the first department row; the test then expects the create screen's department
		// field to show the organization's name.
		row(deptList, 0).performClick();
		returnResult(create, depts);
		assertEquals("示例科技", ((TextView) create.findViewById(R.id.choose_tv_dept)).getText().toString());
		create.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> create.isFinishing());
		// find returns every notice with this title; exactly one proves the save was sent once.
		List<Map<String, Object>> notices = server.store().find("Notice", "Title", "放假通知");
		assertEquals(1, notices.size());

		// the list (a new page of 6 after 5 older notices)
		for (int i = 0; i < 6; i++) {
			// Seeds six older notices with NoticeId and composite ID from 100 to 105, differing
			// only in day of creation, so they sort before or after the new one by time.
			server.store().add("Notice", null, "NoticeId", 100 + i, "ID", idOf(100 + i), "EntId", "10001", "Title", "旧公告" + i,
					"Content", "内容", "AuthorId", 1, "Author", TaskTestSupport.user(1, "张三"), "CreateTime",
					"2025-01-0" + (i + 1) + " 09:00:00", "DeptId", "1", "DeptName", "示例科技", "AttachFiles",
					new java.util.ArrayList<Object>(), "ReadBy", new java.util.ArrayList<Object>());
		}
		NoticeListActivity list2 = openModule(main, "公告", NoticeListActivity.class);
		ListView notices2 = (ListView) list2.findViewById(R.id.task_lv_notice);
		// Seven notices exist (one new and six seeded). The first page shows 6, and loadMore must
		// fetch the remaining one, giving 7.
		AppTestSupport.waitUntil(() -> count(notices2) == 6);
		TaskTestSupport.loadMore(notices2);
		AppTestSupport.waitUntil(() -> count(notices2) == 7);

		// open the newest one
		assertTrue(hasText(row(notices2, 0), "旧公告5") || hasText(row(notices2, 0), "放假通知"));
		// After the loop, pos holds the index of the last row showing the new title; it stays -1
		// if no row matches.
		int pos = -1;
		for (int i = 0; i < count(notices2); i++) {
			if (hasText(row(notices2, i), "放假通知")) {
				pos = i;
			}
		}
		row(notices2, pos).findViewById(R.id.notice_rly_item).performClick();
		NoticeInfoActivity info = AppTestSupport.next(NoticeInfoActivity.class);
		AppTestSupport.waitUntil(() -> "五一放假三天".equals(((TextView) info.findViewById(R.id.notice_tv_content)).getText().toString()));

		((EditText) info.findViewById(R.id.comm_et_info_edit)).setText("收到");
		info.findViewById(R.id.comm_iv_btn_send).performClick();
		ListView comments = (ListView) info.findViewById(R.id.notice_lv_comment);
		// Comments were cleared before the test, so one row means the comment just sent was stored
		// and reloaded.
		AppTestSupport.waitUntil(() -> count(comments) == 1);

		info.findViewById(R.id.notice_btn_read).performClick();
		NoticeInfoReadActivity readers = AppTestSupport.next(NoticeInfoReadActivity.class);
		ListView readList = (ListView) readers.findViewById(R.id.notice_lv_read);
		// Expects three readers in the list, and the first row must show the read marker.
		AppTestSupport.waitUntil(() -> count(readList) == 3);
		assertTrue(hasText(row(readList, 0), "已读"));

		info.findViewById(R.id.notice_btn_edit).performClick();
		NoticeEditActivity edit = AppTestSupport.next(NoticeEditActivity.class);
		((EditText) edit.findViewById(R.id.create_et_title)).setText("放假通知(更新)");
		edit.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> edit.isFinishing());
		// The title is read from the map fetched before the edit, so this passes only if find
		// handed out the stored map itself and the edit updated it in place.
		assertEquals("放假通知(更新)", notices.get(0).get("Title"));
	}

	@Test
	public void noticeNeedsATitle() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		NoticeListActivity list = openModule(main, "公告", NoticeListActivity.class);
		NoticeCreateActivity create = startCreate(list);
		((EditText) create.findViewById(R.id.create_et_content)).setText("没有标题");
		create.findViewById(R.id.btn_right).performClick();
		// A condition that is already true makes this a single pass of waitUntil before the toast
		// and the store are checked.
		AppTestSupport.waitUntil(() -> true);
		assertEquals("请先编辑公告标题", ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());
		assertTrue(server.store().all("Notice").isEmpty());
	}

	/**
	 * Builds the composite identifier stored under "ID": the numeric Id together with Version 1.
	 */
	private static Map<String, Object> idOf(long id) {
		Map<String, Object> m = new java.util.LinkedHashMap<String, Object>();
		m.put("Id", id);
		m.put("Version", 1L);
		return m;
	}
}
