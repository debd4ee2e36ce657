/*
 * Drives the new calendar screen end to end against a StubServer that is started once for the
 * class. Each test signs in, opens the 日历 module and waits until the calendar view is visible and
 * its day adapter exists. Server data is seeded per test after reset empties the record, task and
 * calendar-event collections. Checks read back both the on-screen list and the server store. Small
 * helpers find a day cell by its date tag, fake a vertical drag on the calendar, and feed a swipe
 * release straight to the list's swipe listener.
 */
package com.eltatro.oa.ui.schedulenew;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.addTask;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.field;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.openModule;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.main.today.dialog.CustomDialog;
import com.eltatro.oa.ui.main.today.swipeview.SwipeListView;
import com.eltatro.oa.ui.main.today.swipeview.SwipeListViewListener;
import com.eltatro.oa.ui.schedulenew.calendarView.widget.CollapseCalendarView;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * The new calendar (ScheduleNewMainActivity, the workbench's 日历 tile) against the stand-in: the
 * month grid that collapses to a week, a day's items, finishing and un-finishing by swiping, moving an
 * item to another day, the day's work state and the calendar settings.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

	/**
	 * Shared by every test in the class and started before the first one, so per-test cleanup has
	 * to happen in reset.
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
		// Empties only these three collections; members and other seeded data persist across
		// tests.
		for (String c : new String[] { "Record", "Task", "CalendarEvent" }) {
			server.store().all(c).clear();
		}
	}

	/**
	 * Formats today shifted by plus days as yyyy-MM-dd. Calendar.add rolls over month ends, so on
	 * the last day of a month day(1) is the first of the next month, which may have no cell in the
	 * displayed grid.
	 */
	static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static ScheduleNewMainActivity openCalendar() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		ScheduleNewMainActivity cal = openModule(main, "日历", ScheduleNewMainActivity.class);
		CollapseCalendarView view = (CollapseCalendarView) cal.findViewById(R.id.calendar);
		// field reads a private member of the activity. Waiting for mAdapter_forUserDay keeps
		// tests from touching the item list before it has an adapter.
		AppTestSupport.waitUntil(() -> view.getVisibility() == View.VISIBLE && field(cal, "mAdapter_forUserDay") != null);
		return cal;
	}

	/** The calendar's day cells (tagged with their date). */
	private static View cell(View v, String date) {
		// Depth-first search for the first view whose tag equals the date. It returns null when
		// the date has no cell, for example a day outside the displayed month.
		if (date.equals(v.getTag())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = cell(((ViewGroup) v).getChildAt(i), date);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	private static void drag(View v, float fromY, float toY) {
		// Sends down, move and up events at x 100, spaced 50 ms apart. Going from y 600 to 300 is
		// an upward drag, and the reverse is a downward one.
		long t = SystemClock.uptimeMillis();
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** Releases a swipe of the list row at position (rows after the list's two headers) by dx dp. */
	private static void swipe(ScheduleNewMainActivity cal, int position, int dxDp) throws Exception {
		ListView list = (ListView) cal.findViewById(R.id.list_jinhou);
		// Calls the listener's release handler directly instead of replaying touches, so only the
		// final offset matters.
		SwipeListViewListener listener = field(list, "swipeListViewListener");
		// Converts dp to pixels; for example, 200 dp at density 1.5 gives 300 px. A positive value
		// is a right swipe and a negative one a left swipe.
		float dx = dxDp * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
		// Positions passed to the listener include the header rows, so with two headers item 0
		// becomes position 2.
		int p = position + list.getHeaderViewsCount();
		listener.onTouchUp(p, dx, new SwipeListView.TouchUpReturnData());
	}

	/** The month grid, collapsing to a week and back, and choosing a day shows its items. */
	@Test
	public void monthWeekAndDayItems() throws Exception {
		addTask(server, "今天到期的任务", 1, 1, "4").put("DeadLine", day(0));
		ScheduleNewMainActivity cal = openCalendar();
		CollapseCalendarView view = (CollapseCalendarView) cal.findViewById(R.id.calendar);
		ListView list = (ListView) cal.findViewById(R.id.list_jinhou);
		// Three counted entries appear for the single task due today.
		AppTestSupport.waitUntil(() -> count(list) == 3);
		assertTrue(hasText(row(list, 0), "今天到期的任务"));
		assertTrue(view.isLayoutMonth());
		assertTrue(cell(view, day(0)) != null);

		// Dragging up collapses the month grid to one week; dragging back down restores the month.
		drag(view, 600, 300);
		assertFalse(view.isLayoutMonth());
		drag(view, 300, 600);
		assertTrue(view.isLayoutMonth());

		// 另一天（明天，月末时选昨天）的日程
		String other = cell(view, day(1)) != null ? day(1) : day(-1);
		// The record is added after the screen has loaded, so it only shows up because clicking
		// the cell fetches that day again.
		server.store().add("Record", "Id", "EntId", "10001", "EntUserId", 1, "Type", 1, "Content", "另一天的会", "ScheduleDate", other,
				"Status", 1);
		cell(view, other).performClick();
		AppTestSupport.waitUntil(() -> count(list) == 3 && hasText(row(list, 0), "另一天的会"));
	}

	/** Finishing a record and taking back a finished task by swiping right; moving a record to tomorrow. */
	@Test
	public void finishUnfinishAndMove() throws Exception {
		Map<String, Object> rec = server.store().add("Record", "Id", "EntId", "10001", "EntUserId", 1, "Type", 1, "Content", "对账",
				"ScheduleDate", day(0), "Status", 1);
		Map<String, Object> task = addTask(server, "已完成的任务", 1, 1, "8");
		task.put("DeadLine", day(0));
		ScheduleNewMainActivity cal = openCalendar();
		ListView list = (ListView) cal.findViewById(R.id.list_jinhou);
		// One record and one task give four counted entries, one more than the single-task case.
		AppTestSupport.waitUntil(() -> count(list) == 4);

		// A right swipe on the first row, the record, finishes it. Status goes through
		// String.valueOf because the store may hold it as a number.
		swipe(cal, 0, 200);
		AppTestSupport.waitUntil(() -> "2".equals(String.valueOf(rec.get("Status"))));
		// The task was seeded with status 8, and a right swipe on its row sets it back to 4.
		swipe(cal, 1, 200);
		AppTestSupport.waitUntil(() -> "4".equals(task.get("Status")));

		// A left swipe opens the move dialog. doMingtianClick picks tomorrow, so the record's
		// ScheduleDate must become day(1).
		swipe(cal, 0, -200);
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		dialog.doMingtianClick();
		AppTestSupport.waitUntil(() -> day(1).equals(rec.get("ScheduleDate")));
	}

	/** Setting the day's work state (工作动态) to 请假 (a new event), changing it to 出差, then the calendar settings list. */
	@Test
	public void workStateAndSettings() throws Exception {
		ScheduleNewMainActivity cal = openCalendar();
		TextView stateText = (TextView) cal.findViewById(R.id.tv_state_content);
		// The loop runs twice. The first pass creates the day's event with the first state, and
		// the second pass changes it to the other state; each pass is checked on the server and on
		// screen.
		for (String name : new String[] { "请假", "出差" }) {
			cal.findViewById(R.id.layout_state).performClick();
			ScheduleNewSetStateActivity state = AppTestSupport.next(ScheduleNewSetStateActivity.class);
			ListView states = (ListView) state.findViewById(R.id.listView_state);
			AppTestSupport.waitUntil(() -> count(states) > 1);
			int leave = -1;
			// Keeps the last row whose text contains the name. If no row matches, the index stays
			// -1 and the assertion below rejects it.
			for (int i = 0; i < count(states); i++) {
				if (hasText(row(states, i), name)) {
					leave = i;
				}
			}
			assertTrue(leave >= 0);
			row(states, leave).findViewById(R.id.layout_item).performClick();
			// The expected type id comes from the server's CalendarBind entry with that tag name.
			// Both sides go through String.valueOf because their stored types can differ.
			Object typeId = server.store().first("CalendarBind", "BindTagName", name).get("Id");
			AppTestSupport.waitUntil(() -> state.isFinishing() && server.store().first("CalendarEvent", "EntUserId", 1) != null
					&& String.valueOf(typeId).equals(String.valueOf(server.store().first("CalendarEvent", "EntUserId", 1).get("ApproveTypeBindId"))));
			// Hands the finished state screen's result back to the calendar, which then refreshes
			// the state text.
			TaskTestSupport.returnResult(cal, state);
			AppTestSupport.waitUntil(() -> stateText.getText().toString().startsWith(name));
		}

		// 关联设置（已看过提示）
		cal.getSharedPreferences("isFirstUseCalender", 0).edit().putBoolean("isFirstUseCalender", false).commit();
		// The preference set just above marks the first-use prompt as seen, so the settings entry
		// can be reached.
		cal.findViewById(R.id.layout_state).performClick();
		ScheduleNewSetStateActivity again = AppTestSupport.next(ScheduleNewSetStateActivity.class);
		AppTestSupport.waitUntil(() -> again.findViewById(R.id.layout_right2).getVisibility() == View.VISIBLE);
		TaskTestSupport.clickable(again.findViewById(R.id.layout_right2)).performClick();
		ScheduleNewSettingActivity settings = AppTestSupport.next(ScheduleNewSettingActivity.class);
		ListView binds = (ListView) settings.findViewById(R.id.today_calender_guanlian_list);
		// At least three bind entries must load into the settings list.
		AppTestSupport.waitUntil(() -> binds.getAdapter() != null && count(binds) >= 3);
	}
}
