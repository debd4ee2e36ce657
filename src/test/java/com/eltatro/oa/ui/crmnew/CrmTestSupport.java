/*
 * Static helpers shared by the CRM tests: they build seed JSON for the stub server, reach a
 * workbench module from the main screen, and find, read and press views by id or by visible text
 * after laying the window out at phone size. Screens that return a result are driven in two steps:
 * chooseMembers presses names in the member chooser, then deliverResult waits for the child to
 * finish and hands its result code and intent to the screen that started it. deliverResult keeps a
 * static list of started-for-result requests that outlives each call and each test.
 */
package com.eltatro.oa.ui.crmnew;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.choose.ChooseMemberNewAllUsersActivity;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared support of the CRM tests (not a test): open a workbench module, press the title bar
 * buttons, type into fields, find and press a text, read what a screen shows. The member signed
 * in is 张三 (EntUser 1 of organization 10001, its admin) from stubs/seed.json.
 */
public class CrmTestSupport {

	/**
	 * Organization id written into every seed record; it also gets compared with the EntId the
	 * server stores.
	 */
	public static final String ENT = "10001";

	static {
		// -Dcrm.log=true prints the app's log (its requests and stack traces) while a test runs
		if (Boolean.getBoolean("crm.log")) {
			org.robolectric.shadows.ShadowLog.stream = System.out;
		}
	}

	/** Seed JSON of one CRM client of the sample organization (owner 张三 unless noted). */
	public static String client(long id, String name, String owner) {
		// Values are joined without escaping, so name and owner must not contain quotes or
		// backslashes. owner is an EntUser id as text: client(21, "甲公司", "1") gives client 21
		// owned by user 1.
		return "{\"Id\":" + id + ",\"Version\":1,\"EntId\":\"" + ENT + "\",\"Name\":\"" + name + "\",\"Code\":\"\",\"Address\":\"\","
				+ "\"InChargeManUserId\":\"" + owner + "\",\"CustomerServiceUserId\":\"\",\"AssistantUserIds\":[],\"CreatorUserId\":\"1\","
				+ "\"CreatedTime\":\"2024-05-01 09:00:00\",\"IsStop\":false,\"IsCCSClient\":false,\"HasSetLocation\":false,"
				+ "\"LastActivityTime\":\"\",\"Tags\":[]}";
	}

	/** Seed JSON of one CRM contact of a client ("" for none). */
	public static String contact(long id, String name, String mobile, String clientId) {
		// The mobile becomes the only entry of MobilePhoneList; clientId "" gives a contact bound
		// to no client.
		return "{\"Id\":" + id + ",\"Version\":1,\"EntId\":\"" + ENT + "\",\"Name\":\"" + name + "\",\"Company\":\"\",\"Position\":\"\","
				+ "\"MobilePhoneList\":[\"" + mobile + "\"],\"TelPhoneList\":[],\"ClientId\":\"" + clientId + "\",\"CreatorUserId\":\"1\","
				+ "\"CreatedTime\":\"2024-05-02 09:00:00\",\"Tags\":[]}";
	}

	/** A second member 李四 (EntUser 2, not an admin) of the sample organization. */
	public static final String SECOND_MEMBER = "{\"Id\":2,\"EntId\":\"" + ENT + "\",\"PersonId\":2,\"Name\":\"李四\",\"MobilePh\":\"13800000002\","
			+ "\"LogoUrl\":\"\",\"DeptId\":1}";

