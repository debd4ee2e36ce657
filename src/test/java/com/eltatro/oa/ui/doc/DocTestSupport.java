package com.eltatro.oa.ui.doc;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.doc.view.DocListView;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.stub.server.StubServer;

import android.widget.ListView;

import java.util.Map;

/**
 * Shared support (not a test) for the document tests: folders and documents put straight into the
 * stand-in's store, opening the 文档 tile and reading its list.
 */
public class DocTestSupport {

	/** A folder of the sample organization (ParentId "0" = the library root). */
	public static Map<String, Object> folder(StubServer server, String name, Object parentId, Object creator) {
		return server.store().add("DocClass", "Id", "Version", "1", "EntId", "10001", "Name", name, "ParentId",
				String.valueOf(parentId), "IsDept", false, "IsPublic", true, "CreatorId", String.valueOf(creator), "UpdatedTime",
				"2025-01-01 09:00:00");
	}

	/** A document with real bytes behind its file URL. */
	public static Map<String, Object> doc(StubServer server, String name, Object clsId, String text) {
		String key = "doc" + server.store().nextId("Doc", "Id") + name.substring(name.lastIndexOf('.'));
		server.store().putFile(key, text.getBytes());
		String url = "http://files.example/" + key;
		server.store().add("File", null, "FileKey", key, "Name", name, "Type", "txt", "Size", (long) text.length(), "Md5", key,
				"FileUrl", url, "ThumbImgUrl", url, "CreatedTime", "2025-01-01 09:00:00", "FileExInfo", "");
		return server.store().add("Doc", "Id", "Version", "1", "EntId", "10001", "ClsId", String.valueOf(clsId), "FileName", name,
				"ExtensionName", name.substring(name.lastIndexOf('.') + 1), "FileLength", (long) text.length(), "FileKey", key,
				"FileUrl", url, "ThumbImgUrl", url, "FileType", 3L, "CreatorId", "1", "CreatedTime", "2025-01-01 09:00:00",
				"UpdatedTime", "2025-01-01 09:00:00", "IsCheckOut", false, "FlowId", 0L);
	}

	/** Opens the 文档 tile and waits for the library's first answer. */
	public static DocListActivity openDocs(MainActivity main) throws Exception {
		DocListActivity docs = TaskTestSupport.openModule(main, "文档", DocListActivity.class);
		ListView list = docList(docs);
		AppTestSupport.waitUntil(() -> TaskTestSupport.count(list) > 0 || docs.findViewById(R.id.tv_warn).getVisibility() == android.view.View.VISIBLE);
		return docs;
	}

	public static DocListView docView(DocListActivity docs) throws Exception {
		return TaskTestSupport.field(docs, "doc_view");
	}

	public static ListView docList(DocListActivity docs) throws Exception {
		return (ListView) docView(docs).findViewById(R.id.doc_listView);
	}

	/**
	 * Waits (at most 10 s) until no other thread runs the app's code, so that what a test started
	 * in the background (a list's load and its save, a download) ends before the next test's app
	 * starts: the app's statics (SysApp, the database) then belong to that one, where nobody has
	 * signed in yet.
	 */
	public static void settle() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			quiet = busy() == null ? quiet + 1 : 0;
		}
		if (busy() != null) {
			System.out.println("still busy after the test: " + busy());
		}
	}

	/** A thread other than this one that is inside the app's code, or null. */
	private static String busy() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey() == Thread.currentThread() || "test-watchdog".equals(e.getKey().getName())) {
				continue;
			}
			for (StackTraceElement el : e.getValue()) {
				if (el.getClassName().startsWith("com.eltatro.") && !el.getClassName().startsWith("com.eltatro.stub.")) {
					return e.getKey().getName() + " " + el;
				}
			}
		}
		return null;
	}

	/** The phone is on WiFi (downloads start without asking). */
	public static void onWifi() {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
	}

	/** On a mobile network, taps a file screen's download button and declines the dialog that asks first. */
	public static void declineDownloadOnMobile(android.view.View op) {
		com.eltatro.oa.ui.receiver.NetReceiver.CURRNETTYPE = 1;
		try {
			op.performClick();
			((com.eltatro.oa.util.ui.dialog.ChooseRemindDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).dialog_btn_2.performClick();
		} finally {
			com.eltatro.oa.ui.receiver.NetReceiver.CURRNETTYPE = 0;
		}
	}

	/** The text of the latest toast (the app's own toasts are a TextView of their own). */
	public static String toast() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		if (t.getView() instanceof android.widget.TextView) {
			return ((android.widget.TextView) t.getView()).getText().toString();
		}
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** The position of the row showing the name. */
	public static int rowOf(ListView list, String name) {
		for (int i = 0; i < TaskTestSupport.count(list); i++) {
			if (TaskTestSupport.hasText(TaskTestSupport.row(list, i), name)) {
				return i;
			}
		}
		return -1;
	}
}
