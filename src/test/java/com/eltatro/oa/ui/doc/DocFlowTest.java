/*
 * Each test seeds documents into a StubServer that is shared by the whole class, signs in, opens
 * the document list and works through the screens that follow, then checks both the views and the
 * server's own records. A document's menu is reached by ticking its row's checkbox, which makes
 * the list view show its menu. The menu and item helpers find an entry by its text. The maps that
 * the seeding helper returns are the server's live records, so changes the app makes through its
 * requests show up in them. Settings and six record collections are reset before each test, and
 * background work is settled after it.
 */
package com.eltatro.oa.ui.doc;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.doc.op.DocCheckOutActivity;
import com.eltatro.oa.ui.doc.view.DocListView;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * A document's detail and comments; checking a document out to edit it, the edit's own screen
 * (DocEditInfoActivity) with its comments, and cancelling the edit.
 */
@RunWith(RobolectricTestRunner.class)
public class DocFlowTest {

	/**
	 * Started once for the class and stopped in down, so records outlive a test unless reset
	 * clears them.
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
		// Without this clearing, folders, documents, rights, comments, edit flows and flow
		// comments left by an earlier test would appear in the next test's lists.
		for (String c : new String[] { "DocClass", "Doc", "DocRight", "DocComment", "DocFlow", "DocFlowComment" }) {
			server.store().all(c).clear();
		}
	}

	/**
	 * Waits for the named row to load and ticks its checkbox so the list view builds its menu. It
	 * then waits until an entry with the title exists and returns it. The search is repeated after
	 * the wait because the lambda cannot hand back its result.
	 */
	private static View menu(DocListActivity docs, String name, String title) throws Exception {
		ListView list = DocTestSupport.docList(docs);
		AppTestSupport.waitUntil(() -> DocTestSupport.rowOf(list, name) >= 0);
		TaskTestSupport.row(list, DocTestSupport.rowOf(list, name)).findViewById(R.id.cb_choose).performClick();
		DocListView view = DocTestSupport.docView(docs);
		AppTestSupport.waitUntil(() -> item(view.findViewById(R.id.mv_menu), title) != null);
		return item(view.findViewById(R.id.mv_menu), title);
	}