	/** Opens the workbench tab and presses the tile with the title; returns the screen it opens. */
	public static <T extends Activity> T openModule(MainActivity main, String title, Class<T> cls) throws Exception {
		// The work tab is selected first so that the workbench and its tiles get built.
		main.findViewById(R.id.rb_main_work).performClick();
		final ViewGroup bench = (ViewGroup) main.findViewById(R.id.lly_workbench);
		// A one-element array carries the found tile out of the callable, which cannot assign a
		// local variable.
		final View[] tile = new View[1];
		final String t = title;
		// Tiles may appear only after data loads, so the search is repeated until a tile is found.
		AppTestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				tile[0] = findTile(bench, t);
				return tile[0] != null;
			}
		});
		// Drops activities recorded as started earlier, so the only one recorded afterwards is the
		// one this tile opens.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		tile[0].performClick();
		return AppTestSupport.next(cls);
	}

	/**
	 * Searches two levels only: children of the bench that are ViewGroups are rows, and any other
	 * children are skipped. A cell matches when its tv_title text equals the title and it has a
	 * click listener. Returns null when nothing matches.
	 */
	private static View findTile(ViewGroup bench, String title) {
		for (int i = 0; i < bench.getChildCount(); i++) {
			if (!(bench.getChildAt(i) instanceof ViewGroup)) {
				continue;
			}
			ViewGroup row = (ViewGroup) bench.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				View cell = row.getChildAt(j);
				TextView name = (TextView) cell.findViewById(R.id.tv_title);
				if (name != null && title.equals(name.getText().toString()) && cell.hasOnClickListeners()) {
					return cell;
				}
			}
		}
		return null;
	}

	/** Presses a title bar button (layout_right1 / layout_right2) of the screen. */
	public static void clickBar(Activity a, int id) throws Exception {
		View bar = a.findViewById(id);
		assertNotNull(bar);
		View text = bar.findViewById(R.id.btn_right_text);
		View image = bar.findViewById(R.id.img_right_logo);
		// A title bar button shows either a text or an image. The text is pressed when it is
		// visible; otherwise the image is pressed.
		if (text != null && text.getVisibility() == View.VISIBLE) {
			text.performClick();
		} else {
			image.performClick();
		}
		AppTestSupport.waitUntil(() -> true);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** Lays out the screen as on a phone, so list views have their rows. */
	public static void layout(Activity a) {
		// Measures exactly at 1080 by 1920 and lays out, so adapter views create their rows;
		// without this, lists have no children to read or press.
		View decor = a.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1080, 1920);
	}

	/** The visible texts of the screen, one per line. */
	public static String texts(Activity a) {
		layout(a);
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/**
	 * Walks depth-first, skipping invisible or gone views together with everything under them, and
	 * skipping empty texts.
	 */
	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** Waits until the screen shows the text. */
	public static void waitForText(final Activity a, final String text) throws Exception {
		AppTestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// texts lays the screen out again on every check, so rows that arrived since the
				// last check are included.
				return texts(a).contains(text);
			}
		});
	}

	/**
	 * Presses the visible text: the nearest clickable view holding it, or the list row holding it.
	 */
	public static void clickText(Activity a, String text) throws Exception {
		layout(a);
		List<TextView> found = new ArrayList<TextView>();
		find(a.getWindow().getDecorView(), text, found);
		// The message lists the whole screen's texts, which helps when the text is missing. The
		// first match in depth-first order is used.
		assertTrue("no text " + text + " in\n" + texts(a), !found.isEmpty());
		View v = found.get(0);
		// Climbs from the text view through its parents. The first view with a click listener, or
		// a CompoundButton, is clicked. If a parent is an AdapterView, the view is a list row, and
		// the click goes through the list with its position and id. The loop ends at the top of
		// the tree and then fails.
		while (v != null) {
			if (v.hasOnClickListeners() || v instanceof android.widget.CompoundButton) {
				v.performClick();
				AppTestSupport.waitUntil(() -> true);
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int pos = list.getPositionForView(v);
				list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
				AppTestSupport.waitUntil(() -> true);
				return;
			}
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		throw new AssertionError("nothing to press at " + text);
	}

	/**
	 * Matches the whole text exactly, unlike waitForText, which accepts a text containing it.
	 */
	private static void find(View v, String text, List<TextView> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			out.add((TextView) v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				find(g.getChildAt(i), text, out);
			}
		}
	}

	/**
	 * In the member chooser the caller opened, presses the members by name under 全部成员 (one
	 * press answers a single-choice type; for a type with the chosen bar its 确定 is pressed after
	 * them), waits for the chooser's answer and hands it back to the caller.
	 */
	public static void chooseMembers(Activity caller, String... names) throws Exception {
		ChooseMemberNewMainActivity chooser = AppTestSupport.next(ChooseMemberNewMainActivity.class);
		chooser.findViewById(R.id.layout_choose_alluser).performClick();
		ChooseMemberNewAllUsersActivity all = AppTestSupport.next(ChooseMemberNewAllUsersActivity.class);
		for (String name : names) {
			waitForText(all, name);
			clickText(all, name);
		}
		// The chooser's type extra defaults to 1. A multi-choice type, or a type that shows the
		// chosen bar, needs 确定 pressed after the names.
		int type = chooser.getIntent().getIntExtra("type", 1);
		if (!com.eltatro.oa.ui.choose.utils.TypeUtils.isSingle(type) || com.eltatro.oa.ui.choose.utils.TypeUtils.isShowChooseMore(type)) {
			all.findViewById(R.id.btn_choose_true).performClick();
		}
		// The chooser must have finished before its result can be handed back to the caller.
		AppTestSupport.waitUntil(() -> chooser.isFinishing());
		deliverResult(caller, chooser);
	}

	/** Presses a control of the row or screen once the user can see it. */
	public static void press(View root, int id) throws Exception {
		View v = root.findViewById(id);
		// isShown also requires every ancestor to be visible, so pressing a hidden control fails
		// here instead of acting silently.
		assertTrue(v.isShown());
		v.performClick();
		AppTestSupport.waitUntil(() -> true);
	}

	public static void press(Activity a, int id) throws Exception {
		press(a.getWindow().getDecorView(), id);
	}

	/**
	 * Presses the add (or replace) cell of a grid of members (gridview_item_add), once the grid
	 * offers one (it does when the screen's data says the member may edit it).
	 */
	public static void pressGridAdd(final android.widget.GridView grid) throws Exception {
		final View[] add = new View[1];
		// Each adapter position is rendered afresh with getView until a visible, clickable add
		// cell turns up. The loop stops at the first one, and the whole search repeats while the
		// adapter is null or offers none.
		AppTestSupport.waitUntil(() -> {
			android.widget.ListAdapter a = grid.getAdapter();
			for (int i = 0; a != null && i < a.getCount() && add[0] == null; i++) {
				View v = a.getView(i, null, grid).findViewById(R.id.gridview_item_add);
				if (v != null && v.getVisibility() == View.VISIBLE && v.hasOnClickListeners()) {
					add[0] = v;
				}
			}
			return add[0] != null;
		});
		add[0].performClick();
		AppTestSupport.waitUntil(() -> true);
	}

	/** Presses the button with the text in the pop-up menu last shown (the title bar's 操作 menu). */
	public static void clickPopupButton(String text) throws Exception {
		// The application's latest pop-up window, whichever screen showed it.
		android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no pop-up menu", menu);
		List<TextView> found = new ArrayList<TextView>();
		find(menu.getContentView(), text, found);
		assertTrue("no " + text + " in the menu", !found.isEmpty());
		found.get(0).performClick();
		AppTestSupport.waitUntil(() -> true);
	}

	/** Presses the first button (dialog_btn_1, 确定) of the dialog on screen. */
	public static void confirmDialog() throws Exception {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		((ChooseRemindDialog) d).dialog_btn_1.performClick();
		AppTestSupport.waitUntil(() -> true);
	}

	/**
	 * Static, so requests read from one parent stay here for later calls and later tests until one
	 * is matched and removed.
	 */
	private static final List<ShadowActivity.IntentForResult> STARTED_FOR_RESULT = new ArrayList<ShadowActivity.IntentForResult>();

	/**
	 * Hands the result the child screen finished with to the screen that started it for a result
	 * (what Android does when the child closes).
	 */
	public static void deliverResult(Activity parent, Activity child) throws Exception {
		// a screen may close a moment after its answer (a success note shows first)
		AppTestSupport.waitUntil(() -> {
			// Moves the clock 200 ms on each check while the child is still open, so a close that
			// is scheduled after a note is reached.
			if (!child.isFinishing()) {
				AppTestSupport.advance(200);
			}
			return child.isFinishing();
		});
		// the started-for-result list is one for the whole app: keep what was read for later calls
		ShadowActivity.IntentForResult r;
		// Reading a parent's started-for-result request consumes it, so every request read is kept
		// in the shared list.
		while ((r = shadowOf(parent).getNextStartedActivityForResult()) != null) {
			STARTED_FOR_RESULT.add(r);
		}
		ShadowActivity.IntentForResult request = null;
		// Searches newest first for a request whose component class is the child's class, and
		// removes it. With two chooser requests recorded, a first call takes the later one and a
		// second call takes the earlier one.
		for (int i = STARTED_FOR_RESULT.size() - 1; i >= 0 && request == null; i--) {
			r = STARTED_FOR_RESULT.get(i);
			if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(child.getClass().getName())) {
				request = STARTED_FOR_RESULT.remove(i);
			}
		}
		assertNotNull("not started for a result: " + child.getClass().getSimpleName(), request);
		// Gives the parent the child's result code and result intent, as Android does when the
		// child closes.
		shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppTestSupport.waitUntil(() -> true);
	}
}
