package com.eltatro.oa.ui.dbattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.ui.dbattendance.alarm.AttendanceAlarmUtils;
import com.eltatro.oa.ui.checkin.CheckInChooseLocationAcitvity;
import com.eltatro.oa.ui.checkin.service.CheckInService;
import com.eltatro.oa.ui.dbattendance.alarm.AttendanceAlarmReceiver;
import com.eltatro.oa.ui.kaoqin.KaoqinSetWifiActivity;
import com.eltatro.oa.ui.publicclass.activity.UserShowPartActivity;
import com.eltatro.stub.server.Store;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Attendance setup from the attendance screen's menu: a fixed shift with its work place
 * chosen on the map, its WiFi and its members; an empty shift name is refused; a member taken off a
 * new shift schedule goes without a server call or loading dialog; the start-of-work
 * reminder is raised by the check-in service through the attendance alarm receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceSetupTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = AppTestSupport.startServer();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		server.store().all("UtdShift").clear();
	}

	/** Attendance screen -> menu -> 考勤设置 -> 新建固定班次. */
	private static DBAttendanceSetNormalActivity newFixedShift() throws Exception {
		DBAttendanceMainActivity att = AttendanceTestSupport.openAttendance(AppTestSupport.signIn());
		AttendanceTestSupport.clickBar(att, R.id.layout_right2);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.popwindow_btn_1).performClick();
		DBAttendanceSetActivity set = AppTestSupport.next(DBAttendanceSetActivity.class);
		ListView shifts = (ListView) set.findViewById(R.id.listView1);
		// the list's header (after the pull-to-refresh header) holds the "new shift" buttons
		View add = null;
		for (int i = 0; add == null && i < shifts.getAdapter().getCount(); i++) {
			add = shifts.getAdapter().getView(i, null, shifts).findViewById(R.id.layout_add_normal);
		}
		add.performClick();
		return AppTestSupport.next(DBAttendanceSetNormalActivity.class);
	}

	private static Intent startedForResult(Activity a) {
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	@Test
	public void fixedShiftWithPlaceWifiAndMembersIsSaved() throws Exception {
		DBAttendanceSetNormalActivity shift = newFixedShift();

		// the name, typed in the one-line editor the screen opens
		shift.findViewById(R.id.layout_attendance_name).performClick();
		Intent name = startedForResult(shift);
		shadowOf(shift).receiveResult(name, Activity.RESULT_OK, new Intent().putExtra("result", "早班"));

		// the members, chosen in the member chooser
		shift.findViewById(R.id.layout_attendance_setusers).performClick();
		Intent members = startedForResult(shift);
		shadowOf(shift).receiveResult(members, Activity.RESULT_OK, AttendanceTestSupport.chosenMember("1", "张三"));

		// the work place, picked from the places around the located point on the map
		LocationClient.setStubLocation(39.90, 116.40, "北京市东城区");
		PoiInfo poi = new PoiInfo();
		poi.name = "示例大厦";
		poi.address = "东长安街1号";
		poi.location = new LatLng(39.9005, 116.4005);
		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		pois.add(poi);
		GeoCoder.setStubPoiList(pois);
		shift.findViewById(R.id.layout_add_bgdd).performClick();
		Intent place = startedForResult(shift);
		CheckInChooseLocationAcitvity map = Robolectric.buildActivity(CheckInChooseLocationAcitvity.class, place).setup().get();
		final ListView places = (ListView) map.findViewById(R.id.listview);
		AppTestSupport.waitUntil(() -> places.getAdapter().getCount() == 2);
		places.performItemClick(places.getAdapter().getView(1, null, places), 1, 1);
		shadowOf(shift).receiveResult(place, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

		// the WiFi, picked from the networks the phone sees
		ScanResult office = new ScanResult();
		office.SSID = "office";
		office.BSSID = "aa:bb:cc:dd:ee:ff";
		List<ScanResult> scans = new ArrayList<ScanResult>();
		scans.add(office);
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(scans);
		shift.findViewById(R.id.layout_add_bgwl).performClick();
		Intent wifi = startedForResult(shift);
		KaoqinSetWifiActivity wifis = Robolectric.buildActivity(KaoqinSetWifiActivity.class, wifi).setup().get();
		ListView nets = (ListView) wifis.findViewById(R.id.checkin_wifi_list);
		nets.performItemClick(nets.getAdapter().getView(0, null, nets), 0, 0);
		shadowOf(shift).receiveResult(wifi, shadowOf(wifis).getResultCode(), shadowOf(wifis).getResultIntent());

		AttendanceTestSupport.clickBar(shift, R.id.layout_right2);
		// the app's answer came (the stand-in lists the record before it has filled it in)
		AppTestSupport.waitUntil(() -> shift.isFinishing());
		assertEquals(1, server.store().all("UtdShift").size());
		Map<String, Object> saved = server.store().all("UtdShift").get(0);
		assertEquals("早班", saved.get("ShiftName"));
		assertEquals("540", Store.str(saved.get("OnTime")));
		assertEquals("[1]", saved.get("UserIds").toString());
		assertTrue(saved.get("WorkPlaces").toString(), saved.get("WorkPlaces").toString().contains("东长安街1号示例大厦"));
		assertTrue(saved.get("Wifis").toString().contains("aa:bb:cc:dd:ee:ff"));
	}

	/** The shift's only member deleted on the members screen: the grid shows just the add cell. */
	@Test
	public void deletingTheLastMemberLeavesTheAddCell() throws Exception {
		DBAttendanceSetNormalActivity shift = newFixedShift();
		shift.findViewById(R.id.layout_attendance_setusers).performClick();
		shadowOf(shift).receiveResult(startedForResult(shift), Activity.RESULT_OK, AttendanceTestSupport.chosenMember("1", "张三"));
		shift.findViewById(R.id.layout_attendance_setusers).performClick();
		Activity part = Robolectric.buildActivity(UserShowPartActivity.class, startedForResult(shift)).setup().get();
		GridView grid = (GridView) part.findViewById(R.id.edit_gv_part);
		// 张三, add, reduce: reduce, then 张三
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.gridview_item_add).performClick();
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridview_item_Image).performClick();
		assertEquals(1, grid.getCount());
	}

	/** 指定日期's 设置 tapped and the screen left while the app is still building its calendar: the work-time screen keeps its dates. */
	@Test
	public void specificDatesLeftBeforeTheCalendarIsBuilt() throws Exception {
		DBAttendanceSetNormalActivity shift = newFixedShift();
		shift.findViewById(R.id.layout_attendance_time_set).performClick();
		Activity time = AttendanceTestSupport.start(DBAttendanceSetBCTimeActivity.class, startedForResult(shift));
		time.findViewById(R.id.layout_settime_day).performClick();
		// the app's one background thread, which builds the calendar, is busy meanwhile
		CountDownLatch busy = new CountDownLatch(1);
		SysApp.getApp().getSignalThread().execute(() -> {
			try {
				busy.await();
			} catch (InterruptedException e) {
			}
		});
		try {
			Activity days = AttendanceTestSupport.start(DBAttendanceChooseDayActivity.class, startedForResult(time));
			days.findViewById(R.id.btn_set).performClick();
			days.findViewById(R.id.btn_back).performClick();
			assertTrue(days.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(days).getResultCode());
		} finally {
			busy.countDown();
		}
	}

	@Test
	public void theMapOffersNoPlaceBeforeThePhoneHasAFix() throws Exception {
		LocationClient.setStubLocation((BDLocation) null);
		GeoCoder.setStubPoiList(null);
		// the place picker as a new shift opens it while the phone has no fix yet
		CheckInChooseLocationAcitvity map = Robolectric.buildActivity(CheckInChooseLocationAcitvity.class,
				new Intent(RuntimeEnvironment.getApplication(), CheckInChooseLocationAcitvity.class)).setup().get();
		final ListView places = (ListView) map.findViewById(R.id.listview);
		AppTestSupport.advance(1000);
		assertEquals(0, places.getAdapter().getCount());
		// the next fix, once the phone has one, gives the located point
		LocationClient.setStubLocation(39.90, 116.40, "北京市东城区");
		AppTestSupport.advance(3000);
		AppTestSupport.waitUntil(() -> places.getAdapter().getCount() == 1);
	}

	@Test
	public void shiftWithoutANameIsRefused() throws Exception {
		DBAttendanceSetNormalActivity shift = newFixedShift();
		AttendanceTestSupport.clickBar(shift, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> "请填写班次名称".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.store().all("UtdShift").isEmpty());
	}

	@Test
	public void aMemberTakenOffANewScheduleLeavesNoLoadingDialog() throws Exception {
		DBAttendanceSetRYActivity ry = Robolectric.buildActivity(DBAttendanceSetRYActivity.class).setup().get();
		GridView grid = (GridView) ry.findViewById(R.id.hg_gridView);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridview_item_add).performClick();
		shadowOf(ry).receiveResult(startedForResult(ry), Activity.RESULT_OK, AttendanceTestSupport.chosenMember("1", "张三"));
		// the minus button (after the member and the plus button), then the member
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.gridview_item_add).performClick();
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridview_item_Image).performClick();
		AppTestSupport.advance(1000);
		assertEquals(1, grid.getAdapter().getCount());
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void startOfWorkReminderIsRaised() throws Exception {
		com.eltatro.oa.ui.MainActivity main = AppTestSupport.signIn();
		// a shift that starts ten minutes from now: with the default reminder (10 minutes before)
		// the reminder is due now. Reminders are checked to the minute within 30 seconds either
		// side: the shift is set where at least 20 seconds of that window are left. After 23:50 it
		// starts past midnight (an on time of 1440 minutes or more); in the day's last seconds the
		// test waits for the next day, which the stand-in then answers for.
		Calendar c = Calendar.getInstance();
		if (c.get(Calendar.SECOND) > 10 && c.get(Calendar.SECOND) <= 30
				|| c.get(Calendar.HOUR_OF_DAY) == 23 && c.get(Calendar.MINUTE) == 59 && c.get(Calendar.SECOND) > 50) {
			Thread.sleep(((c.get(Calendar.SECOND) > 30 ? 61 : 31) - c.get(Calendar.SECOND)) * 1000L);
			c = Calendar.getInstance();
		}
		long onTime = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) + 10 + (c.get(Calendar.SECOND) > 30 ? 1 : 0);
		server.store().seed("{\"UtdShift\":[{\"Id\":9,\"Version\":1,\"EntId\":\"10001\",\"Type\":1,\"ShiftName\":\"白班\",\"OnTime\":"
				+ onTime + ",\"OffTime\":" + (onTime + 60) + ",\"WorkDays\":127,\"StartDate\":\"\",\"EndDate\":\"\","
				+ "\"AllowLocationErrorRange\":300,\"UserIds\":[\"1\"],\"WorkPlaces\":[],\"Wifis\":[]}]}");
		// opening attendance fetches today's reminder times (none fetched yet in this run)
		BaseAppStore.putSettingValue(RuntimeEnvironment.getApplication(),
				AttendanceAlarmUtils.Key_Remind_Time + SysApp.getApp().getKeyEntUser(), "");
		AttendanceTestSupport.openAttendance(main);
		// the app keeps the answer's reminder times
		AppTestSupport.waitUntil(() -> !"".equals(BaseAppStore.getSettingValue(RuntimeEnvironment.getApplication(),
				AttendanceAlarmUtils.Key_Remind_Time + SysApp.getApp().getKeyEntUser(), "")));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		final int before = shadowOf(nm).getAllNotifications().size();
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		// the check-in service checks the reminders and asks the attendance alarm receiver to show one
		Robolectric.buildService(CheckInService.class).create().startCommand(0, 1);
		final Intent[] alarm = new Intent[1];
		AppTestSupport.waitUntil(() -> {
			for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
				if ("paloa.attendance.alarm".equals(i.getAction()))
					alarm[0] = i;
			return alarm[0] != null;
		});
		assertEquals(AttendanceAlarmReceiver.class.getName(), alarm[0].getComponent().getClassName());
		AppTestSupport.waitUntil(() -> shadowOf(nm).getAllNotifications().size() == before + 1);
	}
}
