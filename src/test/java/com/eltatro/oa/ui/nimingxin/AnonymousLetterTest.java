/*
 * Sends an anonymous letter from the workbench tile to the second member, then signs in as that
 * member and reads it through the conversations tab. The sender's path goes through the two-level
 * member chooser, whose result is handed back with returnResult. The check then moves to the
 * store, where the letter row and a ChatSession row must agree on the letter's Id. The second test
 * shows that a letter with no recipient is refused before anything is stored. Screens are tracked
 * per test and closed afterwards.
 */
package com.eltatro.oa.ui.nimingxin;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.openModule;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.choose.ChooseMemberNewAllUsersActivity;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.main.msgcenter.MsgSourceListActivity;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.oa.ui.main.msgcenter.ConversationsTabTest;
import com.eltatro.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * An anonymous letter from the workbench's 匿名信 tile to a colleague, and the colleague
 * reading it (his conversations' 匿名信 row, its list of letters, the letter).
 */
@RunWith(RobolectricTestRunner.class)
public class AnonymousLetterTest {

	/**
	 * One server for the class, seeded with TaskTestSupport.MEMBERS, so that the second member
	 * exists and can sign in.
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
		TaskTestSupport.trackScreens();
		// Both tables are emptied before each test, so the first() lookups and the emptiness check
		// can only see rows that the current test wrote.
		server.store().all("AnonymousLetter").clear();
		server.store().all("ChatSession").clear();
	}

	/**
	 * Pairs with trackScreens in reset: any screens opened during the test are closed, even when
	 * an assertion fails part way through.
	 */
	@After
	public void close() {
		TaskTestSupport.closeScreens();
	}

	@Test
	public void writeALetterThatTheColleagueReads() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		NimingCreateActivity create = openModule(main, "匿名信", NimingCreateActivity.class);
		create.findViewById(R.id.choose_rly_dept).performClick();
		ChooseMemberNewMainActivity chooser = AppTestSupport.next(ChooseMemberNewMainActivity.class);
		chooser.findViewById(R.id.layout_choose_alluser).performClick();
		ChooseMemberNewAllUsersActivity users = AppTestSupport.next(ChooseMemberNewAllUsersActivity.class);
		ListView list = (ListView) users.findViewById(R.id.listView1);
		// Members load asynchronously; waiting for at least two rows ensures the recipient's row
		// can be present before the list is scanned.
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		// Each row view is built fresh from the adapter, and every row showing the recipient's
		// name has its sort-key area clicked to select it.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			if (TaskTestSupport.hasText(row, "李四")) {
				row.findViewById(R.id.sort_key_layout).performClick();
			}
		}
		// Selecting a member may already close the chooser. The confirm button is pressed only
		// while the chooser is still open, and in either case the test then waits for it to
		// finish.
		if (!chooser.isFinishing()) {
			users.findViewById(R.id.btn_choose_true).performClick();
		}
		AppTestSupport.waitUntil(() -> chooser.isFinishing());
		// Hands the chooser's result back to the create screen by hand, after which the
		// recipient's name must appear in the field.
		returnResult(create, chooser);
		assertEquals("李四", ((TextView) create.findViewById(R.id.choose_tv_dept)).getText().toString());
		((EditText) create.findViewById(R.id.create_et_content)).setText("会议太多了，建议合并");
		TaskTestSupport.clickable(create.findViewById(R.id.layout_right2)).performClick();
		AppTestSupport.waitUntil(() -> create.isFinishing());
		// The recipient is user "2". The matching ChatSession is found by that user and the letter
		// source type, and its SourceId must point to this letter.
		Map<String, Object> letter = server.store().first("AnonymousLetter", "ToUserId", "2");
		assertNotNull(letter);
		Map<String, Object> session = server.store().first("ChatSession", "EntUserId", "2", "SourceType", "Al_AnonymousLetter");
		// Both sides are compared as strings, because the letter's Id and the session's SourceId
		// need not be stored with the same type.
		assertEquals(String.valueOf(letter.get("Id")), session.get("SourceId"));

		// 李四 signs in: his conversations fold the letters into one 匿名信 row, whose list opens the letter
		TaskTestSupport.closeScreens();
		TaskTestSupport.trackScreens();
		AppTestSupport.resetSettings();
		MainActivity his = AppTestSupport.signIn("13800000002", "123456");
		his.findViewById(R.id.rb_main_session).performClick();
		ListView sessions = (ListView) his.findViewById(R.id.msg_listview);
		// A one-element array lets the polling lambda keep the row it found, since a lambda cannot
		// assign a local variable.
		View[] row = new View[1];
		AppTestSupport.waitUntil(() -> (row[0] = ConversationsTabTest.row(sessions, "匿名信")) != null);
		row[0].performClick();
		MsgSourceListActivity letters = AppTestSupport.next(MsgSourceListActivity.class);
		ListView list2 = (ListView) letters.findViewById(R.id.msg_listview);
		AppTestSupport.waitUntil(() -> (row[0] = ConversationsTabTest.row(list2, "匿名信")) != null);
		row[0].performClick();
		NimingMainActivity read = AppTestSupport.next(NimingMainActivity.class);
		// The reading screen is opened with the letter's Id as its SourceId extra, which ties the
		// row that was clicked to the stored letter.
		assertEquals(String.valueOf(letter.get("Id")), read.getIntent().getStringExtra("SourceId"));
		AppTestSupport.waitUntil(() -> "会议太多了，建议合并".equals(((TextView) read.findViewById(R.id.nimingxin_neirong)).getText().toString()));
	}

	@Test
	public void aLetterNeedsSomeoneToSendTo() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		NimingCreateActivity create = openModule(main, "匿名信", NimingCreateActivity.class);
		((EditText) create.findViewById(R.id.create_et_content)).setText("没有收信人");
		TaskTestSupport.clickable(create.findViewById(R.id.layout_right2)).performClick();
		assertEquals("请先选择要发送的人", ShadowToast.getTextOfLatestToast());
		// Checking that the whole table has no rows proves that nothing was written at all, not
		// merely that no row matches.
		assertFalse(server.store().all("AnonymousLetter").iterator().hasNext());
	}
}
