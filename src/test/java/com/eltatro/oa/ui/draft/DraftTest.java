/*
 * Starts a StubServer seeded with two drafts, signs in, and opens the drafts list from the
 * workbench tile. Robolectric then checks two things: tapping a row starts the create screen with
 * that draft's id and parsed content, and edit mode plus the delete icon removes a draft from both
 * the server and the list. Both tests share the server for the whole class, so the delete test
 * puts its draft back at the end. drafts(), tile() and row() are the path every test takes to
 * reach a row.
 */
package com.eltatro.oa.ui.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.taskinfo.TaskCreateNewActivity;
import com.eltatro.oa.util.doman.task.TaskDetailModel;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Drafts (workbench 草稿箱): the saved drafts are listed, one reopens in its create screen, one is deleted. */
@RunWith(RobolectricTestRunner.class)
public class DraftTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// Draft 1 carries its content twice: as Summary for the list row, and inside the ClassText
		// JSON string, which is what the reopen test expects back as the model's content. Draft 2
		// has an empty ClassText object.
		server = AppTestSupport.startServer("{\"Draft\":["
				+ "{\"Id\":1,\"EntId\":\"10001\",\"EntUserId\":1,\"Version\":1,\"Type\":1,\"Title\":\"任务\",\"Summary\":\"整理季度报表\","
				+ "\"ClassText\":\"{\\\"Content\\\":\\\"整理季度报表\\\"}\",\"AddTime\":\"2024-03-01 10:00:00\"},"
				+ "{\"Id\":2,\"EntId\":\"10001\",\"EntUserId\":1,\"Version\":1,\"Type\":3,\"Title\":\"公告\",\"Summary\":\"端午放假\","
				+ "\"ClassText\":\"{}\",\"AddTime\":\"2024-03-02 10:00:00\"}]}");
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
	 * signIn can return before the workbench has built its tiles, so this polls for the tile
	 * before clicking it, and next() then hands back the activity that click started.
	 */
	static DraftListActivity drafts() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		final ViewGroup bench = (ViewGroup) main.findViewById(R.id.lly_workbench);
		AppTestSupport.waitUntil(() -> tile(bench, "草稿箱") != null);
		tile(bench, "草稿箱").performClick();
		return AppTestSupport.next(DraftListActivity.class);
	}

	/**
	 * Depth-first search that returns the first clickable view whose own tv_title text equals
	 * title. A parent is tested before its children, and null means no such tile exists yet, which
	 * is what the wait loop polls on.
	 */
	static View tile(View v, String title) {
		if (v.hasOnClickListeners() && v.findViewById(R.id.tv_title) instanceof TextView
				&& title.equals(((TextView) v.findViewById(R.id.tv_title)).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = tile(((ViewGroup) v).getChildAt(i), title);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static View row(ListView list, String summary) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built afresh from the adapter with no recycled view, so the returned
			// view is a new one rather than the row on screen. Null means no row's tv_content
			// matched.
			View v = list.getAdapter().getView(i, null, list);
			TextView t = v == null ? null : (TextView) v.findViewById(R.id.tv_content);
			if (t != null && summary.equals(t.getText().toString())) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void listTheDraftsAndReopenOne() throws Exception {
		DraftListActivity list = drafts();
		final ListView rows = (ListView) list.findViewById(R.id.listView1);
		// The list loads asynchronously after the activity opens, so the test waits for both rows
		// to be present.
		AppTestSupport.waitUntil(() -> rows.getAdapter() != null && row(rows, "端午放假") != null && row(rows, "整理季度报表") != null);
		row(rows, "整理季度报表").findViewById(R.id.layout_item).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(TaskCreateNewActivity.class.getName(), open.getComponent().getClassName());
		// The draft's numeric Id 1 comes back as the string "1" through the ID extra.
		assertEquals("1", ((com.eltatro.oa.util.doman.ID) open.getSerializableExtra("draftID")).getId());
		assertEquals("整理季度报表", ((TaskDetailModel) open.getSerializableExtra("draftModel")).getContent());
	}

	@Test
	public void deleteADraft() throws Exception {
		DraftListActivity list = drafts();
		final ListView rows = (ListView) list.findViewById(R.id.listView1);
		AppTestSupport.waitUntil(() -> rows.getAdapter() != null && row(rows, "端午放假") != null);
		// Pressing the right-hand title button turns on edit mode, which is what the visible
		// delete icon checked next depends on.
		list.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text).performClick();
		View del = row(rows, "端午放假").findViewById(R.id.img_del);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		// Waits until both the server record and the row are gone; draft 1 must still exist
		// afterwards.
		AppTestSupport.waitUntil(() -> server.store().first("Draft", "Id", 2) == null && row(rows, "端午放假") == null);
		assertNotNull(server.store().first("Draft", "Id", 1));
		// Restores draft 2 with the same fields it was seeded with, so a test run after this one
		// in the same class still finds it.
		server.store().add("Draft", null, "Id", 2, "EntId", "10001", "EntUserId", 1, "Version", 1, "Type", 3, "Title", "公告",
				"Summary", "端午放假", "ClassText", "{}", "AddTime", "2024-03-02 10:00:00");
	}
}
