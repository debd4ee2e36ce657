/*
 * Robolectric test of the downloads list against a shared StubServer. The test seeds two root
 * documents, queues both through the library's 下载 menu, and then works the DownLoadListActivity
 * rows through their dialogs: stopping one download, cancelling the other, resuming all, and
 * cancelling all. Each action is checked through the download records that AppStore keeps, read by
 * status and downloads. A PalDownloadService is built and advanced in steps until the row reports
 * that the download succeeded.
 */
package com.eltatro.oa.ui.doc;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.download.DownLoadListActivity;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.downloads.DownConstansts;
import com.eltatro.oa.util.downloads.DownloadModel;
import com.eltatro.oa.util.downloads.PalDownloadService;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The downloads list (opened from the library's download bar): the queued downloads with
 * their state, stopping and cancelling one, resuming all, the download running to its end, cancel all.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {

	/**
	 * Started once in up and stopped in down. Each test clears its DocClass and Doc collections in
	 * reset.
	 */
	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = AppTestSupport.startServer(TaskTestSupport.MEMBERS);
	}

	/** What the test started in the background ends before the next test's app starts. */
	@org.junit.After
	public void settle() throws Exception {
		DocTestSupport.settle();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		server.store().all("DocClass").clear();
		server.store().all("Doc").clear();
	}

	/** Queues every document of the root through the library's 下载 menu (the app's batch download). */
	private static void queueAll(DocListActivity docs, String... names) throws Exception {
		ListView list = DocTestSupport.docList(docs);
		for (String name : names) {
			AppTestSupport.waitUntil(() -> DocTestSupport.rowOf(list, name) >= 0);
			TaskTestSupport.row(list, DocTestSupport.rowOf(list, name)).findViewById(R.id.cb_choose).performClick();
		}
		android.view.View menu = DocTestSupport.docView(docs).findViewById(R.id.mv_menu);
		AppTestSupport.waitUntil(() -> TaskTestSupport.clickable(find(menu, "下载")) != null);
		TaskTestSupport.clickable(find(menu, "下载")).performClick();
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given text exactly. Returns
	 * that TextView's parent, or null when nothing matches.
	 */
	private static android.view.View find(android.view.View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (android.view.View) v.getParent();
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.view.View c = find(((android.view.ViewGroup) v).getChildAt(i), text);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the status of the first stored download with that file name, or -1 when there is
	 * none. A wait on a status keeps polling while the download is missing.
	 */
	private static int status(String name) {
		for (DownloadModel m : downloads()) {
			if (name.equals(m.getFilename())) {
				return m.getStatus();
			}
		}
		return -1;
	}

	/** Taps the download's row and picks the action in the dialog it opens. */
	private static void choose(DownLoadListActivity list, ListView rows, String name, String action) throws Exception {
		AppTestSupport.waitUntil(() -> DocTestSupport.rowOf(rows, name) >= 0);
		// Reads the latest dialog right after the tap, so the tap must open the dialog
		// synchronously. The action's position is used as is, with no header offset.
		TaskTestSupport.row(rows, DocTestSupport.rowOf(rows, name)).findViewById(R.id.rly_item).performClick();
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		ListView items = (ListView) d.findViewById(R.id.item_lv);
		int at = DocTestSupport.rowOf(items, action);
		items.performItemClick(TaskTestSupport.row(items, at), at, at);
	}

	private static List<DownloadModel> downloads() {
		// Reads the downloads for user "1" and enterprise "10001", the same ids DocTestSupport.doc
		// gives its CreatorId and EntId.
		return AppStore.getAllDownloads("1", "10001");
	}

	@Test
	public void queuePauseAndCancel() throws Exception {
		DocTestSupport.doc(server, "甲.txt", "0", "aaa");
		DocTestSupport.doc(server, "乙.txt", "0", "bbb");
		DocTestSupport.onWifi();
		MainActivity main = AppTestSupport.signIn();
		DocListActivity docs = DocTestSupport.openDocs(main);
		queueAll(docs, "甲.txt", "乙.txt");
		// Queueing writes both downloads to AppStore before the list screen is opened.
		AppTestSupport.waitUntil(() -> downloads().size() == 2);

		// the downloads list shows both, waiting
		docs.findViewById(R.id.dg_progress).performClick();
		DownLoadListActivity list = AppTestSupport.next(DownLoadListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_downlist);
		// Checks with >= 2, so that rows beyond the two queued downloads don't fail the wait; the
		// names are checked next.
		AppTestSupport.waitUntil(() -> count(rows) >= 2);
		assertTrue(DocTestSupport.rowOf(rows, "甲.txt") >= 0 && DocTestSupport.rowOf(rows, "乙.txt") >= 0);

		// stop one download, cancel the other (each row offers its actions)
		choose(list, rows, "甲.txt", "终止该文件下载");
		// "终止该文件下载" keeps the download with status STATUS_PAUSED_BY_APP. The cancel that follows
		// removes its download's record entirely, so one record remains.
		AppTestSupport.waitUntil(() -> status("甲.txt") == DownConstansts.STATUS_PAUSED_BY_APP);
		choose(list, rows, "乙.txt", "取消该文件下载");
		AppTestSupport.waitUntil(() -> downloads().size() == 1);

		// "全部恢复" starts the stopped one again
		TextView all = (TextView) list.findViewById(R.id.tv_down_or_start_title);
		// The title reads "全部恢复" once a download is stopped. The title is polled for because the
		// list updates asynchronously.
		AppTestSupport.waitUntil(() -> "全部恢复".equals(all.getText().toString()));
		list.findViewById(R.id.rly_down_or_start).performClick();
		// Resuming all moves the stopped download back to STATUS_WAITING.
		AppTestSupport.waitUntil(() -> status("甲.txt") == DownConstansts.STATUS_WAITING);

		// the download service (started by the app) fetches it; the row follows it to the end
		org.robolectric.android.controller.ServiceController<PalDownloadService> service = Robolectric
				.buildService(PalDownloadService.class).create();
		try {
			AppTestSupport.waitUntil(() -> {
				AppTestSupport.advance(100);
				int at = DocTestSupport.rowOf(rows, "甲.txt");
				// The row is looked up again on every poll, because its position can change while
				// the list updates.
				return at >= 0 && TaskTestSupport.hasText(TaskTestSupport.row(rows, at), "下载成功");
			});
		} finally {
			service.destroy();
		}
		assertEquals(DownConstansts.STATUS_SUCCESS, status("甲.txt"));

		// cancel all
		list.findViewById(R.id.rly_cancel).performClick();
		// Cancel all removes every stored download, including the one that has already succeeded.
		AppTestSupport.waitUntil(() -> downloads().isEmpty());

		// opened again, the list is empty
		list.finish();
		docs.findViewById(R.id.dg_progress).performClick();
		DownLoadListActivity again = AppTestSupport.next(DownLoadListActivity.class);
		AppTestSupport.waitUntil(() -> again.findViewById(R.id.tv_warn).getVisibility() == android.view.View.VISIBLE);
		assertEquals(0, count((ListView) again.findViewById(R.id.lv_downlist)));
	}
}
