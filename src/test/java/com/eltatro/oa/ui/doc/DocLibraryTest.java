/*
 * Robolectric tests drive the document library end to end against a StubServer shared by the
 * class. The store is cleared before each test, a rule prints the server's requests and the last
 * toast when a test fails, and background work is settled after each test. Tests seed folders and
 * documents, open the list and act through helpers. choose ticks a row's checkbox and returns a
 * menu entry, open taps a row, and waitLoaded waits out a folder load. The results are checked
 * both in the views and in the server's live record maps. One test exercises the rights grid's
 * adapter on its own, with no server.
 */
package com.eltatro.oa.ui.doc;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.doman.doc.UserDocClassRightModel;
import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.doc.op.DocCacheListActivity;
import com.eltatro.oa.ui.doc.op.DocDelActivity;
import com.eltatro.oa.ui.doc.op.DocRenameActivity;
import com.eltatro.oa.ui.doc.view.DocListView;
import com.eltatro.oa.ui.doc.view.adapter.PermissionAdapter;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.oa.util.downloads.PalDownloadService;
import com.eltatro.oa.util.ui.file.ChoiceSDFileActivity;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The document library from the workbench's 文档 tile: browse folders, search, open and
 * download a document, upload a file, rename, copy, move and delete, folder rights, the downloaded
 * files.
 */
@RunWith(RobolectricTestRunner.class)
public class DocLibraryTest {