	/**
	 * Depth-first search for the first TextView with exactly this text. It returns the label's
	 * parent, so the caller clicks the entry's container rather than the bare label, and it
	 * returns null when no label matches.
	 */
	private static View item(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (View) v.getParent();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = item(((ViewGroup) v).getChildAt(i), text);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	@Test
	public void detailAndComments() throws Exception {
		// The parent value "0" is the one the library tests use for documents at the root, where
		// the list shows them on opening.
		Map<String, Object> doc = DocTestSupport.doc(server, "方案.txt", "0", "plan");
		MainActivity main = AppTestSupport.signIn();
		DocListActivity docs = DocTestSupport.openDocs(main);
		menu(docs, "方案.txt", "详情").performClick();
		DocInfoActivity info = AppTestSupport.next(DocInfoActivity.class);
		// Reads the detail screen's page list from its mViewList field. The page exists before its
		// data arrives, so the next line waits for the file name.
		View page1 = TaskTestSupport.page(info, "mViewList", 0);
		AppTestSupport.waitUntil(() -> "方案.txt".equals(((TextView) page1.findViewById(R.id.tv_file_name)).getText().toString()));

		// the comments page: write one
		((ViewPager) info.findViewById(R.id.main_viewpage_task_info)).setCurrentItem(1);
		// The page is fetched only after the pager has moved to it.
		View page2 = TaskTestSupport.page(info, "mViewList", 1);
		((EditText) page2.findViewById(R.id.comm_et_info_edit)).setText("第三节需要补充");
		page2.findViewById(R.id.comm_iv_btn_send).performClick();
		// The comment is stored against the document's Id. The wait ends as soon as the server
		// holds it, and then the stored text is compared.
		AppTestSupport.waitUntil(() -> !server.store().find("DocComment", "DocId", doc.get("Id")).isEmpty());
		assertEquals("第三节需要补充", server.store().first("DocComment", "DocId", doc.get("Id")).get("Content"));
		ListView comments = (ListView) page2.findViewById(R.id.comment_pullListView);
		// The comment list reloads after sending, so the test waits for exactly one row before
		// reading it.
		AppTestSupport.waitUntil(() -> count(comments) == 1);
		assertTrue(TaskTestSupport.hasText(TaskTestSupport.row(comments, 0), "第三节需要补充"));
	}

	/** The detail could not be loaded (the document was deleted meanwhile): tapping the file opens nothing. */
	@Test
	public void fileTappedWithoutItsDetailOpensNothing() throws Exception {
		DocTestSupport.doc(server, "方案.txt", "0", "plan");
		DocListActivity docs = DocTestSupport.openDocs(AppTestSupport.signIn());
		menu(docs, "方案.txt", "详情").performClick();
		// The document is removed after the menu click but before the detail screen is created, so
		// its detail request finds nothing and the screen shows the not-found toast.
		server.store().all("Doc").clear();
		DocInfoActivity info = AppTestSupport.next(DocInfoActivity.class);
		AppTestSupport.waitUntil(() -> "该文档不存在".equals(DocTestSupport.toast()));
		TaskTestSupport.page(info, "mViewList", 0).findViewById(R.id.lly_info).performClick();
		// With no detail loaded, tapping the file area must start no activity at all.
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void checkOutCommentAndCancelTheEdit() throws Exception {
		Map<String, Object> doc = DocTestSupport.doc(server, "合同.txt", "0", "contract");
		MainActivity main = AppTestSupport.signIn();
		DocListActivity docs = DocTestSupport.openDocs(main);

		// check out to edit it myself
		menu(docs, "合同.txt", "修改").performClick();
		DocCheckOutActivity checkOut = AppTestSupport.next(DocCheckOutActivity.class);
		// Checking the document out to oneself finishes the check-out screen, which is the signal
		// that the request has completed.
		checkOut.findViewById(R.id.btn_check_me).performClick();
		AppTestSupport.waitUntil(() -> checkOut.isFinishing());
		assertEquals(Boolean.TRUE, doc.get("IsCheckOut"));
		// The check-out creates an edit flow for the document. Its Id keys the edit's comments and
		// its State is checked after cancelling.
		Map<String, Object> flow = server.store().first("DocFlow", "DocId", doc.get("Id"));
		assertNotNull(flow);

		// "我的修改" lists the edit; open it
		((ViewPager) docs.findViewById(R.id.main_viewpage)).setCurrentItem(1);
		// The edit list lives in the private mev_editView field, and the list itself is read from
		// inside that view.
		ListView editList = (ListView) ((View) TaskTestSupport.field(docs, "mev_editView")).findViewById(R.id.doc_listView);
		AppTestSupport.waitUntil(() -> count(editList) == 1);
		TaskTestSupport.row(editList, 0).findViewById(R.id.doc_item).performClick();
		DocEditInfoActivity edit = AppTestSupport.next(DocEditInfoActivity.class);
		View page1 = TaskTestSupport.page(edit, "mViewList", 0);
		// The cancel button turns visible only once the edit's detail has loaded, so it serves as
		// the load signal.
		AppTestSupport.waitUntil(() -> page1.findViewById(R.id.btn_edit_cancel).getVisibility() == View.VISIBLE);
		assertEquals("合同.txt", ((TextView) page1.findViewById(R.id.tv_doc_name)).getText().toString());

		// a comment on the edit
		((ViewPager) edit.findViewById(R.id.main_viewpage_task_info)).setCurrentItem(1);
		View page2 = TaskTestSupport.page(edit, "mViewList", 1);
		((EditText) page2.findViewById(R.id.comm_et_info_edit)).setText("改好了请看");
		page2.findViewById(R.id.comm_iv_btn_send).performClick();
		// Comments on an edit are stored under the flow's Id, not the document's Id.
		AppTestSupport.waitUntil(() -> !server.store().find("DocFlowComment", "FlowId", flow.get("Id")).isEmpty());

		// cancel the edit: the document is free again
		page1.findViewById(R.id.btn_edit_cancel).performClick();
		AppTestSupport.waitUntil(() -> Boolean.FALSE.equals(doc.get("IsCheckOut")));
		// String.valueOf makes the check pass whether the server stores State as a number or as a
		// string.
		assertEquals("1", String.valueOf(flow.get("State")));
	}

	@Test
	public void aCheckedOutDocumentCannotBeCheckedOutAgain() throws Exception {
		Map<String, Object> doc = DocTestSupport.doc(server, "合同.txt", "0", "contract");
		// Seeds the document as already checked out by the member with id 2, so the signed-in user
		// sees it as locked.
		doc.put("IsCheckOut", true);
		doc.put("CheckOutUserId", "2");
		doc.put("CheckOutUserName", "李四");
		MainActivity main = AppTestSupport.signIn();
		DocListActivity docs = DocTestSupport.openDocs(main);
		ListView list = DocTestSupport.docList(docs);
		AppTestSupport.waitUntil(() -> DocTestSupport.rowOf(list, "合同.txt") >= 0);
		// the menu offers no check-out, rename, move or delete for it
		View download = menu(docs, "合同.txt", "下载");
		assertNotNull(download);
		View menuView = DocTestSupport.docView(docs).findViewById(R.id.mv_menu);
		assertTrue(item(menuView, "修改") == null && item(menuView, "删除") == null && item(menuView, "重命名") == null);
		// The seeded state alone must not lead to any edit flow being created.
		assertFalse(server.store().all("DocFlow").iterator().hasNext());
	}
}
