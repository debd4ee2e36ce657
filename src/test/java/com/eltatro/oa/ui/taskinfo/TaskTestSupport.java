/*
 * Test helpers for Robolectric tests that drive the app's screens: they find and click workbench
 * tiles, list rows and dialog buttons, read adapters and private pager lists by reflection, and
 * put task records into a StubServer store. Screen tracking is stateful and must be called in
 * order. trackScreens registers a lifecycle listener that records each created activity in a
 * static list. closeScreens destroys the recorded activities newest first, then unregisters the
 * listener. Row lookups build views through the adapter itself, so they work even when the
 * ListView has laid nothing out.
 */
package com.eltatro.oa.ui.taskinfo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.stub.server.StubServer;
import org.robolectric.RuntimeEnvironment;


import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared support (not a test) for the task, approval and notice tests: a second and third member
 * of the sample organization, opening a workbench module, reading list adapters and pager pages,
 * and tasks put straight into the stand-in's store.
 */
public class TaskTestSupport {

	/** 李四 (EntUserId 2) and 王五 (EntUserId 3) in the sample organization, same department. */
	public static final String MEMBERS = "{\"Account\":["
			+ "{\"PersonId\":2,\"MobilePh\":\"13800000002\",\"Pwd\":\"123456\",\"Name\":\"李四\",\"UserImg\":\"\"},"
			+ "{\"PersonId\":3,\"MobilePh\":\"13800000003\",\"Pwd\":\"123456\",\"Name\":\"王五\",\"UserImg\":\"\"}],"
			+ "\"EntUser\":["
			+ "{\"Id\":2,\"EntId\":\"10001\",\"PersonId\":2,\"Name\":\"李四\",\"MobilePh\":\"13800000002\",\"LogoUrl\":\"\",\"DeptId\":1},"
			+ "{\"Id\":3,\"EntId\":\"10001\",\"PersonId\":3,\"Name\":\"王五\",\"MobilePh\":\"13800000003\",\"LogoUrl\":\"\",\"DeptId\":1}]}";

	/** Opens the workbench tile with the given title and returns the screen it starts. */
	public static <T extends Activity> T openModule(MainActivity main, String title, Class<T> cls) throws Exception {
		final ViewGroup bench = (ViewGroup) main.findViewById(R.id.lly_workbench);
		// tile returns null until the workbench holds a matching cell, so this polls for it before
		// the click below, which would otherwise throw a NullPointerException.
		AppTestSupport.waitUntil(() -> tile(bench, title) != null);
		tile(bench, title).performClick();
		return AppTestSupport.next(cls);
	}

