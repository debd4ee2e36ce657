/*
 * Robolectric tests for phone conferences, run against a stub server that is started once, seeded
 * with a two-member chat group, and read and changed directly by the tests. Before each test, the
 * push handler's message lists are emptied, the meeting, comment, setting and conversation records
 * are cleared, and the organization's Money and MemberType are reset; tests that need other values
 * overwrite them. A test seeds a meeting and its conversation with seedMeeting, then enters either
 * through the 会话 tab (openFromConversation) or through a pushed message that opens the meeting
 * list (openListFromMessage). The small view helpers find rows by a phone number, a title or a
 * file name, and attendOf reads the stored attendee maps that the server changes in place. Child
 * screens are completed with AppTestSupport.next and returnResult; choosers started for a result
 * are answered by the test itself through Robolectric's shadow.
 */
package com.eltatro.oa.ui.telmeeting;

import static com.eltatro.oa.ui.crmnew.CrmTestSupport.press;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.field;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.returnResult;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.chat.ChatGroupCreateActivity;
import com.eltatro.oa.ui.common.MoneyNotEnoughActivity;
import com.eltatro.oa.ui.company.CompanyActivityMainActivity;
import com.eltatro.oa.ui.doc.DocTestSupport;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.oa.ui.webview.WebViewActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.more.UserBasicModel;
import com.eltatro.oa.util.pushdao.buss.msghandler.EventHandler;
import com.eltatro.oa.util.ui.file.ChoiceSDFileActivity;
import com.eltatro.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * Phone conferences, opened from a meeting message (a conversation on the 会话 tab, or a push):
 * the room with its attendees' status and chat, create one with attendees from colleagues, the phone
 * book and typed numbers, the detail with its files, the settings; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

	/**
	 * Shared by every test and reset per test in reset; the tests seed the store and read it back
	 * to check what the app sent.
	 */
	private static StubServer server;
	/**
	 * Set by both entry helpers; theTrialThenTheRefusal goes back to it to open the company
	 * screen. It is cleared after each test.
	 */
	private MainActivity main;

	@BeforeClass
	public static void up() throws Exception {
		// The extra seed adds chat group 31 with members 1 and 2 to the shared member data.
		server = AppTestSupport.startServer(TaskTestSupport.MEMBERS,
				"{\"ChatGroup\":[{\"Id\":31,\"EntId\":\"10001\",\"MemberIds\":[1,2]}]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		TaskTestSupport.trackScreens();
		// screens a previous test left in front would still take the pushes (the room answers them all)
		EventHandler.msgList.clear();
		EventHandler.mainMsgList.clear();
		// Clearing these collections lets each seed use MeetingId 1 again, and lets find and first
		// calls see only this test's records.
		for (String c : new String[] { "Meeting", "MeetingComment", "MeetingSetting", "ChatSession" }) {
			server.store().all(c).clear();
		}
		// Defaults for every test: enough money to start a meeting, and MemberType 1. Tests about
		// the money rule or the membership rules overwrite these values.
		server.store().first("Ent", "EntId", "10001").put("Money", 100);
		server.store().first("Ent", "EntId", "10001").put("MemberType", 1);
	}

	@After
	public void closeScreens() {
		TaskTestSupport.closeScreens();
		main = null;
	}

	/** The phone book the meeting's contact chooser reads. */
	public static class PhoneBook extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The uri, the selection and the sort are ignored, and one row is returned, laid out
			// in the caller's projection. MatrixCursor.addRow rejects a row whose length differs
			// from the column count, so the projection must have exactly four columns.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "钱七", "139-0000-0007", 0L, 7L });
			return c;
		}

		/**
		 * The remaining operations are empty: nothing is ever written to this phone book.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * Builds an attendee the way the server stores it. Id 0 marks a typed number: its EntId is 0
	 * and its Type is 2. Id 1, the sponsor, gets Type 1. Every attendee starts unmuted with
	 * CallStatus 4, which the room shows as 通话中; for example attend(0, "13900000009", ...) gives
	 * EntId 0 and Type 2.
	 */
	private static Map<String, Object> attend(long id, String name, String phone) {
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("Id", id);
		a.put("EntId", id == 0 ? 0 : 10001);
		a.put("Name", name);
		a.put("LogoUrl", "");
		a.put("Phone", phone);
		a.put("Type", id == 1 ? 1 : 2);
		a.put("IsMute", false);
		a.put("CallStatus", 4);
		return a;
	}

	/** A meeting 张三 holds with 李四 and a typed number, and its conversation on the 会话 tab. */
	private static Map<String, Object> seedMeeting(int status) {
		// StartTime and the conversation's UpdatedTime use the current time; EndTime is filled in
		// only for status 3, the ended meeting.
		String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		// The attendee list is a mutable ArrayList of the same maps that attendOf reads later, so
		// the changes the server makes after mute and hang-up can be checked on this map.
		Map<String, Object> m = server.store().add("Meeting", null, "MeetingId", 1, "EntId", "10001", "SponsorId", 1, "Title",
				"张三发起的会议", "Status", status, "AppointmentTime", "", "StartTime", now, "EndTime", status == 3 ? now : "",
				"Attends", new ArrayList<Object>(Arrays.asList(attend(1, "张三", "13800000001"), attend(2, "李四", "13800000002"),
						attend(0, "13900000009", "13900000009"))),
				"AttachFiles", new ArrayList<Object>());
		// SourceType MT_Meeting with SourceId "1" ties this conversation of user 1 to meeting 1;
		// clicking it is how openFromConversation enters the meeting.
		server.store().add("ChatSession", "Id", "EntId", "10001", "EntUserId", 1, "Title", "张三发起的会议", "Content", "邀请你参加电话会议",
				"SourceType", "MT_Meeting", "SourceId", "1", "UnReadCount", "1", "UpdatedTime", now, "LogoUrl", "", "MsgTag", 0, "IsTop", false);
		return m;
	}

	private static void seedComment(String content) {
		// The comment's Id is stored as a nested map holding Id and Version.
		Map<String, Object> id = new LinkedHashMap<String, Object>();
		id.put("Id", 1);
		id.put("Version", "1");
		server.store().add("MeetingComment", null, "CommentId", 1, "MeetingId", 1, "EntId", "10001", "Id", id, "User",
				TaskTestSupport.user(2, "李四"), "CreateTime", "2030-01-02T09:00:00", "Content", content, "AdditionalFiles",
				new ArrayList<Object>(), "ReadBy", new ArrayList<Object>());
	}

	/** Signs in and clicks the meeting's conversation on the 会话 tab. */
	private void openFromConversation() throws Exception {
		main = AppTestSupport.signIn();
		main.findViewById(R.id.rb_main_session).performClick();
		ListView list = (ListView) main.findViewById(R.id.msg_listview);
		AppTestSupport.waitUntil(() -> sessionRow(list, "张三发起的会议") != null);
		sessionRow(list, "张三发起的会议").performClick();
	}

	/**
	 * A ListView has no child views until it is measured and laid out, so the list is forced to
	 * 1080x4000 first. The method returns the row's msg_rly_member_info view, which is the part
	 * that is clicked, or null if no row has that title yet; the null lets waitUntil keep polling.
	 */
	private static View sessionRow(ListView list, String title) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.msg_tv_name);
			if (name != null && title.equals(name.getText().toString())) {
				return list.getChildAt(i).findViewById(R.id.msg_rly_member_info);
			}
		}
		return null;
	}

	/**
	 * Finds the first stored attendee whose Phone matches, or returns null. It returns the map
	 * itself, so a put on the result changes the stored meeting.
	 */
	private static Map<String, Object> attendOf(Map<String, Object> meeting, String phone) {
		for (Object o : (List<?>) meeting.get("Attends")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> a = (Map<String, Object>) o;
			if (phone.equals(a.get("Phone"))) {
				return a;
			}
		}
		return null;
	}

	/** The room's row of an attendee, by phone. */
	private static View attendeeRow(ListView users, String phone) {
		// Goes through the adapter with count and row rather than the visible children, so a row
		// is found even if it is not laid out.
		for (int i = 0; i < count(users); i++) {
			View v = row(users, i);
			if (phone.equals(((TextView) v.findViewById(R.id.tv_meeting_user_phone)).getText().toString())) {
				return v;
			}
		}
		return null;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The room from its conversation: attendees and their status, the chat, mute, hang up, end. */
	@Test
	public void theRoomFromItsConversation() throws Exception {
		Map<String, Object> meeting = seedMeeting(2);
		seedComment("我先说两句");
		openFromConversation();
		MeetingRoomActivity room = AppTestSupport.next(MeetingRoomActivity.class);
		ListView users = (ListView) room.findViewById(R.id.lv_user);
		ListView chat = (ListView) room.findViewById(R.id.lv_chat);
		// Both the attendee list and the chat must have loaded before any row is read.
		AppTestSupport.waitUntil(() -> count(users) == 3 && count(chat) == 1);
		// the status read that follows the room's detail answers first, so it can't undo the mute's answer below
		AppTestSupport.waitUntil(() -> !TaskTestSupport.<Boolean>field(room, "execGetAttendStatus"));
		assertEquals(View.VISIBLE, room.findViewById(R.id.btn_pause_meeting).getVisibility());
		View lisi = attendeeRow(users, "13800000002");
		assertEquals("李四", text(lisi, R.id.tv_meeting_user_name));
		assertEquals("通话中", text(lisi, R.id.tv_meeting_user_status));
		assertEquals("我先说两句", text(row(chat, 0), R.id.tv_meeting_chat_content));

		// 禁言李四
		assertEquals("禁言", text(lisi, R.id.btn_meeting_user_mute));
		lisi.findViewById(R.id.btn_meeting_user_mute).performClick();
		// The mute is checked first in the store, then in the row's button label, since the label
		// changes only after the answer arrives.
		AppTestSupport.waitUntil(() -> Boolean.TRUE.equals(attendOf(meeting, "13800000002").get("IsMute")));
		AppTestSupport.waitUntil(() -> "解除禁言".equals(text(attendeeRow(users, "13800000002"), R.id.btn_meeting_user_mute)));

		// 挂断输入的号码（先确认）
		attendeeRow(users, "13900000009").findViewById(R.id.btn_meeting_user_call).performClick();
		View dialog = field(room, "mPopDialogView");
		assertEquals("确定要挂断13900000009的通话？", text(dialog, R.id.tv_dialog_content));
		dialog.findViewById(R.id.btn_dialog_sure).performClick();
		// CallStatus 5 is what the server stores for a hung-up call; the room's label follows only
		// at its next status read.
		AppTestSupport.waitUntil(() -> "5".equals(String.valueOf(attendOf(meeting, "13900000009").get("CallStatus"))));
		// the room asks for its attendees' status every two seconds
		AppTestSupport.waitUntil(() -> {
			// Each pass moves the clock 500 ms, so a two-second poll fires within four passes.
			AppTestSupport.advance(500);
			return "已挂断".equals(text(attendeeRow(users, "13900000009"), R.id.tv_meeting_user_status));
		});
		assertEquals("重呼", text(attendeeRow(users, "13900000009"), R.id.btn_meeting_user_call));

		// 结束会议：打开会议详情
		room.findViewById(R.id.btn_pause_meeting).performClick();
		dialog = field(room, "mPopDialogView");
		assertEquals("确定要结束会议？", text(dialog, R.id.tv_dialog_content));
		dialog.findViewById(R.id.btn_dialog_sure).performClick();
		MeetingDetailActivity detail = AppTestSupport.next(MeetingDetailActivity.class);
		// Ending the meeting sets the stored Status to 3 before the detail screen opens, and the
		// room finishes itself.
		assertEquals("3", String.valueOf(meeting.get("Status")));
		assertTrue(room.isFinishing());
		GridView attendees = (GridView) detail.findViewById(R.id.gv_meeting_users);
		AppTestSupport.waitUntil(() -> attendees.getAdapter().getCount() == 3);
		assertEquals("张三发起的会议", text(detail, R.id.tv_meeting_subject));
	}

	/** Rule: a status read that fails doesn't stop the room asking for its attendees' status. */
	@Test
	public void theRoomKeepsAskingAfterAFailedStatusRead() throws Exception {
		Map<String, Object> meeting = seedMeeting(2);
		openFromConversation();
		MeetingRoomActivity room = AppTestSupport.next(MeetingRoomActivity.class);
		ListView users = (ListView) room.findViewById(R.id.lv_user);
		AppTestSupport.waitUntil(() -> count(users) == 3 && !TaskTestSupport.<Boolean>field(room, "execGetAttendStatus"));
		// one status read is answered with an error
		meeting.put("MeetingId", 0);
		AppTestSupport.waitUntil(() -> {
			AppTestSupport.advance(500);
			return "会议不存在".equals(ShadowToast.getTextOfLatestToast());
		});
		// The id is restored, and an attendee's CallStatus is then set to 5 directly in the store;
		// seeing 已挂断 shows that polling went on after the failed read.
		meeting.put("MeetingId", 1);
		attendOf(meeting, "13800000002").put("CallStatus", 5);
		AppTestSupport.waitUntil(() -> {
			AppTestSupport.advance(500);
			return "已挂断".equals(text(attendeeRow(users, "13800000002"), R.id.tv_meeting_user_status));
		});
	}

	/**
	 * Fails with the field's name as the message when the popup's view has not been created,
	 * instead of throwing a NullPointerException later.
	 */
	private static View popupOf(Object owner, String viewField) throws Exception {
		View v = field(owner, viewField);
		assertNotNull(viewField + " not shown", v);
		return v;
	}

	/** Clicks the grid's last cell (添加) and picks a source in the popup. */
	private static void addAttendees(MeetingUserActivity users, int button) throws Exception {
		GridView grid = (GridView) users.findViewById(R.id.gv_meeting_users);
		// The last cell is the 添加 cell; getView is called with a null convertView, so a new view
		// is made for it and clicked.
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
		// The source popup belongs to the chooseAttendView object held by the screen, not to the
		// screen itself.
		popupOf(field(users, "chooseAttendView"), "mPopContactView").findViewById(button).performClick();
	}

	/** The meeting list, which a message about an ended meeting opens. */
	private MeetingIndexListActivity openListFromMessage() throws Exception {
		seedMeeting(3);
		main = AppTestSupport.signIn();
		Application app = RuntimeEnvironment.getApplication();
		// The push client must have registered (a PushBind record for user 1) before
		// deliverMessage can reach the app; the message is addressed to user 1 of organization
		// 10001 and names meeting 1, seeded here as ended.
		SysApp.getApp().getjPush().Start(app);
		AppTestSupport.waitUntil(() -> server.store().first("PushBind", "EntUserId", 1) != null);
		assertTrue(JPushInterface.deliverMessage(app, "", "{\"ToEntId\":\"10001\",\"ToEntUserId\":\"1\",\"SourceType\":\"MT_Meeting\","
				+ "\"SourceId\":\"1\",\"Tag\":0,\"Title\":\"电话会议\",\"Msg\":\"会议已结束\",\"SendTime\":\"2030-01-02 09:00:00\",\"Silent\":true}",
				"{}"));
		MeetingIndexListActivity list = AppTestSupport.next(MeetingIndexListActivity.class);
		ListView history = (ListView) list.findViewById(R.id.meeting_history_list);
		// The history list is expected to hold only the seeded ended meeting.
		AppTestSupport.waitUntil(() -> count(history) == 1);
		return list;
	}

	/** Create from the list: a colleague, a phone-book contact and a typed number; start now. */
	@Test
	public void createWithColleaguesPhoneBookAndTypedNumbers() throws Exception {
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
		MeetingIndexListActivity list = openListFromMessage();
		list.findViewById(R.id.btn_right2).performClick();
		MeetingUserActivity users = AppTestSupport.next(MeetingUserActivity.class);
		GridView grid = (GridView) users.findViewById(R.id.gv_meeting_users);

		// 企业通讯录（通讯录的选人界面返回所选同事）
		addAttendees(users, R.id.btn_meeting_from_company_contact);
		// The company chooser is started for a result, so it is not taken with next. The test
		// checks the intent and then answers it itself with the chosen user list.
		ShadowActivity.IntentForResult started = shadowOf(users).getNextStartedActivityForResult();
		assertEquals(ChatGroupCreateActivity.class.getName(), started.intent.getComponent().getClassName());
		assertTrue(started.intent.getBooleanExtra("fromSelectUser", false));
		// 李四 as the directory (108) gives him
		List<UserBasicModel> lisi = GsonUtil.getUserBasicModelList(
				"[{\"Id\":\"2\",\"EntId\":\"10001\",\"Name\":\"李四\",\"ImgUrl\":\"\",\"MobilePh\":\"13800000002\",\"MeettingPh\":\"13800000002\"}]");
		Intent chosen = new Intent();
		chosen.putExtra("chooseList", new ArrayList<UserBasicModel>(lisi));
		shadowOf(users).receiveResult(started.intent, Activity.RESULT_OK, chosen);
		// Each source adds one cell before the 添加 cell, so the count goes to 2, 3 and 4 for one,
		// two and three attendees.
		assertEquals(2, grid.getAdapter().getCount());

		// 手机通讯录
		addAttendees(users, R.id.btn_meeting_from_phone_contact);
		MeetingContactActivity book = AppTestSupport.next(MeetingContactActivity.class);
		ListView contacts = (ListView) book.findViewById(R.id.contacts_invite_list_view);
		AppTestSupport.waitUntil(() -> count(contacts) == 1);
		row(contacts, 0).performClick();
		// checkNum is a static count of the contacts checked on that screen; the screen's
		// btn_right is pressed only after the tap has registered.
		AppTestSupport.waitUntil(() -> MeetingContactActivity.checkNum == 1);
		book.findViewById(R.id.btn_right).performClick();
		returnResult(users, book);
		assertEquals(3, grid.getAdapter().getCount());

		// 输入电话号码
		addAttendees(users, R.id.btn_meeting_from_input);
		MeetingAddUserActivity input = AppTestSupport.next(MeetingAddUserActivity.class);
		ListView rows = (ListView) input.findViewById(R.id.lv_user_list);
		View first = row(rows, 0);
		((EditText) first.findViewById(R.id.et_meeting_user_phone)).setText("010-88886666");
		input.findViewById(R.id.btn_right).performClick();
		returnResult(users, input);
		assertEquals(4, grid.getAdapter().getCount());

		// 立即开会
		users.findViewById(R.id.iv_meeting_start).performClick();
		popupOf(users, "mPopTypeView").findViewById(R.id.btn_meeting_now).performClick();
		// The seeded meeting has status 3, so the only record with status 2 is the newly started
		// one.
		AppTestSupport.waitUntil(() -> !server.store().find("Meeting", "Status", 2).isEmpty());
		Map<String, Object> meeting = server.store().find("Meeting", "Status", 2).get(0);
		assertEquals("1", String.valueOf(meeting.get("SponsorId")));
		// Three attendees: the colleague, the phone-book contact and the typed number. The sponsor
		// is recorded as SponsorId, not among Attends.
		assertEquals(3, ((List<?>) meeting.get("Attends")).size());
		// The contact's number is matched without its dashes: the phone book returned
		// 139-0000-0007, and the attendee is stored with the number 13900000007.
		assertEquals("钱七", attendOf(meeting, "13900000007").get("Name"));
		assertEquals("2", String.valueOf(attendOf(meeting, "13800000002").get("Id")));
		assertNotNull(attendOf(meeting, "010-88886666"));
		// 参会的同事收到会议的会话
		assertNotNull(server.store().first("ChatSession", "EntUserId", "2", "SourceType", "MT_Meeting", "SourceId",
				String.valueOf(meeting.get("MeetingId"))));

		MeetingLoadingActivity loading = AppTestSupport.next(MeetingLoadingActivity.class);
		// The loading screen closes once 3000 ms have passed, and the room opens after it.
		AppTestSupport.advance(3000);
		assertTrue(loading.isFinishing());
		MeetingRoomActivity room = AppTestSupport.next(MeetingRoomActivity.class);
		ListView inRoom = (ListView) room.findViewById(R.id.lv_user);
		AppTestSupport.waitUntil(() -> count(inRoom) == 3);
	}

	/** Rules: a meeting needs an attendee, and money on the account to start. */
	@Test
	public void startNeedsAnAttendeeAndMoney() throws Exception {
		// With no money, the start is expected to lead to MoneyNotEnoughActivity, and no meeting
		// is stored.
		server.store().first("Ent", "EntId", "10001").put("Money", 0);
		MeetingIndexListActivity list = openListFromMessage();
		list.findViewById(R.id.btn_right2).performClick();
		MeetingUserActivity users = AppTestSupport.next(MeetingUserActivity.class);
		users.findViewById(R.id.iv_meeting_start).performClick();
		// Pressing start with only the 添加 cell is refused before the start menu is shown.
		assertEquals("参会人员不能少于2人", ShadowToast.getTextOfLatestToast());

		addAttendees(users, R.id.btn_meeting_from_input);
		MeetingAddUserActivity input = AppTestSupport.next(MeetingAddUserActivity.class);
		ListView rows = (ListView) input.findViewById(R.id.lv_user_list);
		EditText phone = (EditText) row(rows, 0).findViewById(R.id.et_meeting_user_phone);
		// The number input is checked in this order: blank gives the first message, 12345 fails
		// the format check, and 13900000009 is accepted.
		input.findViewById(R.id.btn_right).performClick();
		assertEquals("请填写第1个电话号码", ShadowToast.getTextOfLatestToast());
		phone.setText("12345");
		input.findViewById(R.id.btn_right).performClick();
		assertEquals("请填写正确格式的电话号码", ShadowToast.getTextOfLatestToast());
		phone.setText("13900000009");
		input.findViewById(R.id.btn_right).performClick();
		returnResult(users, input);

		users.findViewById(R.id.iv_meeting_start).performClick();
		popupOf(users, "mPopTypeView").findViewById(R.id.btn_meeting_now).performClick();
		AppTestSupport.next(MoneyNotEnoughActivity.class);
		assertTrue(server.store().find("Meeting", "Status", 2).isEmpty());
	}

	/** Rule: a start the server refuses leaves the attendees as they were (the caller is not one of them). */
	@Test
	public void aRefusedStartLeavesTheAttendees() throws Exception {
		MeetingIndexListActivity list = openListFromMessage();
		list.findViewById(R.id.btn_right2).performClick();
		MeetingUserActivity users = AppTestSupport.next(MeetingUserActivity.class);
		GridView grid = (GridView) users.findViewById(R.id.gv_meeting_users);
		// 李四 without a number the conference could call
		addAttendees(users, R.id.btn_meeting_from_company_contact);
		Intent chosen = new Intent();
		chosen.putExtra("chooseList", new ArrayList<UserBasicModel>(GsonUtil.getUserBasicModelList(
				"[{\"Id\":\"2\",\"EntId\":\"10001\",\"Name\":\"李四\",\"ImgUrl\":\"\",\"MobilePh\":\"\",\"MeettingPh\":\"\"}]")));
		// The chooser started for a result is answered with a 李四 whose MobilePh and MeettingPh are
		// empty.
		shadowOf(users).receiveResult(shadowOf(users).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
		assertEquals(2, grid.getAdapter().getCount());

		users.findViewById(R.id.iv_meeting_start).performClick();
		popupOf(users, "mPopTypeView").findViewById(R.id.btn_meeting_now).performClick();
		// The refusal arrives as a toast with the same text as the client-side check, and the grid
		// keeps 李四.
		AppTestSupport.waitUntil(() -> "参会人员不能少于2人".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, grid.getAdapter().getCount());
	}

	/** Rule: a new organization claims the trial from 设置; the IP setting is still refused below 高级会员. */
	@Test
	public void theTrialThenTheRefusal() throws Exception {
		server.store().first("Ent", "EntId", "10001").put("MemberType", 0);
		MeetingIndexListActivity list = openListFromMessage();
		press(list, R.id.btn_right1);
		MeetingSettingsActvity settings = AppTestSupport.next(MeetingSettingsActvity.class);
		// The settings must have been read first; their answer would otherwise undo the switch
		// pressed below.
		AppTestSupport.waitUntil(() -> TaskTestSupport.<Integer>field(settings, "memberType") == 0);
		press(settings, R.id.tb_setting_switch);
		((EditText) settings.findViewById(R.id.et_settings_ip)).setText("192.168.1.20");
		press(settings, R.id.btn_right);
		// Saving on the settings screen opened the trial screen; claiming the trial sets the
		// stored MemberType to 1.
		press(AppTestSupport.next(MeetingApplyTrialActvity.class), R.id.btn_settings_use);
		AppTestSupport.waitUntil(() -> "成功领取".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ((Number) server.store().first("Ent", "EntId", "10001").get("MemberType")).intValue());
		// the trial screen closed: 设置 is in front again and saves by itself
		new android.app.Instrumentation().callActivityOnResume(settings);
		MeetingSettingsErrorActvity refused = AppTestSupport.next(MeetingSettingsErrorActvity.class);
		assertTrue(server.store().all("MeetingSetting").isEmpty());
		assertEquals("资费说明", text(refused, R.id.tv_setting_licence));
		press(refused, R.id.tv_setting_licence);
		assertEquals("资费说明", text(AppTestSupport.next(WebViewActivity.class), R.id.title_name));
		press(main, R.id.tv_work_company);
		CompanyActivityMainActivity company = AppTestSupport.next(CompanyActivityMainActivity.class);
		// After the trial, the company screen names the membership 普通会员.
		AppTestSupport.waitUntil(() -> "普通会员".equals(text(company, R.id.companymain_tv_vipservice_name)));
	}

	/** Rule: a cancelled meeting's conversation opens nothing. */
	@Test
	public void aCancelledMeetingOpensNothing() throws Exception {
		// A meeting with status 0 is a cancelled one: its conversation only shows a toast.
		seedMeeting(0);
		openFromConversation();
		AppTestSupport.waitUntil(() -> "会议已取消".equals(ShadowToast.getTextOfLatestToast()));
		Intent i;
		// Drains every activity started so far and fails if any of them is the room or the detail
		// screen.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			String cls = i.getComponent() == null ? "" : i.getComponent().getClassName();
			assertTrue(cls, !cls.equals(MeetingRoomActivity.class.getName()) && !cls.equals(MeetingDetailActivity.class.getName()));
		}
	}

	/** An ended meeting's detail: a new subject and a file sent to it. */
	@Test
	public void theDetailWithFiles() throws Exception {
		// The file is written to external storage so that the file chooser lists it by name.
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		File f = new File(dir, "会议纪要.txt");
		FileOutputStream out = new FileOutputStream(f);
		out.write("下周上线".getBytes("UTF-8"));
		out.close();
		Map<String, Object> meeting = seedMeeting(3);
		openFromConversation();
		MeetingDetailActivity detail = AppTestSupport.next(MeetingDetailActivity.class);
		AppTestSupport.waitUntil(() -> "张三发起的会议".equals(text(detail, R.id.tv_meeting_subject)));
		assertEquals("张三", text(detail, R.id.tv_meeting_invitor));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ly_meeting_resume).getVisibility());

		// 主题
		detail.findViewById(R.id.ly_meeting_subject).performClick();
		MeetingSubjectEditActvity subject = AppTestSupport.next(MeetingSubjectEditActvity.class);
		EditText et = (EditText) subject.findViewById(R.id.et_meeting_subject);
		// A blank subject is refused with a toast, and the screen stays open until a subject is
		// given.
		et.setText("");
		subject.findViewById(R.id.btn_right).performClick();
		assertEquals("请填写会议主题", ShadowToast.getTextOfLatestToast());
		et.setText("周例会");
		subject.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> subject.isFinishing());
		returnResult(detail, subject);
		// The new subject is checked both in the stored meeting and on the detail screen after the
		// result has been handed back.
		assertEquals("周例会", meeting.get("Title"));
		assertEquals("周例会", text(detail, R.id.tv_meeting_subject));

		// 文件：从存储卡选一个发到会议
		detail.findViewById(R.id.ly_meeting_files).performClick();
		popupOf(detail, "mPopTypeView").findViewById(R.id.btn_upload_file).performClick();
		ChoiceSDFileActivity chooser = AppTestSupport.next(ChoiceSDFileActivity.class);
		ListView files = (ListView) chooser.findViewById(R.id.sd_file_listview);
		AppTestSupport.waitUntil(() -> fileRow(files, "会议纪要.txt") >= 0);
		int at = fileRow(files, "会议纪要.txt");
		// performItemClick takes the list position including header views, while the adapter row
		// stays at the index found.
		files.performItemClick(row(files, at), at + files.getHeaderViewsCount(), at);
		returnResult(detail, chooser);
		AppTestSupport.waitUntil(() -> ((List<?>) meeting.get("AttachFiles")).size() == 1);
		ListView shown = (ListView) detail.findViewById(R.id.lv_meeting_files);
		AppTestSupport.waitUntil(() -> count(shown) == 1);
		@SuppressWarnings("unchecked")
		Map<String, Object> file = (Map<String, Object>) ((List<?>) meeting.get("AttachFiles")).get(0);
		assertEquals("会议纪要.txt", file.get("AliasFileName"));

	}

	/** Rule: a download declined on a mobile network leaves the file's screen offering the download. */
	@Test
	@SuppressWarnings("unchecked")
	public void aDeclinedDownloadIsNotWaiting() throws Exception {
		// The file is put straight into the seeded meeting's AttachFiles, so the detail lists it
		// without any upload.
		Map<String, Object> meeting = seedMeeting(3);
		Map<String, Object> id = new LinkedHashMap<String, Object>();
		id.put("Id", 1);
		id.put("Version", "1");
		Map<String, Object> file = new LinkedHashMap<String, Object>();
		file.put("Id", id);
		file.put("AliasFileName", "会议纪要.txt");
		file.put("ExtensionName", "txt");
		file.put("FileLength", 12);
		file.put("FileKey", "minutes");
		file.put("FilePath", "/files/minutes.txt");
		file.put("FileType", 3);
		((List<Object>) meeting.get("AttachFiles")).add(file);
		openFromConversation();
		ListView files = (ListView) AppTestSupport.next(MeetingDetailActivity.class).findViewById(R.id.lv_meeting_files);
		AppTestSupport.waitUntil(() -> count(files) == 1);
		files.performItemClick(row(files, 0), files.getHeaderViewsCount(), 0);
		MeetingFileDownloadActvity download = AppTestSupport.next(MeetingFileDownloadActvity.class);
		View op = download.findViewById(R.id.btn_op);
		// The download button appears only after the file screen has loaded, so the wait comes
		// before the decline.
		AppTestSupport.waitUntil(() -> op.getVisibility() == View.VISIBLE);
		DocTestSupport.declineDownloadOnMobile(op);
		// After the decline the button still offers 下载, showing that no download is waiting.
		assertEquals("下载", text(download, R.id.btn_op));
	}

	/** The settings from the meeting list: the IP a conference calls from, checked, then saved (高级会员). */
	@Test
	public void theSettingsFromTheList() throws Exception {
		// the IP setting is a paid one: only 高级会员 (MemberType 2) may save it
		server.store().first("Ent", "EntId", "10001").put("MemberType", 2);
		MeetingIndexListActivity list = openListFromMessage();
		press(list, R.id.btn_right1);
		MeetingSettingsActvity settings = AppTestSupport.next(MeetingSettingsActvity.class);
		// the screen has read the settings (its answer would undo the switch pressed below)
		AppTestSupport.waitUntil(() -> TaskTestSupport.<Integer>field(settings, "memberType") == 2);
		press(settings, R.id.tb_setting_switch);
		EditText ip = (EditText) settings.findViewById(R.id.et_settings_ip);
		ip.setText("");
		press(settings, R.id.btn_right);
		assertEquals("请输入IP地址", ShadowToast.getTextOfLatestToast());
		ip.setText("300.1.1.1");
		press(settings, R.id.btn_right);
		assertEquals("请输入正确的IP地址", ShadowToast.getTextOfLatestToast());
		ip.setText("192.168.1.20");
		press(settings, R.id.btn_right);
		AppTestSupport.waitUntil(() -> settings.isFinishing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> saved = server.store().first("MeetingSetting", "EntId", "10001");
		assertEquals("192.168.1.20", saved.get("Ip"));
		// The switch pressed earlier is stored as IsEnableIp; String.valueOf lets the check accept
		// a boolean or a string.
		assertEquals("true", String.valueOf(saved.get("IsEnableIp")));
	}

	/**
	 * Returns the index of the first row containing the name, or -1 so that the caller's waitUntil
	 * keeps polling until the chooser has listed the file.
	 */
	private static int fileRow(ListView list, String name) {
		for (int i = 0; i < count(list); i++) {
			if (TaskTestSupport.hasText(row(list, i), name)) {
				return i;
			}
		}
		return -1;
	}
}
