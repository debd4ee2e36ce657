package com.eltatro.oa.ui.doc;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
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
 * J56: the document library from the workbench's 文档 tile: browse folders, search, open, download,
 * upload, copy, move, rename, delete, folder rights and the downloaded files.
 */
@RunWith(RobolectricTestRunner.class)
public class DocLibraryTest {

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
		for (String c : new String[] { "DocClass", "Doc", "DocRight", "DocComment", "DocFlow", "DocFlowComment" }) {
			server.store().all(c).clear();
		}
	}

	@Test
	public void browseFoldersAndGoBack() throws Exception {
		Map<String, Object> rules = DocTestSupport.folder(server, "制度", "0", 1);
		DocTestSupport.doc(server, "手册.txt", "0", "hello");
		DocTestSupport.doc(server, "考勤制度.txt", rules.get("Id"), "rules");
		MainActivity main = AppTestSupport.signIn();
		DocListActivity docs = DocTestSupport.openDocs(main);
		ListView list = DocTestSupport.docList(docs);
		AppTestSupport.waitUntil(() -> count(list) == 2);
		assertTrue(DocTestSupport.rowOf(list, "制度") >= 0);
		assertTrue(DocTestSupport.rowOf(list, "手册.txt") >= 0);

		// open the folder: its document shows and the path bar appears
		View row = TaskTestSupport.row(list, DocTestSupport.rowOf(list, "制度"));
		row.findViewById(R.id.doc_item).performClick();
		AppTestSupport.waitUntil(() -> DocTestSupport.rowOf(list, "考勤制度.txt") >= 0);
		assertEquals(1, count(list));
		assertEquals(View.VISIBLE, DocTestSupport.docView(docs).findViewById(R.id.dir_view).getVisibility());

		// back goes up one level
		docs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppTestSupport.waitUntil(() -> count(list) == 2);
	}
}
