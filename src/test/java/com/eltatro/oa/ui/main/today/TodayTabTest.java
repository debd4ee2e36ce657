/*
 * Drives the Today tab of a signed-in main screen under Robolectric against a StubServer that is
 * started once for the class. Before each test, reset clears records, tasks and calendar events
 * and seeds two records (today and a week ahead) and two tasks (due yesterday and today), with
 * dates computed from the current clock by day(). Each test clicks views or swipes rows with
 * synthetic touch events, then polls with AppTestSupport.waitUntil until the list or the server
 * store shows the result. closeMain destroys the main screen after every test so that state tied
 * to it does not carry into the next test.
 */
package com.eltatro.oa.ui.main.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.main.today.activity.CalenderDetailActivity;
import com.eltatro.oa.ui.main.today.activity.CalenderEditActivity;
import com.eltatro.oa.ui.schedule.ScheduleDialogActivity;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.oa.util.doman.schedule.RecordModel;
import com.eltatro.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The Today tab shows the day's items; a record and a task are finished (swipe right) and a task
 * postponed (swipe left, "明天"); an entry is added from the tab; the calendar month view; an event is
 * created, viewed and edited.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayTabTest {

	/**
	 * Shared by every test and stopped in down. reset clears only the Record, Task and
	 * CalendarEvent collections, so a test that seeds any other collection must remove it itself,
	 * as the approval test does in its finally block.
	 */
	private static StubServer server;

	/**
	 * Returns today shifted by offset days as yyyy-MM-dd. Calendar.add rolls into the neighbouring
	 * month or year when needed, so day(1) on a month's last day gives the next month's first day.
	 * Locale.ROOT keeps the digits ASCII, so the strings match the seeded JSON whatever the
	 * default locale is.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
	}

	@BeforeClass
	public static void up() throws Exception {
		server = AppTestSupport.startServer();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	/**
	 * Set by signIn and cleared by closeMain, so at most one main screen is kept per test.
	 */
	private MainActivity main;

	/** Signs in; the main screen is closed at the end of the test (its tab managers live as long as it). */
	private MainActivity signIn() throws Exception {
		main = AppTestSupport.signIn();
		return main;
	}

	@After
	public void closeMain() {
		if (main != null) {
			// Runs the activity's onDestroy through the instrumentation so its teardown code
			// actually executes.
			org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main);
			main = null;
		}
	}

	@Before
	public void reset() throws Exception {
		AppTestSupport.resetSettings();
		// commit writes the flag synchronously, so it is stored before any test signs in.
		RuntimeEnvironment.getApplication().getSharedPreferences("isFirstUse", 0).edit().putBoolean("isFirstUse", false).commit();
		// Each of the three collections is emptied before seeding, so row counts such as 4 in the
		// tests do not include leftovers from an earlier test.
		server.store().all("Record").clear();
		server.store().all("Task").clear();
		server.store().all("CalendarEvent").clear();
		// Record 12 is dated a week ahead and must not appear on today's list. Task 7's deadline
		// of yesterday at 18:00 makes it expired, while task 8 is due today. Task Status is seeded
		// as a string and record Status as a number, matching how the assertions read them back.
		server.store().seed("{\"Record\":[{\"Id\":11,\"EntId\":\"10001\",\"EntUserId\":1,\"Type\":1,\"Content\":\"拜访客户\",\"ScheduleDate\":\""
				+ day(0) + "\",\"Status\":1},{\"Id\":12,\"EntId\":\"10001\",\"EntUserId\":1,\"Type\":1,\"Content\":\"下周的事\",\"ScheduleDate\":\""
				+ day(7) + "\",\"Status\":1}],\"Task\":[{\"TaskId\":7,\"Id\":{\"Id\":7,\"Version\":1},\"EntId\":\"10001\",\"Content\":\"写周报\",\"AssignToId\":1,\"DeadLine\":\""
				+ day(-1) + " 18:00\",\"Status\":\"4\"},{\"TaskId\":8,\"Id\":{\"Id\":8,\"Version\":1},\"EntId\":\"10001\",\"Content\":\"交报表\",\"AssignToId\":1,\"DeadLine\":\""
				+ day(0) + " 18:00\",\"Status\":\"4\"}]}");
	}

	/**
	 * Signs in, then selects the Today radio button so that today_list is populated.
	 */
	private MainActivity openToday() throws Exception {
		MainActivity main = signIn();
		main.findViewById(R.id.rb_main_today).performClick();
		return main;
	}

	/** 今天 → 日历 → 新建: the screen of a new event. */
	private CalenderEditActivity newEvent() throws Exception {
		// Waits for the calendar grid's adapter before tapping 新建, so the button is tapped only
		// after the month has loaded.
		MainActivity main = openToday();
		main.findViewById(R.id.rb_calender).performClick();
		final GridView grid = (GridView) main.findViewById(R.id.gridview_calender);
		AppTestSupport.waitUntil(() -> grid.getAdapter() != null);
		main.findViewById(R.id.calender_new_task).performClick();
		return AppTestSupport.next(CalenderEditActivity.class);
	}

	/** The today list's rows (the records and the closing "END" row). */
	private static int rows(ListView list) {
		// Returns 0 while no adapter is set, so waitUntil conditions can be polled before the
		// first load without a null dereference.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static String content(ListView list, int position) {
		// positionOf calls this on every row, so each item in the list, including the closing row,
		// must cast to RecordModel.
		return ((RecordModel) list.getItemAtPosition(position)).getContent();
	}

	/**
	 * Linear scan that returns the first row whose content matches, or -1 if none does. Positions
	 * shift after each removal, so callers look a row up again rather than reusing an earlier
	 * position.
	 */
	private static int positionOf(ListView list, String content) {
		for (int i = 0; i < rows(list); i++) {
			if (content.equals(content(list, i))) {
				return i;
			}
		}
		return -1;
	}

	/** Drags a row of the list sideways by dx pixels, as a finger does. */
	private static void swipe(ListView list, int position, int dx) {
		// An explicit measure and layout at 1080×1800 gives the list laid-out children. Without
		// it, getChildAt could return null and the row's top and height would be zero.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1800);
		// Child indexes count from the first visible row, so the target row must be on screen.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// The touch starts 300 px from the left, at the row's vertical centre.
		float x = 300, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A DOWN at time t is followed by ten MOVEs spaced 10 ms apart. For dx = 600 the MOVEs
		// step from 360 to 900 px in 60 px increments, and the UP lands at 900 px at t + 120 ms.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	@Test
	public void theDaysItemsAreFinishedAndPostponed() throws Exception {
		MainActivity main = openToday();
		final ListView list = (ListView) main.findViewById(R.id.today_list);
		// Four rows: record 11, tasks 7 and 8, and the closing row. Record 12, dated a week ahead,
		// is left out.
		AppTestSupport.waitUntil(() -> rows(list) == 4);
		assertTrue(positionOf(list, "拜访客户") >= 0);
		assertTrue(positionOf(list, "写周报") >= 0);
		assertEquals(-1, positionOf(list, "下周的事"));
		assertTrue(((RecordModel) list.getItemAtPosition(positionOf(list, "写周报"))).isHasExpired());

		// swipe right: done
		swipe(list, positionOf(list, "拜访客户"), 600);
		// Swiping the record right removes it (4 to 3 rows), and the server stores Status 2 for
		// record 11.
		AppTestSupport.waitUntil(() -> rows(list) == 3);
		assertEquals(2L, ((Number) server.store().first("Record", "Id", 11).get("Status")).longValue());
		// The task is swiped only after its position is looked up again, because the list has just
		// lost a row. The server then stores Status "8" for task 8.
		swipe(list, positionOf(list, "交报表"), 600);
		AppTestSupport.waitUntil(() -> rows(list) == 2);
		assertEquals("8", server.store().first("Task", "TaskId", 8).get("Status"));

		// swipe left: postpone to tomorrow
		swipe(list, positionOf(list, "写周报"), -600);
		// The left swipe opens a dialog, and the latest dialog is the one whose 明天 option is
		// tapped next.
		Dialog delay = ShadowDialog.getLatestDialog();
		delay.findViewById(R.id.set_task_time_mingtian).performClick();
		AppTestSupport.waitUntil(() -> rows(list) == 1);
		Map<String, Object> task = server.store().first("Task", "TaskId", 7);
		// Only the date part of StartTime (its first 10 characters) is compared, so the time of
		// day the app sends does not matter.
		assertEquals(day(1), String.valueOf(task.get("StartTime")).substring(0, 10));
	}

	@Test
	public void anEntryIsAddedFromTheTab() throws Exception {
		MainActivity main = openToday();
		final ListView list = (ListView) main.findViewById(R.id.today_list);
		// the tab loads its list more than once: let every load end, so none answers after the reload below
		AppTestSupport.waitUntil(() -> rows(list) == 4 && Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> "com.eltatro.oa.util.httpdao.HttpBaseTask".equals(t.getClass().getName())));
		// The add button starts the schedule screen for a result. Its intent must carry today's
		// date under "day".
		main.findViewById(R.id.img_add_record).performClick();
		Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ScheduleDialogActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(day(0), add.getStringExtra("day"));
		// the entry the schedule screen stores shows when it comes back
		server.store().seed("{\"Record\":[{\"Id\":13,\"EntId\":\"10001\",\"EntUserId\":1,\"Type\":1,\"Content\":\"准备材料\",\"ScheduleDate\":\""
				+ day(0) + "\",\"Status\":1}]}");
		// Delivering RESULT_OK for that intent makes the tab load again. Record 13, seeded just
		// before, then shows up in the list.
		shadowOf(main).receiveResult(add, Activity.RESULT_OK, new Intent());
		AppTestSupport.waitUntil(() -> positionOf(list, "准备材料") >= 0);
	}

	/** 语音: the recording (AMR, with no extension) is stored as a voice entry with its seconds; a tap downloads and plays it. */
	@Test
	public void aVoiceEntryIsRecordedAndPlayed() throws Exception {
		// Voice entries are added alongside the four seeded rows.
		MainActivity main = openToday();
		final ListView list = (ListView) main.findViewById(R.id.today_list);
		AppTestSupport.waitUntil(() -> rows(list) == 4);
		main.findViewById(R.id.img_add_voice).performClick();
		// The same OK button is tapped twice: once before the recording file is written and once
		// after the wait.
		View ok = ShadowDialog.getLatestDialog().findViewById(R.id.recording_view_ok);
		ok.performClick();
		// the recorder's file: AMR-NB header and 50 frames of 20 ms (mode 7, 32 bytes each)
		byte[] amr = new byte[6 + 50 * 32];
		// ISO-8859-1 encodes each of the six characters as exactly one byte, filling offsets 0 to
		// 5.
		System.arraycopy("#!AMR\n".getBytes("ISO-8859-1"), 0, amr, 0, 6);
		// i takes the values 6, 38, 70 and so on, which is the first byte of each 32-byte frame.
		for (int i = 6; i < amr.length; i += 32) {
			amr[i] = 0x3c;
		}
		// The recorder's file path is read from the mFileName field of a fresh ScheduleTalkVoice
		// through TaskTestSupport.field, and the fake recording is written there.
		java.nio.file.Files.write(new java.io.File((String) TaskTestSupport.field(new ScheduleTalkVoice(), "mFileName")).toPath(), amr);
		Thread.sleep(1100); // the recorder times the recording by the wall clock
		ok.performClick();
		// A voice entry has empty content, so its row is found by searching for "".
		AppTestSupport.waitUntil(() -> positionOf(list, "") >= 0);
		// The stored record of Type 2 carries a File map whose FileType must be "2".
		Map<?, ?> file = (Map<?, ?>) server.store().first("Record", "Type", 2).get("File");
		assertEquals("2", file.get("FileType"));
		CheckBox voice = (CheckBox) list.getAdapter().getView(positionOf(list, ""), null, list).findViewById(R.id.check_voice);
		// Before playback the checkbox shows the length as one digit from 1 to 9 followed by s",
		// for example 1s".
		assertTrue(voice.getText().toString().matches("[1-9]s\""));
		voice.performClick();
		// After the tap downloads and plays the file, the text changes to a two-digit mm:ss clock.
		AppTestSupport.waitUntil(() -> voice.getText().toString().matches("\\d\\d:\\d\\d"));
	}

	@Test
	public void anEventIsCreatedViewedAndEditedInTheCalendar() throws Exception {
		MainActivity main = openToday();
		main.findViewById(R.id.rb_calender).performClick();
		final GridView grid = (GridView) main.findViewById(R.id.gridview_calender);
		// getActualMaximum gives the length of the current month, for example 30 or 31. The grid
		// must hold exactly one cell per day.
		final int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
		AppTestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == days);

		main.findViewById(R.id.calender_new_task).performClick();
		final CalenderEditActivity edit = AppTestSupport.next(CalenderEditActivity.class);
		final GridView types = (GridView) edit.findViewById(R.id.calender_detail_gridview);
		// Three event types must load before one can be picked.
		AppTestSupport.waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
		((EditText) edit.findViewById(R.id.calender_detail_edittext)).setText("去上海出差");
		// The type at position 1 is chosen, and its name later appears on the day's cell.
		types.getAdapter().getView(1, null, types).findViewById(R.id.calender_item_layout).performClick();
		// The text button in the right-hand title slot saves the event. The screen finishes once
		// the server has stored it.
		edit.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text).performClick();
		AppTestSupport.waitUntil(() -> edit.isFinishing());
		Map<String, Object> event = server.store().first("CalendarEvent", "EntUserId", 1);
		assertEquals("去上海出差", event.get("Content"));
		// A new event takes today's date by default.
		assertEquals(day(0), event.get("Date"));

		// the month shows it; its day opens the event, which is edited there
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// Switching to the Today tab and back makes the calendar load again, so the new event
		// appears.
		main.findViewById(R.id.rb_today).performClick();
		main.findViewById(R.id.rb_calender).performClick();
		// Grid position today − 1 is today's cell, because position 0 is the month's first day.
		AppTestSupport.waitUntil(() -> "出差".equals(((com.eltatro.oa.util.doman.today.CalendarDayModel) grid.getAdapter().getItem(today - 1)).getEventName()));
		grid.getAdapter().getView(today - 1, null, grid).findViewById(R.id.gridview_iten_layout).performClick();
		final CalenderDetailActivity detail = AppTestSupport.next(CalenderDetailActivity.class);
		final EditText text = (EditText) detail.findViewById(R.id.calender_detail_edittext);
		AppTestSupport.waitUntil(() -> "去上海出差".equals(text.getText().toString()));
		text.setText("去上海出差两天");
		// Going back from the detail screen saves the edited text, which the server store then
		// shows.
		detail.findViewById(R.id.btn_back).performClick();
		AppTestSupport.waitUntil(() -> detail.isFinishing());
		assertEquals("去上海出差两天", server.store().first("CalendarEvent", "EntUserId", 1).get("Content"));
	}

	@Test
	public void anEventNeedsAType() throws Exception {
		// Both text and a type are required to save. Here only the text is filled in.
		final CalenderEditActivity edit = newEvent();
		final GridView types = (GridView) edit.findViewById(R.id.calender_detail_gridview);
		AppTestSupport.waitUntil(() -> types.getAdapter() != null);
		((EditText) edit.findViewById(R.id.calender_detail_edittext)).setText("没有类型");
		edit.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text).performClick();
		// The toast appears synchronously on the click.
		assertEquals("请选择事件类型", ShadowToast.getTextOfLatestToast());
		// Advancing 500 ms gives any request a chance to run before the store is checked for
		// events.
		AppTestSupport.advance(500);
		assertEquals(0, server.store().all("CalendarEvent").size());
	}

	/** A key other than back (the volume key) leaves the new event's screen open with its text. */
	@Test
	public void aVolumeKeyKeepsTheNewEvent() throws Exception {
		final CalenderEditActivity edit = newEvent();
		EditText text = (EditText) edit.findViewById(R.id.calender_detail_edittext);
		text.setText("去上海出差");
		// A full press (down then up) of a non-back key must neither close the screen nor clear
		// the field.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(edit.isFinishing());
		assertEquals("去上海出差", text.getText().toString());
	}

	/** 返回 tapped on a day's screen while its detail is still on its way. */
	@Test
	public void backTappedBeforeTheDayCameKeepsTheScreen() throws Exception {
		MainActivity main = openToday();
		main.findViewById(R.id.rb_calender).performClick();
		final GridView grid = (GridView) main.findViewById(R.id.gridview_calender);
		AppTestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridview_iten_layout).performClick();
		// the server cannot answer the detail while its store is held here
		synchronized (server.store()) {
			// While the test holds the store's monitor, the server cannot answer, so the detail
			// request is still pending when 返回 is tapped.
			CalenderDetailActivity detail = AppTestSupport.next(CalenderDetailActivity.class);
			detail.findViewById(R.id.btn_back).performClick();
			// With the detail still pending, the back button does not finish the screen.
			assertFalse(detail.isFinishing());
		}
	}

	/** A day that a passed approval of a type bound to the calendar takes in shows that approval, which opens. */
	@Test
	public void aDayShowsTheApprovalThatTakesItIn() throws Exception {
		// Two date fields, 开始 and 结束, that the calendar binding below uses as the approval's start
		// and end. FiedType is spelled as the server expects it.
		String dateFields = "[{\"Name\":\"Fields[0]\",\"DisplayName\":\"开始\",\"FiedType\":\"4\"},"
				+ "{\"Name\":\"Fields[1]\",\"DisplayName\":\"结束\",\"FiedType\":\"4\"}]";
		// Links approval type 9 to the calendar through binding 90, and adds approval 5 of that
		// type with Status 2, spanning yesterday to tomorrow, so today falls inside its range.
		server.store().seed("{\"ApprovalType\":[{\"TypeId\":9,\"TypeID\":{\"Id\":9,\"Version\":1},\"EntId\":\"10001\",\"TypeName\":\"年假\","
				+ "\"IsStop\":false,\"Templ\":{\"TemplId\":\"9\",\"AbstractFieldDisplayName\":\"事由\",\"Fields\":" + dateFields
				+ ",\"DetailFields\":[]}}],\"CalendarBind\":[{\"Id\":90,\"Version\":\"1\",\"EntId\":\"10001\",\"ApproveTypeId\":\"9\","
				+ "\"ApproveTypeName\":\"年假\",\"BindTagName\":\"年假\",\"StartDateFieldName\":\"Fields[0]\",\"EndDateFieldName\":\"Fields[1]\","
				+ "\"Color\":\"#FFCC80\"}],\"Approval\":[{\"ApprovalId\":5,\"ApprovalID\":{\"Id\":5,\"Version\":1},\"EntId\":\"10001\","
				+ "\"TypeId\":\"9\",\"TypeName\":\"年假\",\"Status\":2,\"ApplicantId\":1,\"Applicant\":{\"Id\":1,\"Name\":\"张三\","
				+ "\"LogoUrl\":\"\",\"EntId\":\"10001\"},\"ApplyTime\":\"" + day(-2) + " 09:00:00\",\"Abstract\":\"回老家\",\"FieldValues\":["
				+ "{\"FieldName\":\"Fields[0]\",\"FieldValue\":\"" + day(-1) + "\"},{\"FieldName\":\"Fields[1]\",\"FieldValue\":\"" + day(1)
				+ "\"}],\"DetailValues\":[],\"AdditionalFiles\":[],\"InformPeople\":[],\"ApproverList\":[],\"InUse\":true}]}");
		// The finally block removes the three seeded collections even if an assertion fails,
		// because reset does not clear them.
		try {
			MainActivity main = openToday();
			main.findViewById(R.id.rb_calender).performClick();
			final GridView grid = (GridView) main.findViewById(R.id.gridview_calender);
			AppTestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
			int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			// Today's cell is at position today − 1. Its detail screen shows the approval row once
			// the approval is found.
			grid.getAdapter().getView(today - 1, null, grid).findViewById(R.id.gridview_iten_layout).performClick();
			final CalenderDetailActivity detail = AppTestSupport.next(CalenderDetailActivity.class);
			final View approval = detail.findViewById(R.id.relalay_detail_shenpi);
			AppTestSupport.waitUntil(() -> approval.getVisibility() == View.VISIBLE);
			assertEquals("年假", ((android.widget.TextView) detail.findViewById(R.id.shenpi_name)).getText().toString());
			assertTrue(approval.isClickable());
			approval.performClick();
			com.eltatro.oa.ui.approveinfo.ApproveInfoActivity info = AppTestSupport.next(com.eltatro.oa.ui.approveinfo.ApproveInfoActivity.class);
			// Tapping the approval row opens the approval screen with approvalId 5.
			assertEquals(5, info.getIntent().getIntExtra("approvalId", 0));
		} finally {
			server.store().remove("CalendarBind", "Id", 90);
			server.store().remove("Approval", "ApprovalId", 5);
			server.store().remove("ApprovalType", "TypeId", 9);
		}
	}
}
