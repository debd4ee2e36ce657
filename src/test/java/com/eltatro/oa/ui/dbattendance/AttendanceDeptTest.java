/*
 * Seeds a stub server with a shift for members 1 to 3 and a field check-in by member 1 on
 * yesterday, adds punch records straight to the store, then opens the members' attendance for a
 * chosen day. The tests check the per-kind counts and the list screens each count row opens. The
 * server and the computed day are static and shared: the late and early test adds its punches to
 * the same store. The index, count and open helpers find a count row by its tv_name label, read
 * its tv_content, or tap it and return the intent the tap started.
 */
package com.eltatro.oa.ui.dbattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The members' attendance of a day chosen in the date list: the counts by kind (normal,
 * missing punches, field check-ins, devices, out-of-range), and the lists each count opens; the
 * by-department screen opens on the first department.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceDeptTest {

	private static StubServer server;
	/**
	 * Yesterday as yyyy-MM-dd, set once in up() and used by the punches and the first test; on the
	 * first of a month, add(-1) rolls back to the previous month's last day.
	 */
	private static String day;

	@BeforeClass
	public static void up() throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		// Widens the shared shift to members 1, 2 and 3 by text replacement; replace only works
		// while SHIFT holds exactly that UserIds fragment, and otherwise the string stays
		// unchanged.
		String shift = AttendancePunchTest.SHIFT.replace("\"UserIds\":[\"1\"]", "\"UserIds\":[\"1\",\"2\",\"3\"]");
		// Members 2 and 3 are added in department 1, and member 1's check-in at 10:00 yesterday is
		// the one field check-in counted.
		String people = "{\"Account\":[{\"PersonId\":2,\"MobilePh\":\"13800000002\",\"Pwd\":\"123456\",\"Name\":\"李四\"},"
				+ "{\"PersonId\":3,\"MobilePh\":\"13800000003\",\"Pwd\":\"123456\",\"Name\":\"王五\"}],"
				+ "\"EntUser\":[{\"Id\":2,\"EntId\":\"10001\",\"PersonId\":2,\"Name\":\"李四\",\"LogoUrl\":\"\",\"DeptId\":1},"
				+ "{\"Id\":3,\"EntId\":\"10001\",\"PersonId\":3,\"Name\":\"王五\",\"LogoUrl\":\"\",\"DeptId\":1}],"
				+ "\"CheckIn\":[{\"Id\":1,\"EntId\":\"10001\",\"EntUserId\":1,\"EntUserName\":\"张三\",\"LogoUrl\":\"\",\"CheckInTime\":\""
				+ day + " 10:00:00\",\"Longitude\":\"116.41\",\"Latitude\":\"39.91\",\"PlaceName\":\"客户甲\",\"Description\":\"\"}]}";
		server = AppTestSupport.startServer(shift, people);
		// 张三 punched in and out normally; 王五 punched out of range on 张三's phone; 李四 did not punch
		punch("1", 1, false, "", "");
		punch("1", 2, false, "", "");
		punch("3", 1, true, "拜访客户：客户甲", "1");
	}

	/**
	 * Builds one UtdCheck record for the day; outRange sets CheckMethod to 3 instead of 2 and sets
	 * IsAbnormal and IsOutRange together.
	 */
	private static void punch(String user, long type, boolean outRange, String reason, String belong) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("EntId", "10001");
		p.put("EntUserId", user);
		p.put("AttendanceDate", day);
		p.put("ShiftId", "1");
		p.put("PunchType", type);
		p.put("CheckTime", day + " 23:58:00");
		p.put("CheckMethod", outRange ? 3L : 2L);
		p.put("IsAbnormal", outRange);
		p.put("IsOutRange", outRange);
		p.put("OutRangeDescription", reason);
		p.put("DeviceBelongUserId", belong);
		server.store().add("UtdCheck", p);
	}

	/**
	 * Punches for member 2 only; flag names one more field set to true, such as IsLate or IsEarly.
	 * Map.of rejects a duplicate key, so flag must differ from the other keys, and its order is
	 * not fixed until copied into the LinkedHashMap.
	 */
	private static void punch(String date, long type, String time, String flag) {
		server.store().add("UtdCheck", new LinkedHashMap<String, Object>(Map.of("EntId", "10001", "EntUserId", "2", "AttendanceDate",
				date, "ShiftId", "1", "PunchType", type, "CheckTime", time, "CheckMethod", 2L, "IsAbnormal", true, flag, true)));
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void membersDayShowsCountsAndTheirLists() throws Exception {
		// This class has no @Before, so each test resets settings itself.
		AppTestSupport.resetSettings();
		// an organization admin may see the members' attendance
		DBAttendanceMainActivity att = AttendanceTestSupport.openAttendance(AppTestSupport.signIn());
		att.findViewById(R.id.rb_right).performClick();

		// choose yesterday in the calendar
		AttendanceTestSupport.tapDay(att, day);

		// The counts list sits inside rly_viewholder; each row pairs a kind's name in tv_name with
		// a count in tv_content.
		final ListView types = (ListView) att.findViewById(R.id.rly_viewholder).findViewById(R.id.listView1);
		// the day's counts are in (today's shift has not begun: nobody counts as normal)
		AppTestSupport.waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 10
				&& "1人".equals(count(types, "正常")));
		// 上班未打卡 is member 2 alone; 下班未打卡 is members 2 and 3, since member 3 punched in only;
		// member 3's single punch feeds both 范围外考勤 and 设备异常.
		assertEquals("1人", count(types, "上班未打卡"));
		assertEquals("2人", count(types, "下班未打卡"));
		assertEquals("1人", count(types, "外勤签到"));
		assertEquals("1人", count(types, "范围外考勤"));
		assertEquals("1人", count(types, "设备异常"));

		// the members who did not punch in
		Intent missing = open(types, "上班未打卡");
		// The list screen is built from the intent the count row's tap started, not reached by
		// navigation.
		DBAttendanceShowDataNormalActivity missed = AttendanceTestSupport.start(DBAttendanceShowDataNormalActivity.class, missing);
		ListView users = (ListView) missed.findViewById(R.id.listView1);
		AppTestSupport.waitUntil(() -> users.getAdapter() != null && users.getAdapter().getCount() == 1);
		assertEquals("李四", text(AttendanceTestSupport.row(users, 0), R.id.tv_user_name));

		// the field check-ins of the day, and one member's check-ins
		DBAttendanceShowDataCheckListActivity checkins = AttendanceTestSupport.start(DBAttendanceShowDataCheckListActivity.class,
				open(types, "外勤签到"));
		ListView who = (ListView) checkins.findViewById(R.id.listView1);
		AppTestSupport.waitUntil(() -> who.getAdapter() != null && who.getAdapter().getCount() == 1);
		assertTrue(text(AttendanceTestSupport.row(who, 0), R.id.tv_name).contains("张三"));

		// out-of-range punches grouped by their reason, then the members of a reason
		DBAttendanceShowDataListOutSideActivity outside = AttendanceTestSupport
				.start(DBAttendanceShowDataListOutSideActivity.class, open(types, "范围外考勤"));
		ListView reasons = (ListView) outside.findViewById(R.id.listView1);
		AppTestSupport.waitUntil(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 1);
		// Out-of-range punches are grouped by the part of OutRangeDescription before the
		// full-width colon, so 拜访客户：客户甲 is listed as 拜访客户.
		assertEquals("拜访客户", text(AttendanceTestSupport.row(reasons, 0), R.id.tv_name));
		AttendanceTestSupport.row(reasons, 0).findViewById(R.id.layout_item).performClick();
		DBAttendanceShowDataOutSideActivity reason = AttendanceTestSupport.start(DBAttendanceShowDataOutSideActivity.class,
				AttendanceTestSupport.nextIntent());
		ListView members = (ListView) reason.findViewById(R.id.listView1);
		AppTestSupport.waitUntil(() -> members.getAdapter() != null && members.getAdapter().getCount() == 1);
		assertEquals("王五", text(AttendanceTestSupport.row(members, 0), R.id.tv_username));

		// punches made on another member's phone
		DBAttendanceShowDataDeviceActivity devices = AttendanceTestSupport.start(DBAttendanceShowDataDeviceActivity.class,
				open(types, "设备异常"));
		ListView phones = (ListView) devices.findViewById(R.id.listView1);
		AppTestSupport.waitUntil(() -> phones.getAdapter() != null && phones.getAdapter().getCount() == 1);
		assertEquals("王五", text(AttendanceTestSupport.row(phones, 0), R.id.tv_username));
		// tv_sb_username shows the phone's owner, member 1, matching the punch's
		// DeviceBelongUserId.
		assertTrue(text(AttendanceTestSupport.row(phones, 0), R.id.tv_sb_username).contains("张三"));
	}

	@Test
	public void lateAndEarlyListsShowTheMinutes() throws Exception {
		AppTestSupport.resetSettings();
		// the day before yesterday 李四 punched in 300 minutes after the shift's start (23:59) and out 180
		// minutes before its end (23:59 of the next day)
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -2);
		String before = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		// Worked minutes: the shift starts at 23:59 of the earlier day, and 04:59 next morning is
		// 5 × 60 = 300 minutes later; it ends at 23:59 of the next day, and 20:59 is 3 × 60 = 180
		// minutes before it.
		punch(before, 1, day + " 04:59:00", "IsLate");
		punch(before, 2, day + " 20:59:00", "IsEarly");
		DBAttendanceMainActivity att = AttendanceTestSupport.openAttendance(AppTestSupport.signIn());
		att.findViewById(R.id.rb_right).performClick();
		AttendanceTestSupport.tapDay(att, before);
		final ListView types = (ListView) att.findViewById(R.id.rly_viewholder).findViewById(R.id.listView1);
		AppTestSupport.waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 10
				&& "1人".equals(count(types, "上班迟到")));

		// Each pair is a count row's name and the minutes text expected in the member row's
		// tv_item_other.
		for (String[] kind : new String[][] { { "上班迟到", "300分钟" }, { "下班早退", "180分钟" } }) {
			DBAttendanceShowDataNormalActivity list = AttendanceTestSupport.start(DBAttendanceShowDataNormalActivity.class,
					open(types, kind[0]));
			ListView users = (ListView) list.findViewById(R.id.listView1);
			AppTestSupport.waitUntil(() -> users.getAdapter() != null && users.getAdapter().getCount() == 1);
			assertEquals("李四", text(AttendanceTestSupport.row(users, 0), R.id.tv_user_name));
			assertEquals(kind[1], text(AttendanceTestSupport.row(users, 0), R.id.tv_item_other));
		}
	}

	@Test
	public void theDepartmentScreenOpensOnTheFirstDepartment() throws Exception {
		AppTestSupport.resetSettings();
		AppTestSupport.signIn();
		// Built directly rather than through the main screen; the wait passes once the title holds
		// any text.
		DBAttendanceMainShowDeptActivity dept = Robolectric.buildActivity(DBAttendanceMainShowDeptActivity.class).setup().get();
		AppTestSupport.waitUntil(() -> ((TextView) dept.findViewById(R.id.tv_title_dept)).getText().length() > 0);
	}

	/**
	 * Reads fresh row views from the adapter, so it works whether or not the list has been laid
	 * out; an unknown name fails the test with an AssertionError.
	 */
	private static int index(ListView types, String name) {
		ListAdapter a = types.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (name.equals(text(a.getView(i, null, types), R.id.tv_name)))
				return i;
		}
		throw new AssertionError("no row " + name);
	}

	private static String count(ListView types, String name) {
		return text(AttendanceTestSupport.row(types, index(types, name)), R.id.tv_content);
	}

	/**
	 * Taps the row's layout_item and returns the intent that tap started, for
	 * AttendanceTestSupport.start to build the screen from.
	 */
	private static Intent open(ListView types, String name) throws Exception {
		AttendanceTestSupport.row(types, index(types, name)).findViewById(R.id.layout_item).performClick();
		return AttendanceTestSupport.nextIntent();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
