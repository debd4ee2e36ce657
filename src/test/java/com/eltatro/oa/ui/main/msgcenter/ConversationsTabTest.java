/*
 * Drives the Conversations tab of the signed-in main screen under Robolectric, against a
 * StubServer that is started once for the class with one extra account. Before each test the
 * server's sessions are reseeded and its join requests cleared. The test then signs in, clicks the
 * tab and polls until the list holds the expected number of sessions. Helpers find a session model
 * by title, lay the list out to reach a row's clickable view, and click a dialog option by its
 * visible text. The effect of each dialog action is checked both in the list and in the records
 * the server holds, and the main screen is destroyed after every test.
 */
package com.eltatro.oa.ui.main.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.util.doman.chat.ChatSessionModel;
import com.eltatro.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * The Conversations tab lists the sessions from the stand-in; a session is pinned and deleted;
 * the sessions of one source open grouped (MsgSourceListActivity); a join request is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationsTabTest {

	/**
	 * Shared by all tests and started in up, so its store keeps whatever a test changed; reset has
	 * to put back what the tests depend on.
	 */
	private static StubServer server;

	/**
	 * A JSON fragment that reset wraps in braces before seeding: one ImPerMsg session with 1
	 * unread, and two TM_Task sessions with 2 and 1 unread. Of the two tasks, Id 2 has the later
	 * UpdatedTime.
	 */
	private static final String SESSIONS = "\"ChatSession\":["
			+ "{\"Id\":1,\"EntId\":\"10001\",\"EntUserId\":1,\"Title\":\"李四\",\"Content\":\"明天开会\",\"SourceType\":\"ImPerMsg\",\"SourceId\":\"2\",\"UnReadCount\":\"1\",\"UpdatedTime\":\"2030-01-02 09:00:00\"},"
			+ "{\"Id\":2,\"EntId\":\"10001\",\"EntUserId\":1,\"Title\":\"写周报\",\"Content\":\"新任务：写周报\",\"SourceType\":\"TM_Task\",\"SourceId\":\"7\",\"UnReadCount\":\"2\",\"UpdatedTime\":\"2030-01-02 08:00:00\"},"
			+ "{\"Id\":3,\"EntId\":\"10001\",\"EntUserId\":1,\"Title\":\"整理文档\",\"Content\":\"任务已完成\",\"SourceType\":\"TM_Task\",\"SourceId\":\"8\",\"UnReadCount\":\"1\",\"UpdatedTime\":\"2030-01-01 08:00:00\"}]";

	@BeforeClass
	public static void up() throws Exception {
		// This account, PersonId 5, is the applicant whose agreed join request must produce an
		// EntUser in 10001.
		server = AppTestSupport.startServer("{\"Account\":[{\"PersonId\":5,\"MobilePh\":\"13800000005\",\"Pwd\":\"123456\",\"Name\":\"赵六\"}]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	private MainActivity main;

	/** Signs in; the main screen is closed at the end of the test (its tab managers live as long as it). */
	private MainActivity signIn() throws Exception {
		main = AppTestSupport.signIn();
		return main;
	}

	@After
	public void closeMain() {
		if (main != null) {
			// Runs only if the test called signIn. Setting main back to null keeps a later test
			// that never signs in from destroying a stale screen.
			org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main);
			main = null;
		}
	}

	@Before
	public void reset() throws Exception {
		AppTestSupport.resetSettings();
		// Clearing before seeding makes every test start from the same three sessions and no join
		// requests, whatever an earlier test deleted, pinned or marked read.
		server.store().all("ChatSession").clear();
		server.store().all("EntApply").clear();
		server.store().seed("{" + SESSIONS + "}");
	}

	private ListView openSessions(MainActivity main, final int count) throws Exception {
		main.findViewById(R.id.rb_main_session).performClick();
		final ListView list = (ListView) main.findViewById(R.id.msg_listview);
		// Loading is asynchronous, so the helper polls until exactly count sessions are shown.
		// With the seeded data, count is 2 because the two task sessions fold into one row.
		AppTestSupport.waitUntil(() -> sessions(list) == count);
		return list;
	}

	private static int sessions(ListView list) {
		// The adapter's count includes header and footer rows, so they are subtracted; a list with
		// no adapter yet counts as 0. For example, an adapter count of 3 with one header gives 2
		// sessions.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static ChatSessionModel session(ListView list, String title) {
		// Every position is scanned, headers included; the instanceof check skips rows that are
		// not sessions. The first session whose title matches is returned, or null if none does.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			if (o instanceof ChatSessionModel && title.equals(((ChatSessionModel) o).getTitle())) {
				return (ChatSessionModel) o;
			}
		}
		return null;
	}

	/** The row of a session (the adapter's clickable part). */
	public static View row(ListView list, String title) {
		// Robolectric does not lay views out on its own, so the list is measured and laid out at
		// 1080×4000 px to create its child rows. Only rows that fit in that height can be found.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.msg_tv_name);
			if (name != null && title.equals(name.getText().toString())) {
				// Returns the row's msg_rly_member_info view rather than the row itself, because
				// the tests fire their clicks and long-clicks on that view; returns null when no
				// laid-out row shows the title.
				return list.getChildAt(i).findViewById(R.id.msg_rly_member_info);
			}
		}
		return null;
	}

	static void clickText(Dialog dialog, String text) {
		View v = find(dialog.getWindow().getDecorView(), text);
		assertNotNull("no '" + text + "' in the dialog", v);
		v.performClick();
	}

	private static View find(View v, String text) {
		// Only a visible TextView whose text matches exactly is taken, so a hidden view with the
		// same label is skipped. The walk is depth-first and stops at the first match.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	@Test
	public void sessionsAreListedPinnedAndDeleted() throws Exception {
		MainActivity main = signIn();
		// the private chat and the two tasks folded into one "任务" session
		final ListView list = openSessions(main, 2);
		// The folded task session adds up the unread counts, 2 + 1 = 3, and shows the content of
		// the task with the newer time, Id 2.
		ChatSessionModel tasks = session(list, "任务");
		assertNotNull(tasks);
		assertEquals("3", tasks.getUnReadCount());
		assertEquals("新任务：写周报", tasks.getContent());

		// The long-click opens a dialog of actions; clickText fails the test if the label is not
		// visible in it.
		row(list, "任务").performLongClick();
		clickText(ShadowDialog.getLatestDialog(), "置顶");
		AppTestSupport.waitUntil(() -> session(list, "任务") != null && session(list, "任务").isIsTop());
		// Once pinned, the session sits at the first position after the headers.
		assertEquals("任务", ((ChatSessionModel) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle());

		row(list, "李四").performLongClick();
		clickText(ShadowDialog.getLatestDialog(), "删除");
		// Deleting the private chat leaves one row and also removes its record, Id 1, from the
		// server.
		AppTestSupport.waitUntil(() -> sessions(list) == 1);
		assertNull(server.store().first("ChatSession", "Id", 1));
	}

	@Test
	public void theSessionsOfOneSourceOpenGroupedAndAreMarkedRead() throws Exception {
		MainActivity main = signIn();
		ListView list = openSessions(main, 2);
		row(list, "任务").performClick();
		// Clicking the folded row opens MsgSourceListActivity for that source, titled with the
		// folded name and listing both task sessions.
		final MsgSourceListActivity source = AppTestSupport.next(MsgSourceListActivity.class);
		assertEquals("任务", ((TextView) source.findViewById(R.id.title_name)).getText().toString());
		final ListView tasks = (ListView) source.findViewById(R.id.msg_listview);
		AppTestSupport.waitUntil(() -> sessions(tasks) == 2);
		assertNotNull(session(tasks, "写周报"));

		// The right-hand title button, followed by confirming its dialog, marks every session of
		// this source read. Both task sessions drop to 0, while the private chat (Id 1) keeps its
		// 1.
		source.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text).performClick();
		clickText(ShadowDialog.getLatestDialog(), "确定");
		// The server is polled because the update arrives asynchronously.
		AppTestSupport.waitUntil(() -> "0".equals(String.valueOf(server.store().first("ChatSession", "Id", 2).get("UnReadCount"))));
		assertEquals("0", String.valueOf(server.store().first("ChatSession", "Id", 3).get("UnReadCount")));
		assertEquals("1", String.valueOf(server.store().first("ChatSession", "Id", 1).get("UnReadCount")));
	}

	@Test
	public void joinRequestsAreAgreedOrRefusedFromTheSessionList() throws Exception {
		// Two pending join requests (State 0), each given a generated Id. Together with the two
		// session rows they make four rows, each request shown as a "加入申请" row.
		Map<String, Object> agreed = server.store().add("EntApply", "Id", "EntId", "10001", "PersonId", 5, "Name", "赵六",
				"MobilePh", "13800000005", "State", 0, "CreatedTime", "2030-01-03 10:00:00");
		Map<String, Object> refused = server.store().add("EntApply", "Id", "EntId", "10001", "PersonId", 6, "Name", "钱七",
				"MobilePh", "13800000006", "State", 0, "CreatedTime", "2030-01-03 09:00:00");
		MainActivity main = signIn();
		final ListView list = openSessions(main, 4);
		// the newest request first
		row(list, "加入申请").performClick();
		// Agreeing sets the request's State to 1 and adds an EntUser for PersonId 5 in 10001; the
		// request's row goes away, leaving 3 rows.
		clickText(ShadowDialog.getLatestDialog(), "同意");
		AppTestSupport.waitUntil(() -> sessions(list) == 3);
		assertEquals(1L, ((Number) agreed.get("State")).longValue());
		assertNotNull(server.store().first("EntUser", "EntId", "10001", "PersonId", 5));

		// row returns the first matching row, which is now the remaining, older request.
		row(list, "加入申请").performClick();
		// Refusing sets State to 2, removes the row and adds no EntUser for PersonId 6.
		clickText(ShadowDialog.getLatestDialog(), "拒绝");
		AppTestSupport.waitUntil(() -> sessions(list) == 2);
		assertEquals(2L, ((Number) refused.get("State")).longValue());
		assertNull(server.store().first("EntUser", "EntId", "10001", "PersonId", 6));
	}
}