	/**
	 * Started once for the class and stopped in down, so per-test records must be cleared in
	 * reset.
	 */
	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = AppTestSupport.startServer(TaskTestSupport.MEMBERS);
	}

	/**
	 * On failure, prints the requests the server received and the last toast, the two places where
	 * a broken flow usually shows.
	 */
	@org.junit.Rule
	public org.junit.rules.TestWatcher dump = new org.junit.rules.TestWatcher() {
		protected void failed(Throwable e, org.junit.runner.Description d) {
			System.out.println("REQUESTS " + d.getMethodName() + ": " + server.requests());
			System.out.println("TOAST: " + DocTestSupport.toast());
		}
	};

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
		for (String c : new String[] { "DocClass", "Doc", "DocRight", "DocComment", "DocFlow", "DocFlowComment" }) {
			server.store().all(c).clear();
		}
	}

	private static View menuItem(DocListView view, String title) {
		return find((ViewGroup) view.findViewById(R.id.mv_menu), title);
	}

	/**
	 * Depth-first search for a TextView with exactly this text. On the way back out of the
	 * recursion, each level replaces a non-clickable match with its parent. The result is
	 * therefore the nearest clickable ancestor, climbing no higher than the view the search began
	 * at, and null when nothing matches.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = find(((ViewGroup) v).getChildAt(i), text);
				if (c != null) {
					return c.hasOnClickListeners() || !(c.getParent() instanceof View) ? c : (View) c.getParent();
				}
			}
		}
		return null;
	}

	/** Ticks the row's box and waits for the menu entry. */
	private static View choose(DocListActivity docs, String name, String menu) throws Exception {
		// No wait for the row here: callers reach this only after the list already shows the name,
		// and a missing row would give -1.
		ListView list = DocTestSupport.docList(docs);
		TaskTestSupport.row(list, DocTestSupport.rowOf(list, name)).findViewById(R.id.cb_choose).performClick();
		DocListView view = DocTestSupport.docView(docs);
		AppTestSupport.waitUntil(() -> menuItem(view, menu) != null);
		return menuItem(view, menu);
	}

	/** Waits until the list has loaded the folder (inside a folder the path bar shows). */
	private static void waitLoaded(DocListActivity docs, boolean inFolder) throws Exception {
		// Loading has finished when the spinner is hidden and the path bar's visibility matches
		// the expected level. The path bar is visible only inside a folder.
		DocListView view = DocTestSupport.docView(docs);
		AppTestSupport.waitUntil(() -> view.findViewById(R.id.pb_loading).getVisibility() != View.VISIBLE
				&& (view.findViewById(R.id.dir_view).getVisibility() == View.VISIBLE) == inFolder);
	}

	/**
	 * Waits for the row and taps its item area. A folder opens in the same list, while a file
	 * starts a screen.
	 */
	private static void open(DocListActivity docs, String name) throws Exception {
		ListView list = DocTestSupport.docList(docs);
		AppTestSupport.waitUntil(() -> DocTestSupport.rowOf(list, name) >= 0);
		TaskTestSupport.row(list, DocTestSupport.rowOf(list, name)).findViewById(R.id.doc_item).performClick();
	}

	@Test
	public void browseFoldersAndSearch() throws Exception {
		Map<String, Object> rules = DocTestSupport.folder(server, "制度", "0", 1);
		DocTestSupport.doc(server, "手册.txt", "0", "hello");
		// The document's parent is the folder's Id, so it is hidden at the root and listed only
		// inside the folder.
		DocTestSupport.doc(server, "考勤制度.txt", rules.get("Id"), "rules");
		MainActivity main = AppTestSupport.signIn();
		DocListActivity docs = DocTestSupport.openDocs(main);
		ListView list = DocTestSupport.docList(docs);
		// The root shows two rows, the folder and the root document, but not the nested document.
		AppTestSupport.waitUntil(() -> count(list) == 2);
		assertTrue(DocTestSupport.rowOf(list, "制度") >= 0);
		assertTrue(DocTestSupport.rowOf(list, "手册.txt") >= 0);

		// open the folder: its document shows and the path bar appears
		open(docs, "制度");
		AppTestSupport.waitUntil(() -> DocTestSupport.rowOf(list, "考勤制度.txt") >= 0);
		assertEquals(1, count(list));
		assertEquals(View.VISIBLE, DocTestSupport.docView(docs).findViewById(R.id.dir_view).getVisibility());

		// back goes up one level
		docs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// After going back one level, the root's two rows return.
		AppTestSupport.waitUntil(() -> count(list) == 2);

		// search from the root finds the document inside the folder
		docs.findViewById(R.id.bar_search_btn).performClick();
		DocSearchActivity search = AppTestSupport.next(DocSearchActivity.class);
		((EditText) search.findViewById(R.id.task_btn_search_middle)).setText("考勤");
		search.findViewById(R.id.task_btn_search_right).performClick();
		ListView found = (ListView) search.findViewById(R.id.doc_search_view).findViewById(R.id.doc_listView);
		// A search from the root reaches into the folder, so the nested document is found with
		// exactly one hit.
		AppTestSupport.waitUntil(() -> DocTestSupport.rowOf(found, "考勤制度.txt") >= 0);
		assertEquals(1, count(found));
	}

	@Test
	public void uploadOpenAndDownload() throws Exception {
		// The file is written into external storage so that the file chooser lists it. Its UTF-8
		// bytes are later compared with what the server stored.
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		File f = new File(dir, "周报.txt");
		FileOutputStream out = new FileOutputStream(f);
		out.write("本周完成文档模块".getBytes("UTF-8"));
		out.close();
		// The network is set to Wi-Fi before signing in. The declined-download test leaves this
		// out and declines the mobile-network prompt instead.
		DocTestSupport.onWifi();
		MainActivity main = AppTestSupport.signIn();
		DocListActivity docs = DocTestSupport.openDocs(main);

		// upload: choose the file from the storage and send it
		docs.findViewById(R.id.bar_add_btn).performClick();
		DocUploadActivity upload = AppTestSupport.next(DocUploadActivity.class);
		upload.findViewById(R.id.create_iv_file).performClick();
		ChoiceSDFileActivity chooser = AppTestSupport.next(ChoiceSDFileActivity.class);
		ListView files = (ListView) chooser.findViewById(R.id.sd_file_listview);
		AppTestSupport.waitUntil(() -> DocTestSupport.rowOf(files, "周报.txt") >= 0);
		int at = DocTestSupport.rowOf(files, "周报.txt");
		// The list position includes header rows but the adapter position does not. With one
		// header, adapter row 0 is list position 1.
		files.performItemClick(TaskTestSupport.row(files, at), at + files.getHeaderViewsCount(), at);
		// Hands the chooser's result back to the upload screen, which reads the chosen file from
		// it.
		TaskTestSupport.returnResult(upload, chooser);
		upload.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> upload.isFinishing());
		Map<String, Object> doc = server.store().first("Doc", "FileName", "周报.txt");
		assertNotNull(doc);
		// The server keeps the uploaded bytes under the record's FileKey, and they must decode to
		// the exact text written.
		assertEquals("本周完成文档模块", new String(server.store().getFile((String) doc.get("FileKey")), "UTF-8"));

		// the list shows it (the upload asks the list to refresh)
		ListView list = DocTestSupport.docList(docs);
		AppTestSupport.waitUntil(() -> DocTestSupport.rowOf(list, "周报.txt") >= 0);

		// open it: the screen offers the download; the download service fetches the file
		open(docs, "周报.txt");
		DocClickShowActivity show = AppTestSupport.next(DocClickShowActivity.class);
		TextView op = (TextView) show.findViewById(R.id.btn_op);
		AppTestSupport.waitUntil(() -> op.getVisibility() == View.VISIBLE);
		assertEquals("下载", op.getText().toString());
		assertTrue(op.isShown());
		op.performClick();
		// The download starts a service rather than an activity. Robolectric only records the
		// start, so the test builds the service from that intent and runs it itself.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PalDownloadService.class.getName(), started.getComponent().getClassName());
		org.robolectric.android.controller.ServiceController<PalDownloadService> service = Robolectric.buildService(
				PalDownloadService.class, started).create().startCommand(0, 1);
		try {
			// Each poll advances time by 100 so the download's posted work can run, until the
			// button changes to its open-file label.
			AppTestSupport.waitUntil(() -> {
				AppTestSupport.advance(100);
				return "打开文件".equals(op.getText().toString());
			});
		} finally {
			// Destroying the service in finally keeps it from outliving the test even when the
			// wait fails.
			service.destroy();
		}

		// the downloaded files list shows it
		DocTestSupport.docView(docs).findViewById(R.id.rly_cachefile).dispatchTouchEvent(
				android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		DocCacheListActivity cache = AppTestSupport.next(DocCacheListActivity.class);
		ListView cached = (ListView) cache.findViewById(R.id.lv_cachefile);
		AppTestSupport.waitUntil(() -> count(cached) == 1);
		assertTrue(hasText(TaskTestSupport.row(cached, 0), "周报.txt"));
	}

	/** Rule: a download declined on a mobile network leaves the document offering the download. */
	@Test
	public void aDeclinedDownloadIsNotWaiting() throws Exception {
		DocTestSupport.doc(server, "手册.txt", "0", "hello");
		DocListActivity docs = DocTestSupport.openDocs(AppTestSupport.signIn());
		open(docs, "手册.txt");
		// The document was never downloaded, so the button offers the download again.
		TextView op = (TextView) AppTestSupport.next(DocClickShowActivity.class).findViewById(R.id.btn_op);
		AppTestSupport.waitUntil(() -> op.getVisibility() == View.VISIBLE);
		DocTestSupport.declineDownloadOnMobile(op);
		// After declining, the label must still read 下载 and must not have changed to a waiting
		// state.
		assertEquals("下载", op.getText().toString());
	}

	@Test
	public void renameCopyMoveAndDelete() throws Exception {
		Map<String, Object> rules = DocTestSupport.folder(server, "制度", "0", 1);
		Map<String, Object> manual = DocTestSupport.doc(server, "手册.txt", "0", "hello");
		MainActivity main = AppTestSupport.signIn();
		DocListActivity docs = DocTestSupport.openDocs(main);
		ListView list = DocTestSupport.docList(docs);
		AppTestSupport.waitUntil(() -> count(list) == 2);

		// rename
		choose(docs, "手册.txt", "重命名").performClick();
		DocRenameActivity rename = AppTestSupport.next(DocRenameActivity.class);
		((EditText) rename.findViewById(R.id.et_name)).setText("员工手册.txt");
		rename.findViewById(R.id.btn_true).performClick();
		AppTestSupport.waitUntil(() -> rename.isFinishing());
		// The seeding map is the server's live record, so the rename shows up in it directly.
		assertEquals("员工手册.txt", manual.get("FileName"));
		AppTestSupport.waitUntil(() -> DocTestSupport.rowOf(list, "员工手册.txt") >= 0);

		// copy into the folder: choose, open the folder, confirm
		choose(docs, "员工手册.txt", "复制").performClick();
		// Choosing 复制 only marks the document. Opening the target folder shows the paste bar, and
		// the copy is made when that bar's button is pressed.
		open(docs, "制度");
		waitLoaded(docs, true);
		assertEquals(View.VISIBLE, DocTestSupport.docView(docs).findViewById(R.id.lly_copy_or_cut).getVisibility());
		DocTestSupport.docView(docs).findViewById(R.id.btn_copy_or_cut).performClick();
		AppTestSupport.waitUntil(() -> "复制成功".equals(DocTestSupport.toast()));
		// Two records now carry the name: the root original and the copy, whose ClsId is the
		// folder's Id.
		assertEquals(2, server.store().find("Doc", "FileName", "员工手册.txt").size());
		assertNotNull(server.store().first("Doc", "FileName", "员工手册.txt", "ClsId", rules.get("Id")));
		AppTestSupport.waitUntil(() -> count(list) == 1);

		// delete the copy in the folder
		choose(docs, "员工手册.txt", "删除").performClick();
		DocDelActivity del = AppTestSupport.next(DocDelActivity.class);
		del.findViewById(R.id.btn_true).performClick();
		AppTestSupport.waitUntil(() -> del.isFinishing());
		// Only the copy inside the folder was deleted, so one record with the name remains, the
		// root original.
		assertEquals(1, server.store().find("Doc", "FileName", "员工手册.txt").size());
		AppTestSupport.waitUntil(() -> count(list) == 0);

		// back at the root, move the document into the folder
		docs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back at the root, the folder and the renamed original make two rows again.
		AppTestSupport.waitUntil(() -> count(list) == 2);
		choose(docs, "员工手册.txt", "移动").performClick();
		open(docs, "制度");
		waitLoaded(docs, true);
		// As with the copy, a move takes effect only when the button is pressed inside the target
		// folder.
		DocTestSupport.docView(docs).findViewById(R.id.btn_copy_or_cut).performClick();
		AppTestSupport.waitUntil(() -> "移动成功".equals(DocTestSupport.toast()));
		// Both sides go through String.valueOf because the ids may be stored as different types.
		assertEquals(String.valueOf(rules.get("Id")), String.valueOf(manual.get("ClsId")));
	}

	@Test
	public void folderRightsForOneMember() throws Exception {
		Map<String, Object> pay = DocTestSupport.folder(server, "薪资", "0", 1);
		DocTestSupport.doc(server, "工资表.txt", pay.get("Id"), "secret");
		MainActivity main = AppTestSupport.signIn();
		DocListActivity docs = DocTestSupport.openDocs(main);
		ListView list = DocTestSupport.docList(docs);
		AppTestSupport.waitUntil(() -> count(list) == 1);

		// the admin takes 李四's edit right away (read only)
		choose(docs, "薪资", "权限设置").performClick();
		DocPermissionTwoActivity rights = AppTestSupport.next(DocPermissionTwoActivity.class);
		ListView members = (ListView) rights.findViewById(R.id.lv_permission);
		// The rights list is ready once it shows three member rows.
		AppTestSupport.waitUntil(() -> count(members) == 3);
		int lisi = DocTestSupport.rowOf(members, "李四");
		// Tapping the edit cell of the member's row toggles that right before it is saved.
		TaskTestSupport.row(members, lisi).findViewById(R.id.rly_edit).performClick();
		rights.findViewById(R.id.btn_true).performClick();
		AppTestSupport.waitUntil(() -> rights.isFinishing());
		// The saved right is looked up by folder Id and by member id 2.
		Map<String, Object> r = server.store().first("DocRight", "DocClassId", pay.get("Id"), "EntUserId", "2");
		assertNotNull(r);
		assertEquals("1", String.valueOf(r.get("Right")));
	}

	/** A new member list for the rights grid: the grid counts its add and reduce cells too. */
	@Test
	public void rightsGridCountsItsAddAndReduceCells() {
		android.widget.GridView grid = new android.widget.GridView(RuntimeEnvironment.getApplication());
		PermissionAdapter rights = new PermissionAdapter(RuntimeEnvironment.getApplication(), new java.util.ArrayList<UserDocClassRightModel>());
		grid.setAdapter(rights);
		// One member model gives 3 cells, which is the member plus the two extra cells.
		rights.notifyDataSetChanged(new java.util.ArrayList<UserDocClassRightModel>(java.util.Collections.singletonList(new UserDocClassRightModel())));
		assertEquals(3, grid.getCount());
	}

	@Test
	public void savingAPictureNotYetLoadedSaysItFailed() throws Exception {
		Map<String, Object> pic = DocTestSupport.doc(server, "合影.png", "0", "png");
		// FileType is set to 1L so that the document opens in the picture viewer.
		pic.put("FileType", 1L);
		// The full picture never arrives: its address is no network URL, so the viewer's download
		// fails at once and the page keeps only the thumbnail. (A file the stand-in lacks would not
		// do: it answers 200 with an error body, which is saved, and Robolectric decodes any bytes.)
		pic.put("FileUrl", "files.example/" + pic.get("FileKey"));
		MainActivity main = AppTestSupport.signIn();
		DocListActivity docs = DocTestSupport.openDocs(main);
		open(docs, "合影.png");
		com.eltatro.oa.ui.doc.showpic.ShowPicListActivity viewer = AppTestSupport.next(com.eltatro.oa.ui.doc.showpic.ShowPicListActivity.class);
		// The pager adapter's mHashMap holds the built page views by position, and page 0 is the
		// one shown.
		Map<Integer, com.eltatro.oa.ui.doc.showpic.ShowPicItemView> pages = TaskTestSupport.field(
				((android.support.v4.view.ViewPager) viewer.findViewById(R.id.viewpager)).getAdapter(), "mHashMap");
		// long press while the page has no full picture, then 是
		pages.get(0).getMultiTouchImageView().performLongClick();
		((com.eltatro.oa.util.ui.dialog.ChooseDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).doBtn1Click();
		assertEquals("保存失败，请稍后重试", DocTestSupport.toast());
	}

	@Test
	public void renameNeedsANewName() throws Exception {
		Map<String, Object> manual = DocTestSupport.doc(server, "手册.txt", "0", "hello");
		MainActivity main = AppTestSupport.signIn();
		DocListActivity docs = DocTestSupport.openDocs(main);
		choose(docs, "手册.txt", "重命名").performClick();
		DocRenameActivity rename = AppTestSupport.next(DocRenameActivity.class);
		((EditText) rename.findViewById(R.id.et_name)).setText("  ");
		rename.findViewById(R.id.btn_true).performClick();
		assertEquals("请先编辑文件名", DocTestSupport.toast());
		// The rename screen stays open and the server record keeps its old name.
		assertFalse(rename.isFinishing());
		assertEquals("手册.txt", manual.get("FileName"));
	}
}
