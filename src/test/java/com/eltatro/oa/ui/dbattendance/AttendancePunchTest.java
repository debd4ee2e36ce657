/*
 * Drives the attendance screen end to end against a stub server that is seeded once with SHIFT,
 * then checks the punch records the server stored under UtdCheck. Each test first sets the stubbed
 * location (or the WiFi connection), opens attendance by signing in and tapping the workbench
 * tile, and clicks a punch button on row 0 of the day's shift list. It waits until the screen
 * reflects the server's answer before reading the store. All tests share one server, and reset
 * clears settings and punches so that every test starts with none. The tests read PunchType 1
 * after the in button (btn_check_shangban) and PunchType 2 after the out button
 * (btn_check_xiaban).
 */
package com.eltatro.oa.ui.dbattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.kaoqin.zidingyi.CompanyCheckinFailDialog;
import com.eltatro.oa.ui.kaoqin.KaoqinShowLocationAcitvity;
import com.eltatro.stub.server.Store;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Punch in and out from the attendance tile. The location comes from the Baidu location
 * stand-in: inside the work place the punch is taken, outside it is refused and a photo punch
 * with an out-of-range reason is taken instead; the month calendar and the punch detail show
 * what was punched.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendancePunchTest {

	/**
	 * Started in up and stopped in down, so every test shares it; tests depend on reset clearing
	 * UtdCheck rather than on a fresh server.
	 */
	private static StubServer server;

	/** A shift for 张三 on every day, 23:59 to 23:59 the next day, with one work place and one WiFi. */
	static final String SHIFT = "{\"UtdShift\":[{\"Id\":1,\"Version\":1,\"EntId\":\"10001\",\"Type\":1,\"ShiftName\":\"白班\","
			+ "\"OnTime\":1439,\"OffTime\":2879,\"WorkDays\":127,\"StartDate\":\"\",\"EndDate\":\"\","
			+ "\"AllowLocationErrorRange\":300,\"UserIds\":[\"1\"],\"NeedWorkDays\":[],\"NotNeedWorkDays\":[],"
			+ "\"WorkPlaces\":[{\"Longitude\":\"116.40\",\"Latitude\":\"39.90\",\"PlaceName\":\"公司\"}],"
			+ "\"Wifis\":[{\"WifiName\":\"office\",\"MacAddress\":\"aa:bb:cc:dd:ee:ff\"}]}],"
			+ "\"CalendarBind\":[{\"Id\":1,\"EntId\":\"10001\",\"ApproveTypeId\":\"\",\"BindTagName\":\"拜访客户\"}]}";

	@BeforeClass
	public static void up() throws Exception {
		// Every test sees the same shift, work place and WiFi; the single CalendarBind entry later
		// shows up as the only out-of-range reason.
		server = AppTestSupport.startServer(SHIFT);
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		// Punches would otherwise carry over between tests, which would break exact counts such as
		// one PunchType 1 record, and the calendar test seeds its own punches.
		server.store().all("UtdCheck").clear();
	}

	private static DBAttendanceMainActivity open() throws Exception {
		// Attendance opens from a tile of the signed-in main screen, and openAttendance returns
		// only after the screen's opening requests have finished.
		return AttendanceTestSupport.openAttendance(AppTestSupport.signIn());
	}

	/** The list of my shifts for the day, once it holds a shift. */
	private static ListView myList(final DBAttendanceMainActivity att) throws Exception {
		final ListView list = (ListView) att.findViewById(R.id.rly_viewholder).findViewById(R.id.listView1);
		// The adapter fills asynchronously from the server's shift answer; without this wait,
		// row(list, 0) would have no position to bind.
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** Waits for the app's answer to a punch in: the day's first shift shows its time. */
	private static void punchedIn(ListView list) throws Exception {
		// Row 0 is rebound on every poll, because row passes a null convertView, so the check
		// reads the adapter's current data and not a stale view.
		AppTestSupport.waitUntil(() -> ((TextView) AttendanceTestSupport.row(list, 0).findViewById(R.id.tv_check_time_shangban))
				.getText().length() > 0);
	}

	private static List<Map<String, Object>> punches(int type) {
		// Reads the server's store directly, so the result shows what the app sent rather than
		// what the screen displays.
		return server.store().find("UtdCheck", "PunchType", type);
	}

	@Test
	public void punchInsideTheWorkPlaceIsTakenAndShownWithItsDetail() throws Exception {
		// The fix is 0.0001 degree from the work place (39.90, 116.40) on each axis, so it lies
		// inside the shift's AllowLocationErrorRange of 300.
		LocationClient.setStubLocation(39.9001, 116.4001, "北京市东城区公司楼下");
		DBAttendanceMainActivity att = open();
		final ListView list = myList(att);
		AttendanceTestSupport.row(list, 0).findViewById(R.id.btn_check_shangban).performClick();
		// my day shows the punch time once the app has the answer, and tapping it opens the punch on the map
		punchedIn(list);
		assertEquals(1, punches(1).size());
		Map<String, Object> p = punches(1).get(0);
		// A location punch stores CheckMethod 2; the other tests expect 1 for the WiFi punch and 3
		// for the photo punch.
		assertEquals("2", Store.str(p.get("CheckMethod")));
		assertEquals(false, p.get("IsAbnormal"));
		assertEquals("北京市东城区公司楼下", p.get("PlaceName"));
		// Tapping the punched row's layout starts the location detail, and the intent carries the
		// fix's latitude as a string.
		AttendanceTestSupport.row(list, 0).findViewById(R.id.layout_shangban).performClick();
		Intent detail = AttendanceTestSupport.nextIntent();
		assertEquals(KaoqinShowLocationAcitvity.class.getName(), detail.getComponent().getClassName());
		assertEquals("39.9001", detail.getStringExtra("kaoqin_latitude"));
		// Building the activity from the captured intent checks that it can start with what the
		// app put in it.
		AttendanceTestSupport.start(KaoqinShowLocationAcitvity.class, detail);
	}

	@Test
	public void aPunchWithNoFixAfterAnEarlierFixIsStillSentOnceTheWaitIsOver() throws Exception {
		LocationClient.setStubLocation(39.9001, 116.4001, "北京市东城区公司楼下");
		ListView list = myList(open());
		AttendanceTestSupport.row(list, 0).findViewById(R.id.btn_check_shangban).performClick();
		punchedIn(list);
		// Five seconds pass after the first punch, and only then does the fix disappear.
		AppTestSupport.advance(5000);
		// no fix now: after five seconds the punch out goes without a place, and the answer asks to locate again
		LocationClient.setStubLocation(0, 0, null);
		AttendanceTestSupport.row(list, 0).findViewById(R.id.btn_check_xiaban).performClick();
		// Advancing another five seconds lets the punch out stop waiting for a fix and go out
		// anyway; the reply then arrives in the same CompanyCheckinFailDialog that out-of-range
		// punches use.
		AppTestSupport.advance(5000);
		AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CompanyCheckinFailDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.check_in_fail_text)).getText().toString();
		assertTrue(text, text.contains("未获取到您的位置"));
	}

	@Test
	public void punchOnTheShiftsWifiNeedsNoLocation() throws Exception {
		// The point is about 0.05 degree of latitude and 0.1 of longitude from the work place, so
		// only the WiFi match can make this punch pass.
		LocationClient.setStubLocation(39.95, 116.50, "别处");
		// BSSID and SSID equal the shift's Wifis entry.
		android.net.wifi.WifiInfo info = new android.net.wifi.WifiInfo.Builder().setBssid("aa:bb:cc:dd:ee:ff")
				.setSsid("office".getBytes()).build();
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(info);
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setBackgroundDataSetting(true);
		// The connectivity manager also reports an active, connected WiFi network, in addition to
		// the WifiManager's connection info set above.
		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
		// The finally block puts back a mobile connection and turns background data off even when
		// an assertion fails.
		try {
			ListView list = myList(open());
			AttendanceTestSupport.row(list, 0).findViewById(R.id.btn_check_shangban).performClick();
			punchedIn(list);
			// The WiFi punch stores CheckMethod 1 together with the connection's MAC address.
			assertEquals("1", Store.str(punches(1).get(0).get("CheckMethod")));
			assertEquals("aa:bb:cc:dd:ee:ff", punches(1).get(0).get("MacAddress"));
		} finally {
			shadowOf(cm).setBackgroundDataSetting(false);
			shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
					android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
					android.net.NetworkInfo.State.CONNECTED));
		}
	}

	@Test
	public void punchOutsideIsRefusedThenTakenAsAPhotoPunchWithItsReason() throws Exception {
		LocationClient.setStubLocation(39.95, 116.50, "别处");
		DBAttendanceMainActivity att = open();
		AttendanceTestSupport.row(myList(att), 0).findViewById(R.id.btn_check_xiaban).performClick();
		AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CompanyCheckinFailDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog refused = ShadowDialog.getLatestDialog();
		String text = ((TextView) refused.findViewById(R.id.check_in_fail_text)).getText().toString();
		assertTrue(text, text.contains("不在考勤范围"));
		// The refused punch left no PunchType 2 record.
		assertTrue(punches(2).isEmpty());

		// take a photo: the camera writes the picture the app asked for
		refused.findViewById(R.id.check_in_take_a_photo).performClick();
		// Taking a photo starts the camera for a result with the IMAGE_CAPTURE action.
		Intent camera = shadowOf(att).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		// The app reads the picture from its fixed PhonePath_Temp path, so the file is written
		// there before RESULT_OK is delivered with no data.
		String photo = DBAttendanceMainActivity.PhonePath_Temp;
		AttendanceTestSupport.writePicture(photo);
		shadowOf(att).receiveResult(camera, Activity.RESULT_OK, null);
		DBAttendancePhotoCheckAcitvity check = AppTestSupport.next(DBAttendancePhotoCheckAcitvity.class);

		// choose the out-of-range reason the organization set up (once the screen has them)
		AppTestSupport.waitUntil(() -> !((List<?>) com.eltatro.oa.ui.taskinfo.TaskTestSupport.field(check, "reasonList")).isEmpty());
		check.findViewById(R.id.layout_reason).performClick();
		Intent chooseIntent = shadowOf(check).getNextStartedActivityForResult().intent;
		DBAttendancePhotoCheckChooseAcitvity choose = AttendanceTestSupport.start(DBAttendancePhotoCheckChooseAcitvity.class,
				chooseIntent);
		ListView reasons = (ListView) choose.findViewById(R.id.listView1);
		// One reason, coming from the single CalendarBind entry in SHIFT.
		assertEquals(1, reasons.getAdapter().getCount());
		AttendanceTestSupport.row(reasons, 0).findViewById(R.id.layout_item).performClick();
		AttendanceTestSupport.clickBar(choose, R.id.layout_right2);
		// The chooser's result code and intent are handed back to the photo screen, just as the
		// system would deliver them.
		shadowOf(check).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals("拜访客户", ((TextView) check.findViewById(R.id.tv_reason)).getText().toString());

		((TextView) check.findViewById(R.id.check_in_photo_remark_edit)).setText("在客户处");
		AttendanceTestSupport.clickBar(check, R.id.layout_right2);
		// the screen closes once the app has the answer
		AppTestSupport.waitUntil(() -> check.isFinishing());
		assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> p = punches(2).get(0);
		assertEquals("3", Store.str(p.get("CheckMethod")));
		assertEquals(true, p.get("IsOutRange"));
		// The stored description joins the reason and the remark with a full-width colon.
		assertEquals("拜访客户：在客户处", p.get("OutRangeDescription"));
		// A non-empty Files list shows that the photo went up with the punch.
		assertFalse(((List<?>) p.get("Files")).isEmpty());
	}

	@Test
	public void calendarMarksDaysByTheirPunches() throws Exception {
		String today = AttendanceTestSupport.today();
		// Seeds both punch types for today at midnight with CheckMethod 2 and no abnormality, so
		// the day counts as fully punched.
		for (int type = 1; type <= 2; type++) {
			server.store().add("UtdCheck", "Id", "EntId", "10001", "EntUserId", "1", "AttendanceDate", today, "ShiftId", "1",
					"PunchType", (long) type, "CheckTime", today + " 00:00:00", "CheckMethod", 2L, "IsAbnormal", false);
		}
		DBAttendanceMainActivity att = open();
		final ViewGroup pager = (ViewGroup) att.findViewById(R.id.viewPager1);
		// the month's answer is in: the punched day shows as normal
		AppTestSupport.waitUntil(() -> color(pager, today) == 0xFF1CBE83);
		// the month before, on the left arrow: its last day, not punched, shows as missed
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Setting the day to 1 and then going back one day gives the previous month's last day;
		// for example, 15 March becomes 1 March and then the last day of February.
		c.add(Calendar.DAY_OF_MONTH, -1);
		String lastMonthsEnd = new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		att.findViewById(R.id.btn_date_left).performClick();
		// That day has no seeded punch, so its colour has to change to the missed colour once the
		// earlier month has loaded.
		AppTestSupport.waitUntil(() -> color(pager, lastMonthsEnd) == 0xFFDE3E19);
	}

	/** The colour of a day in the calendar pager's last month holding it (0 while it has none). */
	private static int color(ViewGroup pager, String day) {
		// Pages are scanned from last to first, so when a date appears on more than one page, the
		// later page decides.
		for (int i = pager.getChildCount() - 1; i >= 0; i--) {
			GridView month = (GridView) pager.getChildAt(i);
			for (int j = 0; j < month.getAdapter().getCount(); j++) {
				Object m = month.getAdapter().getItem(j);
				if (m instanceof com.eltatro.oa.ui.dbattendance.utils.CalendarDateDayModel
						&& day.equals(((com.eltatro.oa.ui.dbattendance.utils.CalendarDateDayModel) m).getTimeData())) {
					// Binds a fresh view for the cell and reads the ForegroundColorSpan on its
					// checkbox text.
					CharSequence text = ((CheckBox) month.getAdapter().getView(j, null, month).findViewById(R.id.checkBox1)).getText();
					ForegroundColorSpan[] spans = text instanceof Spanned
							? ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class) : new ForegroundColorSpan[0];
					// Plain or unspanned text gives 0, which is also what the waits in
					// calendarMarksDaysByTheirPunches see before the data arrives.
					return spans.length == 0 ? 0 : spans[0].getForegroundColor();
				}
			}
		}
		// Also 0 when no page holds the date at all.
		return 0;
	}
}
