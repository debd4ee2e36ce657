/*
 * Robolectric tests for field check-in, driven through the 外勤签到 tile against an in-process test
 * server that is seeded once with a shift assigned to user 1. Location comes from
 * LocationClient.setStubLocation, photos from pictures written where the create screen expects
 * them, and results are fed back into screens by hand through Robolectric shadows. Each test
 * checks what the app wrote to the server's store: check-ins, comments, settings and approval-type
 * bindings. Only the CheckIn and CheckInComment collections and the settings are reset between
 * tests. Tests that add users, follows, types or bindings remove them in finally blocks, and the
 * auto-location test resets its cached settings there too. The small helpers at the end count data
 * rows, pick markers by latitude and choose template fields from a popup.
 */
package com.eltatro.oa.ui.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.checkin.service.CheckInService;
import com.eltatro.oa.ui.checkin.utils.CheckInLocalUtil;
import com.eltatro.oa.ui.dbattendance.AttendanceTestSupport;
import com.eltatro.oa.ui.dbattendance.DBAttendanceMainActivity;
import com.eltatro.oa.ui.dbattendance.alarm.AttendanceAlarmUtils;
import com.eltatro.oa.ui.doc.showpic.ShowPicListActivity;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkAddView;
import com.eltatro.oa.util.doman.checkin.CheckInListLocalModel;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Field check-in from its tile: check in with the location of the Baidu location stand-in
 * and a note, find it in my check-ins, comment on it; the map of the team and a colleague's
 * check-ins; the auto-location setting; the locations fetched while working (the unsent queue)
 * sent as check-ins; an approval type bound with its date fields. A check-in without a location
 * is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

	/**
	 * Shared by every test and stopped after the last one; collections other than those cleared in
	 * reset() keep their records across tests.
	 */
	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// a shift over the whole day, during which locations may be fetched automatically
		server = AppTestSupport.startServer("{\"UtdShift\":[{\"Id\":1,\"Version\":1,\"EntId\":\"10001\",\"Type\":1,\"ShiftName\":\"全天\","
				+ "\"OnTime\":0,\"OffTime\":1439,\"WorkDays\":127,\"StartDate\":\"\",\"EndDate\":\"\",\"AllowLocationErrorRange\":300,"
				+ "\"UserIds\":[\"1\"],\"WorkPlaces\":[],\"Wifis\":[]}]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		// Each test starts with no check-ins and no comments, so assertions such as size() == 1
		// count only its own records.
		server.store().all("CheckIn").clear();
		server.store().all("CheckInComment").clear();
	}

	/**
	 * Opens the check-in hub from the tile on the main screen.
	 */
	private static CheckInMainTabActivity hub(MainActivity main) throws Exception {
		return AttendanceTestSupport.openTile(main, "外勤签到", CheckInMainTabActivity.class);
	}

	@Test
	public void checkInThenFindCommentAndSeeItOnTheMaps() throws Exception {
		// The stub coordinates and place name are what the create screen shows and what the stored
		// check-in must carry.
		LocationClient.setStubLocation(39.91, 116.41, "北京市东城区客户甲");
		CheckInMainTabActivity hub = hub(AppTestSupport.signIn());
		hub.findViewById(R.id.btn_checkin).performClick();
		final CheckInCreateAcitvity create = AppTestSupport.next(CheckInCreateAcitvity.class);
		// The create screen fills in the place name only after the location has arrived, so typing
		// and submitting wait for it.
		AppTestSupport.waitUntil(() -> "北京市东城区客户甲".equals(((TextView) create.findViewById(R.id.tv_location_name)).getText().toString()));
		((EditText) create.findViewById(R.id.et_content)).setText("拜访客户甲");
		// a photo: the camera writes the picture the app asked for
		create.findViewById(R.id.imageView_choose_camera).performClick();
		// Taking the camera intent here also removes it from the shadow's queue of started
		// activities.
		Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		// The picture is written to the path the view asked the camera for before the result is
		// delivered, so the result handler finds a file there.
		AttendanceTestSupport.writePicture(((ModuleLinkAddView) create.findViewById(R.id.moduleLinkAddView1)).getPHOTO());
		shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
		// The second right-hand bar button submits the check-in.
		AttendanceTestSupport.clickBar(create, R.id.layout_right2);
		// the screen closes once the app has the stand-in's answer
		AppTestSupport.waitUntil(() -> create.isFinishing());
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.store().all("CheckIn").size());
		Map<String, Object> c = server.store().all("CheckIn").get(0);
		assertEquals("拜访客户甲", c.get("Description"));
		List<?> photos = (List<?>) c.get("AttachFiles");
		assertEquals(1, photos.size());
		// The photo's FileKey must match a File record on the server, so the photo was uploaded
		// and linked by its key.
		assertTrue(photos.toString(), server.store().first("File", "FileKey", ((Map<?, ?>) photos.get(0)).get("FileKey")) != null);
		assertEquals("北京市东城区客户甲", c.get("PlaceName"));
		// The latitude is stored as the string 39.91, not as a number.
		assertEquals("39.91", c.get("Latitude"));

		// my check-ins
		hub.findViewById(R.id.tab_list).performClick();
		final ListView mine = (ListView) hub.findViewById(R.id.check_listview);
		// Uses the count of data rows, so header and footer rows of the list do not count.
		AppTestSupport.waitUntil(() -> mine.getAdapter() != null && adapterCount(mine) == 1);
		View row = row0(mine);
		assertEquals("北京市东城区客户甲", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

		// one check-in with its comments
		row.findViewById(R.id.layout_item).performClick();
		// The row click started CheckInInfoActivity; it is built here from the intent that click
		// fired.
		final CheckInInfoActivity info = AttendanceTestSupport.start(CheckInInfoActivity.class, AttendanceTestSupport.nextIntent());
		AppTestSupport.waitUntil(() -> "拜访客户甲".equals(((TextView) info.findViewById(R.id.tv_checkin_content)).getText().toString()));
		// its photo opens in the picture viewer
		android.widget.GridView photo = (android.widget.GridView) info.findViewById(R.id.gv_gridview);
		photo.getAdapter().getView(0, null, photo).performClick();
		ShowPicListActivity viewer = AppTestSupport.next(ShowPicListActivity.class);
		// The viewer's pager holds one page, the single photo of this check-in.
		assertEquals(1, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.viewpager)).getAdapter().getCount());
		((EditText) info.findViewById(R.id.chat_msg_et)).setText("路上注意安全");
		// The send button is visible once there is text in the comment box.
		assertEquals(View.VISIBLE, info.findViewById(R.id.chat_send_btn).getVisibility());
		info.findViewById(R.id.chat_send_btn).performClick();
		// The comment count label reading 评论(1) shows the comment round-trip is done.
		AppTestSupport.waitUntil(() -> "评论(1)".equals(((TextView) info.findViewById(R.id.tv_commentcount)).getText().toString()));
		assertEquals("路上注意安全", server.store().all("CheckInComment").get(0).get("Content"));

		// the team's check-ins on the map, and a colleague's check-ins from its detail
		hub.findViewById(R.id.layout_map_all).performClick();
		final CheckInMapAllShowActivity map = AppTestSupport.next(CheckInMapAllShowActivity.class);
		final MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// One overlay on the team map, for the one check-in made above.
		AppTestSupport.waitUntil(() -> mapView.getMap().getOverlays().size() == 1);
		map.findViewById(R.id.layout_checkin_showpeople_detail).performClick();
		CheckInAllShowDetailActivity detail = AppTestSupport.next(CheckInAllShowDetailActivity.class);
		final ListView people = (ListView) detail.findViewById(R.id.listView1);
		AppTestSupport.waitUntil(() -> people.getAdapter() != null && adapterCount(people) == 1);
		// The first data row sits after the header rows, so its index is the header count.
		people.getAdapter().getView(headers(people), null, people).findViewById(R.id.layout_checkin_content).performClick();
		// The colleague screen is built from the intent the detail row fired, and shows the same
		// single check-in.
		CheckInUserCIActivity colleague = AttendanceTestSupport.start(CheckInUserCIActivity.class, AttendanceTestSupport.nextIntent());
		final ListView theirs = (ListView) colleague.findViewById(R.id.check_listview);
		AppTestSupport.waitUntil(() -> theirs.getAdapter() != null && adapterCount(theirs) == 1);
	}

	/** A photo's typed description stays when another photo is added to the check-in. */
	@Test
	public void photoDescriptionStaysWhenAnotherPhotoIsAdded() throws Exception {
		// Takes two photos and types a description for the first one in between.
		CheckInMainTabActivity hub = hub(AppTestSupport.signIn());
		hub.findViewById(R.id.btn_checkin).performClick();
		final CheckInCreateAcitvity create = AppTestSupport.next(CheckInCreateAcitvity.class);
		ModuleLinkAddView links = (ModuleLinkAddView) create.findViewById(R.id.moduleLinkAddView1);
		ViewGroup rows = (ViewGroup) create.findViewById(R.id.layout_info_file_add);
		for (int i = 0; i < 2; i++) {
			create.findViewById(R.id.imageView_choose_camera).performClick();
			Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
			AttendanceTestSupport.writePicture(links.getPHOTO());
			shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
			// The description goes into the first photo's row before the second photo is added.
			if (i == 0) {
				((EditText) rows.getChildAt(0).findViewById(R.id.item_maintain_infoED)).setText("门头照片");
			}
		}
		// Each photo adds one row; the first row's text must survive the second addition.
		assertEquals(2, rows.getChildCount());
		assertEquals("门头照片", ((EditText) rows.getChildAt(0).findViewById(R.id.item_maintain_infoED)).getText().toString());
	}

	@Test
	public void fetchedLocationsAreQueuedAndSentAsCheckIns() throws Exception {
		LocationClient.setStubLocation(39.92, 116.42, "北京市东城区客户乙");
		// No location prompt is waited for here; the stub place is read later from the queued
		// entry.
		MainActivity main = AppTestSupport.signIn();
		// attendance keeps today's working hours on the phone
		AttendanceTestSupport.openTile(main, "考勤打卡", DBAttendanceMainActivity.class);
		AppTestSupport.advance(100);
		// Waits until attendance has stored the shift list the service uses to decide on working
		// hours.
		AppTestSupport.waitUntil(() -> !AttendanceAlarmUtils.getCheckInAutoTimes(SysApp.getApp()).getShiftModelList().isEmpty());
		// Saving an empty model starts the unsent queue from nothing, so the later checks see only
		// this run's entries.
		CheckInLocalUtil.saveCheckInLocalData(new CheckInListLocalModel());

		// turn on fetching the location automatically in the check-in settings
		CheckInMainTabActivity hub = hub(main);
		AttendanceTestSupport.clickBar(hub, R.id.layout_right2);
		CheckInSettingActivity settings = AppTestSupport.next(CheckInSettingActivity.class);
		settings.findViewById(R.id.layout_set_autocheck).performClick();
		CheckInSettingAutoActivity auto = AppTestSupport.next(CheckInSettingAutoActivity.class);
		auto.findViewById(R.id.layout_set_autogetaddress_set).performClick();
		// The toggle is saved on the server as IsAutoLocation true in the CheckInSetting record of
		// member 1.
		AppTestSupport.waitUntil(() -> server.store().first("CheckInSetting", "EntUserId", 1) != null
				&& Boolean.TRUE.equals(server.store().first("CheckInSetting", "EntUserId", 1).get("IsAutoLocation")));

		// the service fetches the location during working hours and keeps it on the phone
		ServiceController<CheckInService> service = Robolectric.buildService(CheckInService.class).create().startCommand(0, 1);
		// The service and the cached settings are cleaned up in finally, even when an assertion
		// fails.
		try {
			AppTestSupport.waitUntil(() -> CheckInLocalUtil.isHasCheckInLocalData());
			// Fetching a location only queues it on the phone; no check-in reaches the server yet.
			assertTrue(server.store().all("CheckIn").isEmpty());

			// the hub offers the fetched locations; one is sent as a check-in
			CheckInMainTabActivity again = hub(main);
			// A freshly opened hub shows the queued-locations entry because the queue is not
			// empty.
			assertEquals(View.VISIBLE, again.findViewById(R.id.layout_local).getVisibility());
			again.findViewById(R.id.layout_local).performClick();
			CheckInLocalListActivity local = AppTestSupport.next(CheckInLocalListActivity.class);
			final ListView fetched = (ListView) local.findViewById(R.id.listView1);
			AppTestSupport.waitUntil(() -> fetched.getAdapter().getCount() == 1);
			fetched.getAdapter().getView(0, null, fetched).findViewById(R.id.layout_item).performClick();
			// The queue row started the create screen for a result; that intent carries the
			// fetched location and its time.
			Intent send = shadowOf(local).getNextStartedActivityForResult().intent;
			CheckInCreateAcitvity create = AttendanceTestSupport.start(CheckInCreateAcitvity.class, send);
			assertEquals("北京市东城区客户乙", ((TextView) create.findViewById(R.id.tv_location_name)).getText().toString());
			AttendanceTestSupport.clickBar(create, R.id.layout_right2);
			// the screen closes with its result once the app has the stand-in's answer
			AppTestSupport.waitUntil(() -> create.isFinishing());
			assertEquals(1, server.store().all("CheckIn").size());
			// The stored check-in keeps the time at which the location was fetched, taken from the
			// intent extra, not the time of sending.
			assertEquals(send.getStringExtra("checkInTime"), server.store().all("CheckIn").get(0).get("CheckInTime"));
			// Hands the create screen's result code and intent back to the queue list, which then
			// drops the sent entry; the queue is then empty.
			shadowOf(local).receiveResult(send, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
			AppTestSupport.waitUntil(() -> !CheckInLocalUtil.isHasCheckInLocalData());
		} finally {
			// settings outlive a test in this JVM (the app caches them in a static)
			service.destroy();
			// Turns automatic fetching off again and resets the last-fetch time key of this user
			// to 0.
			BaseAppStore.putSettingValue(RuntimeEnvironment.getApplication(), SysApp.getApp().CheckInAutoGetAddress, "false");
			BaseAppStore.putSettingValue(RuntimeEnvironment.getApplication(), CheckInService.Key_CheckIn_AutoLastTime + SysApp.getApp().getKeyEntUser(), "0");
		}
	}

	@Test
	public void checkInFromACustomerIsLinkedToIt() throws Exception {
		// The store fills the Id field of the added customer; its value is kept as a string for
		// the intent extras and the assertion.
		String client = String.valueOf(server.store().add("CrmClient", "Id", "EntId", "10001", "Name", "客户丙有限公司").get("Id"));
		LocationClient.setStubLocation(39.93, 116.43, "北京市东城区客户丙");
		MainActivity main = AppTestSupport.signIn();
		// the customer's dynamics offer a check-in for the customer
		Intent fromCustomer = new Intent(RuntimeEnvironment.getApplication(), CheckInCreateAcitvity.class)
				.putExtra("clientId", client).putExtra("clientName", "客户丙有限公司");
		final CheckInCreateAcitvity create = AttendanceTestSupport.start(CheckInCreateAcitvity.class, fromCustomer);
		AppTestSupport.waitUntil(() -> "北京市东城区客户丙".equals(((TextView) create.findViewById(R.id.tv_location_name)).getText().toString()));
		AttendanceTestSupport.clickBar(create, R.id.layout_right2);
		// the app's answer came (the stand-in lists the record before it has filled it in)
		AppTestSupport.waitUntil(() -> create.isFinishing());
		assertEquals(1, server.store().all("CheckIn").size());
		// The check-in is linked to exactly the one customer, stored as a one-element list.
		assertEquals("[" + client + "]", String.valueOf(server.store().all("CheckIn").get(0).get("RelatedClientIds")));

		// the check-in shows the customer
		CheckInMainTabActivity hub = hub(main);
		hub.findViewById(R.id.tab_list).performClick();
		final ListView mine = (ListView) hub.findViewById(R.id.check_listview);
		AppTestSupport.waitUntil(() -> mine.getAdapter() != null && adapterCount(mine) == 1);
		row0(mine).findViewById(R.id.layout_item).performClick();
		final CheckInInfoActivity info = AttendanceTestSupport.start(CheckInInfoActivity.class, AttendanceTestSupport.nextIntent());
		final ViewGroup customers = (ViewGroup) info.findViewById(R.id.layout_modulelink_customer_add);
		// The info screen lists the linked customer as one row under its customer section.
		AppTestSupport.waitUntil(() -> customers.getChildCount() == 1);
		assertEquals("客户丙有限公司", ((TextView) customers.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void specialAndAroundMapsShowTheirColleagues() throws Exception {
		// The users added here are kept so the finally block can remove exactly these records.
		List<Map<String, Object>> added = new java.util.ArrayList<Map<String, Object>>();
		added.add(server.store().add("EntUser", null, "Id", 2L, "EntId", "10001", "PersonId", 2L, "Name", "李四", "LogoUrl", "", "DeptId", 1L));
		added.add(server.store().add("EntUser", null, "Id", 3L, "EntId", "10001", "PersonId", 3L, "Name", "王五", "LogoUrl", "", "DeptId", 1L));
		// Member 1 follows member 3, which decides who appears on the special map.
		Map<String, Object> follow = server.store().add("CheckInSpecial", null, "EntId", "10001", "EntUserId", 1L, "SpecialUserId", 3L);
		try {
			// Check-ins stamped with the current time count as today's.
			String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
			// 李四 checked in close by, 王五 (whom I follow) in another city
			server.store().add("CheckIn", "Id", "EntId", "10001", "EntUserId", 2L, "CheckInTime", now, "Latitude", "39.912",
					"Longitude", "116.412", "PlaceName", "客户丁", "Description", "");
			server.store().add("CheckIn", "Id", "EntId", "10001", "EntUserId", 3L, "CheckInTime", now, "Latitude", "31.23",
					"Longitude", "121.47", "PlaceName", "上海客户", "Description", "");
			// 李四 also checked in close by yesterday
			String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
			server.store().add("CheckIn", "Id", "EntId", "10001", "EntUserId", 2L, "CheckInTime", yesterday + " 09:00:00", "Latitude",
					"39.915", "Longitude", "116.412", "PlaceName", "客户戊", "Description", "");
			LocationClient.setStubLocation(39.91, 116.41, "北京市东城区");
			final CheckInMainTabActivity hub = hub(AppTestSupport.signIn());
			// Waits for the hub to show the stub place before opening the maps.
			AppTestSupport.waitUntil(() -> "北京市东城区".equals(((TextView) hub.findViewById(R.id.tv_location_name)).getText().toString()));

			hub.findViewById(R.id.layout_map_special).performClick();
			CheckInMapSpecialShowActivity special = AppTestSupport.next(CheckInMapSpecialShowActivity.class);
			final MapView specialMap = (MapView) special.findViewById(R.id.bmapView);
			// The special map shows only the followed member 3's check-in, at latitude 31.23, and
			// not member 2's.
			AppTestSupport.waitUntil(() -> markersAt(specialMap, 31.23).size() == 1);
			assertTrue(markersAt(specialMap, 39.912).isEmpty());

			hub.findViewById(R.id.layout_map_around).performClick();
			CheckInMapAroundShowActivity around = AppTestSupport.next(CheckInMapAroundShowActivity.class);
			final MapView aroundMap = (MapView) around.findViewById(R.id.bmapView);
			// The around map shows today's nearby check-in at 39.912; the other city's one and
			// yesterday's one at 39.915 are left out.
			AppTestSupport.waitUntil(() -> markersAt(aroundMap, 39.912).size() == 1);
			assertTrue(markersAt(aroundMap, 31.23).isEmpty());
			assertTrue(markersAt(aroundMap, 39.915).isEmpty());
			// from yesterday on, yesterday's check-in shows too
			around.findViewById(R.id.tv_starttime).performClick();
			((TimeDialog) ShadowDialog.getLatestDialog()).doBtn1Click(yesterday);
			AppTestSupport.waitUntil(() -> markersAt(aroundMap, 39.915).size() == 1);
		} finally {
			server.store().all("EntUser").removeAll(added);
			// Removes the single follow record added by this test.
			server.store().all("CheckInSpecial").remove(follow);
		}
	}

	/** 特别关注 → 添加 opens the member chooser; the two members chosen there show on its map. */
	@Test
	public void membersAddedToSpecialShowOnItsMap() throws Exception {
		List<Map<String, Object>> added = new java.util.ArrayList<Map<String, Object>>();
		added.add(server.store().add("EntUser", null, "Id", 2L, "EntId", "10001", "PersonId", 2L, "Name", "李四", "LogoUrl", "", "DeptId", 1L));
		added.add(server.store().add("EntUser", null, "Id", 3L, "EntId", "10001", "PersonId", 3L, "Name", "王五", "LogoUrl", "", "DeptId", 1L));
		try {
			String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
			server.store().add("CheckIn", "Id", "EntId", "10001", "EntUserId", 2L, "CheckInTime", now, "Latitude", "39.912",
					"Longitude", "116.412", "PlaceName", "客户丁", "Description", "");
			server.store().add("CheckIn", "Id", "EntId", "10001", "EntUserId", 3L, "CheckInTime", now, "Latitude", "31.23",
					"Longitude", "121.47", "PlaceName", "上海客户", "Description", "");
			CheckInMainTabActivity hub = hub(AppTestSupport.signIn());
			hub.findViewById(R.id.layout_map_special).performClick();
			CheckInMapSpecialShowActivity special = AppTestSupport.next(CheckInMapSpecialShowActivity.class);
			final TextView title = (TextView) special.findViewById(R.id.tv_showpeople_title);
			// The title starts with 特别关注0人 before anyone is chosen.
			AppTestSupport.waitUntil(() -> title.getText().toString().startsWith("特别关注0人"));
			// the cells after the members: 添加, 移除
			((ViewGroup) ((ViewGroup) special.findViewById(R.id.horizontalListView1)).getChildAt(0)).getChildAt(0).performClick();
			com.eltatro.oa.ui.crmnew.CrmTestSupport.chooseMembers(special, "李四", "王五");
			final MapView map = (MapView) special.findViewById(R.id.bmapView);
			// Both chosen members' check-ins, at 39.912 and 31.23, must show on the special map.
			AppTestSupport.waitUntil(() -> markersAt(map, 39.912).size() == 1 && markersAt(map, 31.23).size() == 1);
		} finally {
			server.store().all("EntUser").removeAll(added);
			// All follow records are cleared, including those the app created through the chooser.
			server.store().all("CheckInSpecial").clear();
		}
	}

	@Test
	public void anApprovalTypeIsBoundWithItsDateFields() throws Exception {
		Map<String, Object> type = new java.util.LinkedHashMap<String, Object>();
		// The type id 77 is a number here, but the stored binding is looked up by the string 77.
		type.put("TypeId", 77L);
		type.put("EntId", "10001");
		type.put("TypeName", "外出申请");
		type.put("IsStop", false);
		List<Object> fields = new java.util.ArrayList<Object>();
		// One field of type 1 and two of type 4; the date choosers below expect exactly the two
		// type 4 fields to be offered.
		fields.add(field("外出事由", "F1", "1"));
		fields.add(field("外出时间", "F2", "4"));
		fields.add(field("返回时间", "F3", "4"));
		Map<String, Object> templ = new java.util.LinkedHashMap<String, Object>();
		templ.put("Fields", fields);
		type.put("Templ", templ);
		server.store().add("ApprovalType", type);
		try {
			CheckInMainTabActivity hub = hub(AppTestSupport.signIn());
			AttendanceTestSupport.clickBar(hub, R.id.layout_right2);
			CheckInSettingActivity settings = AppTestSupport.next(CheckInSettingActivity.class);
			settings.findViewById(R.id.layout_set_bindapprove).performClick();
			final CheckInBindApproveBindedActivity bound = AppTestSupport.next(CheckInBindApproveBindedActivity.class);
			bound.findViewById(R.id.layout_add_kqbc).performClick();
			Intent listIntent = shadowOf(bound).getNextStartedActivityForResult().intent;
			CheckInBindApproveListActivity types = AttendanceTestSupport.start(CheckInBindApproveListActivity.class, listIntent);
			final ViewGroup unbound = (ViewGroup) types.findViewById(R.id.layout_value_weiguanlian);
			// The new type appears as the single unbound type.
			AppTestSupport.waitUntil(() -> unbound.getChildCount() == 1);
			assertEquals("外出申请", ((TextView) unbound.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
			unbound.getChildAt(0).findViewById(R.id.layout_item).performClick();
			Intent detailIntent = shadowOf(types).getNextStartedActivityForResult().intent;
			final CheckInBindApproveDetailActivity detail = AttendanceTestSupport.start(CheckInBindApproveDetailActivity.class, detailIntent);
			// the type's fields are loaded: a new binding offers no unbinding
			AppTestSupport.waitUntil(() -> detail.findViewById(R.id.schedulenew_btn_unbind).getVisibility() == View.GONE);
			assertEquals("请选择关联字段", ((TextView) detail.findViewById(R.id.dialog_calender_starttime_text)).getText().toString());

			// the name shown on the check-ins
			detail.findViewById(R.id.ad_other_dongtai_layout).performClick();
			Intent name = shadowOf(detail).getNextStartedActivityForResult().intent;
			// Feeds back the name chosen for the binding, 外出, as the name screen's result.
			shadowOf(detail).receiveResult(name, Activity.RESULT_OK, new Intent().putExtra("result", "外出"));
			// no date fields chosen yet: refused
			AttendanceTestSupport.clickBar(detail, R.id.layout_right2);
			// Saving without a start-date field is refused with this toast.
			assertEquals("开始时间关联字段还未关联，请点击关联", ShadowToast.getTextOfLatestToast());

			// only the date fields are offered
			chooseField(detail, R.id.dialog_calender_starttime_lay, "外出时间", 2);
			chooseField(detail, R.id.dialog_calender_endtime_lay, "返回时间", 2);
			AttendanceTestSupport.clickBar(detail, R.id.layout_right2);
			AppTestSupport.waitUntil(() -> detail.isFinishing());
			Map<String, Object> b = server.store().first("CheckInBind", "ApproveTypeId", "77");
			assertEquals("外出", b.get("BindTagName"));
			// The binding stores the field names F2 and F3, not their display titles.
			assertEquals("F2", b.get("StartDateFieldName"));
			assertEquals("F3", b.get("EndDateFieldName"));

			// the bound approvals, opened again from the settings, show it
			settings.findViewById(R.id.layout_set_bindapprove).performClick();
			CheckInBindApproveBindedActivity again = AppTestSupport.next(CheckInBindApproveBindedActivity.class);
			final ViewGroup list = (ViewGroup) again.findViewById(R.id.layout_value_kqbc);
			// The reopened bound list must show one binding, named 外出.
			AppTestSupport.waitUntil(() -> list.getChildCount() == 1
					&& "外出".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));
		} finally {
			server.store().all("ApprovalType").remove(type);
			// The type and every binding are removed even when an assertion fails.
			server.store().all("CheckInBind").clear();
		}
	}

	/**
	 * Builds a template field with only a title, a name and a type code.
	 */
	private static Map<String, Object> field(String title, String name, String fieldType) {
		Map<String, Object> f = new java.util.LinkedHashMap<String, Object>();
		f.put("DisplayName", title);
		f.put("Name", name);
		f.put("FiedType", fieldType);
		return f;
	}

	/** Opens a field's list (a popup under the row) and picks the field by its title. */
	private static void chooseField(Activity screen, int rowId, String title, int offered) {
		// Clicking the row opens a popup of fields, and the latest popup window is read from the
		// application shadow.
		screen.findViewById(rowId).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView fields = (ListView) pop.getContentView().findViewById(R.id.listView1);
		// The count of offered fields is checked before searching for the title.
		assertEquals(offered, fields.getAdapter().getCount());
		for (int i = 0; i < fields.getAdapter().getCount(); i++) {
			View row = fields.getAdapter().getView(i, null, fields);
			if (title.equals(((TextView) row.findViewById(R.id.textView1)).getText().toString())) {
				// Picks the first row whose text equals the title, then returns.
				row.findViewById(R.id.layout1).performClick();
				return;
			}
		}
		// No row carried the title.
		throw new AssertionError("no field " + title);
	}

	/**
	 * Returns markers whose latitude lies within 1e-4 degrees of the given one; 39.912 and 39.915
	 * differ by 0.003, so each matches only its own marker.
	 */
	private static List<Marker> markersAt(MapView map, double latitude) {
		List<Marker> out = new java.util.ArrayList<Marker>();
		for (Overlay o : map.getMap().getOverlays()) {
			if (o instanceof Marker && Math.abs(((Marker) o).getPosition().latitude - latitude) < 1e-4) {
				out.add((Marker) o);
			}
		}
		return out;
	}

	@Test
	public void checkInWithoutALocationIsRefused() throws Exception {
		// A null stub location means the create screen never gets a position.
		LocationClient.setStubLocation((BDLocation) null);
		CheckInMainTabActivity hub = hub(AppTestSupport.signIn());
		hub.findViewById(R.id.btn_checkin).performClick();
		final CheckInCreateAcitvity create = AppTestSupport.next(CheckInCreateAcitvity.class);
		// Waits for the 未获取到位置 text before trying to submit.
		AppTestSupport.waitUntil(() -> ((TextView) create.findViewById(R.id.tv_location_name)).getText().toString().startsWith("未获取到位置"));
		AttendanceTestSupport.clickBar(create, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> true);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("还未获取到位置"));
		// The refused check-in was not stored.
		assertTrue(server.store().all("CheckIn").isEmpty());
	}

	private static int headers(ListView list) {
		// Rows before this index are headers, so it is also the position of the first data row.
		return list.getHeaderViewsCount();
	}

	/** Rows of the list's data (without header and footer rows). */
	private static int adapterCount(ListView list) {
		// Example: an adapter count of 3 with one header and one footer gives one data row.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The first data row of a list, bound by its adapter. */
	private static View row0(ListView l) {
		// Binds a fresh view for the row right after the headers, without a recycled view.
		return l.getAdapter().getView(l.getHeaderViewsCount(), null, l);
	}
}
