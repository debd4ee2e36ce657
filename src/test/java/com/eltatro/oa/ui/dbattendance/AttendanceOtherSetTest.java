/*
 * Seeds the shared shift plus member 2 and three device records, then drives the setup screens
 * reached from the attendance tile's bar menu. menu returns the popup's content, and otherSettings
 * takes its second button to the other-settings screen. Sub-screens are either skipped, by handing
 * a made-up result straight to receiveResult, or run for real from their started intent, with
 * their result code and intent passed back. Each test ends by reading the stub store or the toast.
 * The server and store persist across tests, while settings are reset before each test.
 */
package com.eltatro.oa.ui.dbattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.stub.server.Store;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The rest of the attendance setup, from the attendance tile's menu: a rotating shift with a
 * member's work days (refused without members); a member's usual phone (refused when none or a
 * phone of another member is chosen); a custom work dynamic (refused without a name). A member
 * without the setting right gets only the reminder from the menu and no members' attendance.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceOtherSetTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// dev-a is member 1's checked phone and is also listed, unchecked, for member 2; dev-b is
		// member 2's own phone. This is what makes choosing dev-a for member 2 fail.
		String people = "{\"Account\":[{\"PersonId\":2,\"MobilePh\":\"13800000002\",\"Pwd\":\"123456\",\"Name\":\"李四\"}],"
				+ "\"EntUser\":[{\"Id\":2,\"EntId\":\"10001\",\"PersonId\":2,\"Name\":\"李四\",\"LogoUrl\":\"\",\"DeptId\":1}],"
				+ "\"UtdDevice\":[{\"EntId\":\"10001\",\"EntUserId\":1,\"DeviceId\":\"dev-a\",\"DeviceName\":\"张三的手机\","
				+ "\"FirstPunchCardTime\":\"2024-01-02 09:00:00\",\"Checked\":true},"
				+ "{\"EntId\":\"10001\",\"EntUserId\":2,\"DeviceId\":\"dev-a\",\"DeviceName\":\"张三的手机\","
				+ "\"FirstPunchCardTime\":\"2024-01-03 09:00:00\",\"Checked\":false},"
				+ "{\"EntId\":\"10001\",\"EntUserId\":2,\"DeviceId\":\"dev-b\",\"DeviceName\":\"李四的手机\","
				+ "\"FirstPunchCardTime\":\"2024-01-04 09:00:00\",\"Checked\":false}]}";
		server = AppTestSupport.startServer(AttendancePunchTest.SHIFT, people);
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
	}

	/** Attendance tile -> menu; the menu's popup after the rights came. */
	private static View menu(MainActivity main) throws Exception {
		DBAttendanceMainActivity att = AttendanceTestSupport.openAttendance(main);
		AttendanceTestSupport.clickBar(att, R.id.layout_right2);
		// The popup is read as the application's latest one, so the bar tap must come straight
		// before this read.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return pop.getContentView();
	}

	private static DBAttendanceOtherSetActivity otherSettings() throws Exception {
		View menu = menu(AppTestSupport.signIn());
		// For the signed-in admin the second button reads 其他设置; the last test shows member 2
		// getting 考勤提醒 there instead.
		assertEquals("其他设置", ((TextView) menu.findViewById(R.id.popwindow_btn_2)).getText().toString());
		menu.findViewById(R.id.popwindow_btn_2).performClick();
		return AppTestSupport.next(DBAttendanceOtherSetActivity.class);
	}

	@Test
	public void rotatingShiftKeepsTheMembersWorkDays() throws Exception {
		View menu = menu(AppTestSupport.signIn());
		menu.findViewById(R.id.popwindow_btn_1).performClick();
		DBAttendanceSetActivity set = AppTestSupport.next(DBAttendanceSetActivity.class);
		ListView shifts = (ListView) set.findViewById(R.id.listView1);
		View add = null;
		// Scans rows until one holds layout_add_shift; if none does, add stays null and the click
		// throws.
		for (int i = 0; add == null && i < shifts.getAdapter().getCount(); i++) {
			add = shifts.getAdapter().getView(i, null, shifts).findViewById(R.id.layout_add_shift);
		}
		add.performClick();
		DBAttendanceSetShiftActivity shift = AppTestSupport.next(DBAttendanceSetShiftActivity.class);

		shift.findViewById(R.id.layout_attendance_name).performClick();
		Intent name = shadowOf(shift).getNextStartedActivityForResult().intent;
		// The name editor is not run; its result, with the name under the result extra, is handed
		// back directly.
		shadowOf(shift).receiveResult(name, Activity.RESULT_OK, new Intent().putExtra("result", "轮班"));

		// no members yet: refused
		AttendanceTestSupport.clickBar(shift, R.id.layout_right2);
		assertEquals("请先导入考勤人员", ShadowToast.getTextOfLatestToast());

		// the member, chosen in the member chooser
		shift.findViewById(R.id.layout_attendance_setusers).performClick();
		Intent members = shadowOf(shift).getNextStartedActivityForResult().intent;
		shadowOf(shift).receiveResult(members, Activity.RESULT_OK, AttendanceTestSupport.chosenMember("2", "李四"));

		// the member's work days: next week's days are marked in the week grid
		shift.findViewById(R.id.layout_attendance_time_set).performClick();
		Intent daysIntent = shadowOf(shift).getNextStartedActivityForResult().intent;
		// The day chooser runs for real; the clock is advanced by 200 before its pager is read.
		DBAttendanceChooseDayShiftActivity days = AttendanceTestSupport.start(DBAttendanceChooseDayShiftActivity.class, daysIntent);
		AppTestSupport.advance(200);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		ViewGroup pager = (ViewGroup) days.findViewById(R.id.viewPager1);
		String marked = null;
		// Walks the pager's pages; on each, row 0 of listView2 holds seven cells tagged with
		// yyyy-MM-dd strings. The first cell after today is tapped, must then read 上班, and its
		// date is kept. Zero-padded dates in this form compare as strings in calendar order.
		for (int p = 0; marked == null && p < pager.getChildCount(); p++) {
			ListView grid = (ListView) pager.getChildAt(p).findViewById(R.id.listView2);
			View row = grid.getAdapter().getView(0, null, grid);
			for (int id : new int[] { R.id.tv_item1, R.id.tv_item2, R.id.tv_item3, R.id.tv_item4, R.id.tv_item5, R.id.tv_item6,
					R.id.tv_item7 }) {
				TextView cell = (TextView) row.findViewById(id);
				String day = (String) cell.getTag();
				if (marked == null && day.compareTo(today) > 0) {
					cell.performClick();
					assertEquals("上班", cell.getText().toString());
					marked = day;
				}
			}
		}
		AttendanceTestSupport.clickBar(days, R.id.layout_right2);
		// The chooser's own result code and intent are passed back so the shift screen receives
		// the marked day.
		shadowOf(shift).receiveResult(daysIntent, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());

		AttendanceTestSupport.clickBar(shift, R.id.layout_right2);
		// the app's answer came (the record is listed by name before the server has filled it in)
		AppTestSupport.waitUntil(() -> shift.isFinishing());
		Map<String, Object> saved = server.store().first("UtdShift", "ShiftName", "轮班");
		// Type 2 is what this rotating shift is stored as, and UserWorkDays must name member 2
		// with the one marked day only; the comparison relies on the map printing UserId before
		// WorkDays.
		assertEquals("2", Store.str(saved.get("Type")));
		assertEquals("[{UserId=2, WorkDays=[" + marked + "]}]", saved.get("UserWorkDays").toString());
	}

	@Test
	public void aMembersUsualPhoneIsChosenAmongTheirs() throws Exception {
		DBAttendanceOtherSetActivity other = otherSettings();
		other.findViewById(R.id.db_shebie_setlayout).performClick();
		DBAttendanceOtherSetShebeiActivity phones = AppTestSupport.next(DBAttendanceOtherSetShebeiActivity.class);
		final ListView people = (ListView) phones.findViewById(R.id.shebei_username_list);
		// Two members are listed, member 1 and member 2, each with a phone record.
		AppTestSupport.waitUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() == 2);
		rowWith(people, R.id.shebei_user_name, "李四").findViewById(R.id.layout_item).performClick();
		DBAttendanceOtherSetShebeiDetailActivity detail = AttendanceTestSupport.start(DBAttendanceOtherSetShebeiDetailActivity.class,
				AttendanceTestSupport.nextIntent());
		final ListView theirs = (ListView) detail.findViewById(R.id.shebei_username_list);
		// Member 2's two phones, dev-a and dev-b.
		AppTestSupport.waitUntil(() -> theirs.getAdapter() != null && theirs.getAdapter().getCount() == 2);

		// none chosen: refused
		AttendanceTestSupport.clickBar(detail, R.id.layout_right2);
		assertEquals("请先选择常用手机", ShadowToast.getTextOfLatestToast());

		// 张三's phone is 张三's usual phone: refused
		rowWith(theirs, R.id.shebei_user_name, "张三的手机").findViewById(R.id.layout_item).performClick();
		AttendanceTestSupport.clickBar(detail, R.id.layout_right2);
		// The refusal arrives after a server round trip, hence the wait; String.valueOf keeps a
		// still-null toast from throwing.
		AppTestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("该设备已绑定张三"));

		// take 张三's phone off again (a tap toggles a phone) and choose 李四's own
		rowWith(theirs, R.id.shebei_user_name, "张三的手机").findViewById(R.id.layout_item).performClick();
		rowWith(theirs, R.id.shebei_user_name, "李四的手机").findViewById(R.id.layout_item).performClick();
		AttendanceTestSupport.clickBar(detail, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> "手机设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// first filters by alternating key and value; after saving, member 2's dev-b is checked
		// and dev-a stays unchecked.
		assertEquals(Boolean.TRUE, server.store().first("UtdDevice", "EntUserId", 2, "DeviceId", "dev-b").get("Checked"));
		assertEquals(Boolean.FALSE, server.store().first("UtdDevice", "EntUserId", 2, "DeviceId", "dev-a").get("Checked"));
	}

	@Test
	public void customWorkDynamicNeedsAName() throws Exception {
		DBAttendanceOtherSetActivity other = otherSettings();
		other.findViewById(R.id.db_work_setlayout).performClick();
		final DBAttendanceOtherSetWorkActivity work = AppTestSupport.next(DBAttendanceOtherSetWorkActivity.class);
		work.findViewById(R.id.layout_add_kqry).performClick();
		Intent addIntent = shadowOf(work).getNextStartedActivityForResult().intent;
		DBAttendanceOtherSetWorkZDYActivity add = AttendanceTestSupport.start(DBAttendanceOtherSetWorkZDYActivity.class, addIntent);

		AttendanceTestSupport.clickBar(add, R.id.layout_right2);
		// Saving with the name box empty is refused before anything is sent.
		assertEquals("请先输入动态名称", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.editText1)).setText("外出培训");
		AttendanceTestSupport.clickBar(add, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> add.isFinishing());
		assertTrue(server.store().first("CalendarBind", "BindTagName", "外出培训") != null);
		// Passing the add screen's result back is what makes the work screen list the new entry in
		// layout_value_kqry.
		shadowOf(work).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		final ViewGroup custom = (ViewGroup) work.findViewById(R.id.layout_value_kqry);
		// Each child of the custom container is expected to hold a tv_name; the wait ends once one
		// reads the new name.
		AppTestSupport.waitUntil(() -> {
			for (int i = 0; i < custom.getChildCount(); i++)
				if ("外出培训".equals(((TextView) custom.getChildAt(i).findViewById(R.id.tv_name)).getText().toString()))
					return true;
			return false;
		});
	}

	@Test
	public void aMemberWithoutTheRightGetsOnlyTheReminder() throws Exception {
		// Member 2 signs in with their own phone number and password and has no setting right, so
		// the first menu button is gone and the second opens the reminder screen.
		MainActivity main = AppTestSupport.signIn("13800000002", "123456");
		View menu = menu(main);
		assertEquals(View.GONE, menu.findViewById(R.id.popwindow_btn_1).getVisibility());
		assertEquals("考勤提醒", ((TextView) menu.findViewById(R.id.popwindow_btn_2)).getText().toString());
		menu.findViewById(R.id.popwindow_btn_2).performClick();
		AppTestSupport.next(DBAttendanceOtherSetTixingActivity.class);
	}

	/**
	 * Skips rows that lack the text view and matches the exact text; if no row matches, the test
	 * fails with an AssertionError.
	 */
	private static View rowWith(ListView list, int textId, String text) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			TextView tv = (TextView) row.findViewById(textId);
			if (tv != null && text.equals(tv.getText().toString()))
				return row;
		}
		throw new AssertionError("no row " + text);
	}
}