	/**
	 * The search covers exactly two levels: direct ViewGroup children of the workbench as rows,
	 * then their children as cells. A cell counts only if it has a click listener and its tv_title
	 * text equals the title exactly.
	 */
	private static View tile(ViewGroup bench, String title) {
		for (int i = 0; i < bench.getChildCount(); i++) {
			if (bench.getChildAt(i) instanceof ViewGroup) {
				ViewGroup row = (ViewGroup) bench.getChildAt(i);
				for (int j = 0; j < row.getChildCount(); j++) {
					View cell = row.getChildAt(j);
					TextView t = (TextView) cell.findViewById(R.id.tv_title);
					if (cell.hasOnClickListeners() && t != null && title.equals(t.getText().toString())) {
						return cell;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Hands the result the callee finished with to the caller's onActivityResult, under the
	 * request code the caller started the callee with.
	 */
	public static void returnResult(Activity caller, Activity callee) throws Exception {
		// The ternary turns "not finishing" into a null, so the assertion fails with this message
		// instead of handing a live screen's result back.
		assertNotNull("the screen did not finish", callee.isFinishing() ? callee : null);
		// callee.getIntent() carries the request code the caller used, which is how the shadow
		// routes the result to the right onActivityResult call.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		AppTestSupport.waitUntil(() -> true);
	}

	/** Chooses one member by name in the member chooser (ChooseMemberActivity). */
	public static void chooseMember(ListView list, String name) throws Exception {
		// count is 0 while the list has no adapter, so this also waits for the adapter to be set.
		AppTestSupport.waitUntil(() -> count(list) > 0);
		for (int i = 0; i < count(list); i++) {
			// Each row is freshly built by the adapter rather than taken from the screen, so rows
			// not yet laid out can still be matched and clicked.
			View row = row(list, i);
			if (hasText(row, name)) {
				// The click listener may sit on a child rather than the row, so the first
				// clickable descendant is preferred and the row itself is the fallback.
				View item = clickable(row);
				(item != null ? item : row).performClick();
				return;
			}
		}
		throw new AssertionError("no member " + name);
	}

	/** The first view (the row or a child) that handles clicks. */
	public static View clickable(View v) {
		// Depth-first, parent before children. The row wins over any child, and among children the
		// earliest in child order wins.
		if (v.hasOnClickListeners()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = clickable(((ViewGroup) v).getChildAt(i));
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	/**
	 * Activities in creation order. The list is static, so it is shared by every test in the JVM,
	 * and trackScreens clears it first.
	 */
	private static final List<Activity> LIVE = new ArrayList<Activity>();

	private static final android.app.Application.ActivityLifecycleCallbacks TRACKER = new android.app.Application.ActivityLifecycleCallbacks() {
		public void onActivityCreated(Activity a, android.os.Bundle b) {
			// Only creation and destruction matter here. The other callbacks are left empty.
			LIVE.add(a);
		}

		public void onActivityDestroyed(Activity a) {
			LIVE.remove(a);
		}

		public void onActivityStarted(Activity a) {
		}

		public void onActivityResumed(Activity a) {
		}

		public void onActivityPaused(Activity a) {
		}

		public void onActivityStopped(Activity a) {
		}

		public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) {
		}
	};

	/** Call in @Before: notes the screens a test opens, so that closeScreens can close them. */
	public static void trackScreens() {
		LIVE.clear();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(TRACKER);
	}

	/**
	 * Call in @After: destroys the screens the test left open, so that none of them is still laid
	 * out or answers a broadcast in the next test.
	 */
	public static void closeScreens() {
		List<Activity> open = new ArrayList<Activity>(LIVE);
		// Newest first, so a screen is destroyed before the screen that opened it.
		java.util.Collections.reverse(open);
		android.app.Instrumentation in = new android.app.Instrumentation();
		for (Activity a : open) {
			try {
				// Detaching the decor view takes the window out of layout. It is in its own try so
				// that a failure here still lets the destroy below run.
				a.getWindowManager().removeViewImmediate(a.getWindow().getDecorView());
			} catch (Throwable e) {
				// no window
			}
			try {
				in.callActivityOnDestroy(a);
			} catch (Throwable e) {
				// a screen that cannot be closed cleanly is left as it is
			}
		}
		LIVE.clear();
		// Unregistering matters: otherwise the next trackScreens would add TRACKER a second time
		// and every activity would be recorded twice.
		RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(TRACKER);
	}

	/** Clicks the view under v that shows exactly this text (a dialog's button). */
	public static void clickText(View v, String text) {
		View found = withText(v, text);
		assertNotNull("no view shows " + text, found);
		found.performClick();
	}

	private static View withText(View v, String text) {
		// The match is exact after toString, with no trimming or case folding. The search is
		// depth-first, so the first match in child order is clicked.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Whether a view or one of its children shows the text. */
	public static boolean hasText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (hasText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The list's own adapter (without the header and footer wrapper). */
	public static Adapter adapter(ListView list) {
		Adapter a = list.getAdapter();
		// Unwrapping keeps positions aligned with the adapter's own data. With one header,
		// position 0 here is the first data row, not the header.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	public static int count(ListView list) {
		Adapter a = adapter(list);
		return a == null ? 0 : a.getCount();
	}

	/** The row view the list's adapter makes for a position. */
	public static View row(ListView list, int position) {
		// Passing null as convertView makes the adapter inflate a new view each call, so repeated
		// calls return different objects.
		return adapter(list).getView(position, null, list);
	}

	/** The row the list shows on screen for a position (null while the list does not show it). */
	public static View shownRow(ListView list, int position) {
		// The shown child index counts headers and scrolling. For example, position 2 with one
		// header and first visible position 0 gives child 3; with first visible position 4 it
		// gives -1, so null is returned.
		int i = position + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
		return i >= 0 && i < list.getChildCount() ? list.getChildAt(i) : null;
	}

	/** Clicks the list's footer (the "load more" row of the refresh lists). */
	public static void loadMore(ListView list) {
		// The cast requires the list to have header or footer views, because only then does
		// ListView wrap its adapter. The footer is the wrapper's last item: with 5 rows and one
		// footer, getCount() is 6 and index 5 is the footer.
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		View footer = a.getView(a.getCount() - 1, null, list);
		footer.performClick();
	}

	/** A field of an object (the screens keep their pager pages in private lists). */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object obj, String name) throws Exception {
		Class<?> c = obj.getClass();
		// Walks up the class chain, so a field declared in a subclass shadows a same-named one
		// higher up. When c reaches null past Object, the search stops and throws.
		while (c != null) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(obj);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Page i of a screen's view pager, from its list of page views. */
	public static View page(Activity activity, String listField, int i) throws Exception {
		List<View> pages = field(activity, listField);
		assertNotNull(pages);
		// An index past the list's size throws IndexOutOfBoundsException.
		return pages.get(i);
	}

	/** A member as the stand-in gives it (UserModel). */
	public static Map<String, Object> user(long id, String name) {
		// LinkedHashMap keeps keys in insertion order, so every built map lists its keys in the
		// same order.
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("Id", id);
		u.put("Name", name);
		u.put("LogoUrl", "");
		u.put("EntId", "10001");
		return u;
	}

	/** Puts a task into the stand-in as if created by the author (EntUserId) for the one in charge. */
	public static Map<String, Object> addTask(StubServer server, String content, long author, long assign, String status,
			long... participants) {
		// The array is indexed by EntUserId, so author, assign and each participant must be 0 to
		// 3. Any other value throws ArrayIndexOutOfBoundsException.
		String[] names = { "", "张三", "李四", "王五" };
		// One store id serves both as TaskId and as the nested Id.Id, so the two always agree.
		long id = server.store().nextId("Task", "TaskId");
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		t.put("TaskId", id);
		Map<String, Object> tid = new LinkedHashMap<String, Object>();
		tid.put("Id", id);
		tid.put("Version", 1L);
		t.put("Id", tid);
		t.put("EntId", "10001");
		t.put("TaskType", 0);
		t.put("Content", content);
		t.put("Status", status);
		t.put("Author", user(author, names[(int) author]));
		t.put("AuthorId", author);
		t.put("AssignTo", user(assign, names[(int) assign]));
		t.put("AssignToId", assign);
		List<Object> parts = new ArrayList<Object>();
		for (long p : participants) {
			Map<String, Object> u = user(p, names[(int) p]);
			u.put("AutoSMS", "false");
			u.put("Role", 0);
			Map<String, Object> pid = new LinkedHashMap<String, Object>();
			// Each participant draws its own id from a separate TaskParticipant sequence. With no
			// participants, Participants is an empty list.
			pid.put("Id", server.store().nextId("TaskParticipant", "Id"));
			pid.put("Version", 1L);
			u.put("ID", pid);
			u.put("HasRead", false);
			parts.add(u);
		}
		t.put("Participants", parts);
		t.put("FileModels", new ArrayList<Object>());
		t.put("Additions", new ArrayList<Object>());
		t.put("CreateTime", "2026-01-05 09:00:00");
		// The minute is id % 60, so later tasks get later update times: id 7 gives minute 07. Id
		// 60 wraps back to minute 00.
		t.put("LastUpdateDatetime", String.format("2026-01-05 09:%02d:00", id % 60));
		t.put("DeadLine", "2026-02-01");
		t.put("NeedDays", "3");
		t.put("PrjId", "");
		t.put("CommentsCount", "0");
		t.put("InUse", true);
		// The same map object is stored and returned, so a caller changing the returned map
		// changes what the store holds.
		server.store().add("Task", t);
		return t;
	}
}
