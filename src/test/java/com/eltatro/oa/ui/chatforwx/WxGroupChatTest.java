/*
 * Drives the WeChat group talk screen end to end against a StubServer that `up` seeds once for the
 * class with a member, a client, a contact and a WeChat user. `reset` then rebuilds the group, one
 * message and one chat session before every test, so what one test writes never reaches the next.
 * Tests reach ChatForWXGroupActvity from the message-source list through `openTalk`, from the CRM
 * contact list, or directly from an intent. Each then checks both the screen and what the server's
 * store now holds.
 */
package com.eltatro.oa.ui.chatforwx;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.contact.department.DepartmentInfoEditTextActivity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.oa.ui.crmnew.contact.ContactWXListActivity;
import com.eltatro.oa.ui.main.msgcenter.MsgSourceListActivity;
import com.eltatro.oa.ui.main.msgcenter.ConversationsTabTest;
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

import java.util.List;
import java.util.Map;

/**
 * A WeChat customer's group talk opened from the workbench's 微信会话 tile: the messages, sending
 * one, the customer panel, the group info (the WeChat user, the receivers, the client's people,
 * silence, rename); the same talk opened from the CRM's WeChat contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class WxGroupChatTest {

	/**
	 * Started once in `up` and stopped in `down`; every test reads and writes its store, so
	 * `reset` must clear whatever a test changes.
	 */
	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// The `replace` calls mark the client with IsCCSClient true and tie the contact to
		// WxGroupId "1", the group `reset` adds. They only work while CrmTestSupport emits exactly
		// those substrings; otherwise they change nothing and no error is raised.
		server = AppTestSupport.startServer("{\"EntUser\":[" + CrmTestSupport.SECOND_MEMBER + "],"
				+ "\"CrmClient\":[" + CrmTestSupport.client(71, "微信客户甲", "1").replace("\"IsCCSClient\":false", "\"IsCCSClient\":true") + "],"
				+ "\"CrmContact\":[" + CrmTestSupport.contact(81, "王先生", "13900000081", "71").replace("\"Tags\":[]", "\"Tags\":[],\"WxGroupId\":\"1\"")
				+ "],"
				+ "\"WxUser\":[{\"Id\":1,\"EntId\":\"10001\",\"NickName\":\"小王\",\"ContactId\":\"\",\"LogoUrl\":\"\",\"MobilePhone\":\"\","
				+ "\"SubscribeTime\":\"2030-01-01 09:00:00\"}]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		TaskTestSupport.trackScreens();
		// Only the group, its messages and its sessions are cleared; the client, contact, member
		// and WeChat user from `up` last for the whole class.
		for (String c : new String[] { "WxGroup", "WxGroupMsg", "ChatSession" }) {
			server.store().all(c).clear();
		}
		// Group 1 has members "1" and "2". The signed-in user "1" is the client's man, member "2"
		// is the only message receiver, and nobody is silenced yet.
		server.store().add("WxGroup", null, "Id", 1, "EntId", "10001", "Name", "小王", "WxUserId", 1, "ClientId", "71",
				"MemberIds", list("1", "2"), "ClientManIds", list("1"), "MsgReceiverIds", list("2"), "SilenceIds", list(),
				"IsWxGroupExpired", false);
		// The single starting message comes from member "2" and is unread by everyone; most tests
		// wait for its text as the sign that the talk has loaded.
		server.store().add("WxGroupMsg", "Id", "MsgId", "m1", "EntId", "10001", "GroupId", "1", "FromUserId", "2", "Content",
				"客户问订单发货了吗", "CreatedTime", "2030-01-01 10:00:00", "ReadUserIds", list(), "IsRecalled", false);
		// The signed-in user's session has one unread message and the title `openTalk` looks for;
		// the first test expects opening the talk to bring the count to "0".
		server.store().add("ChatSession", "Id", "EntId", "10001", "EntUserId", "1", "SourceType", "ImWxGroupMsg", "SourceId", "1",
				"Title", "小王", "Content", "李四：客户问订单发货了吗", "LogoUrl", "", "UpdatedTime", "2030-01-01 10:00:00",
				"UnReadCount", "1", "MsgTag", 0, "IsTop", false);
	}

	@After
	public void close() {
		TaskTestSupport.closeScreens();
	}

	/**
	 * Builds a growable ArrayList rather than the fixed-size view of Arrays.asList, so code that
	 * adds to these stored lists (such as SilenceIds) does not throw.
	 */
	private static List<Object> list(Object... items) {
		return new java.util.ArrayList<Object>(java.util.Arrays.asList(items));
	}

	/** The 微信会话 tile, then the customer's talk in its list. */
	private ChatForWXGroupActvity openTalk() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		return openTalk(CrmTestSupport.openModule(main, "微信会话", MsgSourceListActivity.class));
	}

	private ChatForWXGroupActvity openTalk(MsgSourceListActivity talks) throws Exception {
		ListView list = (ListView) talks.findViewById(R.id.msg_listview);
		// A one-slot array, because the lambda can only capture effectively final locals; the
		// predicate stores the row it found there.
		View[] row = new View[1];
		// Polls until the list shows a row titled with the group's name;
		// `ConversationsTabTest.row` returns null until the list has loaded it.
		AppTestSupport.waitUntil(() -> (row[0] = ConversationsTabTest.row(list, "小王")) != null);
		row[0].performClick();
		return AppTestSupport.next(ChatForWXGroupActvity.class);
	}

	@Test
	public void theCustomersTalkShowsItsMessagesTakesOneAndShowsTheCustomer() throws Exception {
		ChatForWXGroupActvity chat = openTalk();
		TextView title = (TextView) chat.findViewById(R.id.title_name);
		// The title carries the group name and a count in brackets, and it appears only once the
		// group has been loaded from the server.
		AppTestSupport.waitUntil(() -> "小王[3]人".equals(title.getText().toString()));
		CrmTestSupport.waitForText(chat, "客户问订单发货了吗");
		Map<String, Object> session = server.store().first("ChatSession", "EntUserId", "1", "SourceType", "ImWxGroupMsg");
		assertEquals("0", String.valueOf(session.get("UnReadCount")));

		((EditText) chat.findViewById(R.id.chat_msg_et)).setText("今天下午发货");
		chat.findViewById(R.id.chat_send_btn).performClick();
		AppTestSupport.waitUntil(() -> server.store().first("WxGroupMsg", "Content", "今天下午发货") != null);
		assertEquals("1", String.valueOf(server.store().first("WxGroupMsg", "Content", "今天下午发货").get("FromUserId")));
		// Sending also counts as unread for the other member, "2", whose session for this group
		// must reach an unread count of "1".
		AppTestSupport.waitUntil(() -> server.store().first("ChatSession", "EntUserId", "2", "SourceType", "ImWxGroupMsg", "UnReadCount", "1") != null);
		ListView messages = (ListView) chat.findViewById(R.id.mess_list);
		// Two rows: the seeded message plus the one just sent.
		AppTestSupport.waitUntil(() -> count(messages) == 2);

		// the customer panel
		CrmTestSupport.clickBar(chat, R.id.layout_right1);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_customerinfo).getVisibility());
		assertEquals("微信客户甲", ((TextView) chat.findViewById(R.id.tv_customername)).getText().toString());
	}

	@Test
	public void theTalkShowsTheMessagesKeptOnThePhoneUntilTheServerAnswersAndARecalledOneAsRecalled() throws Exception {
		// The list screen is kept so the talk can be opened from it a second time.
		MsgSourceListActivity talks = CrmTestSupport.openModule(AppTestSupport.signIn(), "微信会话", MsgSourceListActivity.class);
		ChatForWXGroupActvity chat = openTalk(talks);
		CrmTestSupport.waitForText(chat, "客户问订单发货了吗");
		chat.findViewById(R.id.btn_back).performClick();
		// The message is recalled on the server only after the phone has shown it once.
		server.store().first("WxGroupMsg", "MsgId", "m1").put("IsRecalled", true);

		// opened again while the server cannot answer (its store is held here)
		ChatForWXGroupActvity[] again = new ChatForWXGroupActvity[1];
		synchronized (server.store()) {
			again[0] = openTalk(talks);
			// The old text must appear while the store is still locked, so it can only come from
			// what the phone kept from the first opening.
			CrmTestSupport.waitForText(again[0], "客户问订单发货了吗");
		}
		// the server's answer: 李四 has recalled it
		CrmTestSupport.waitForText(again[0], "李四撤回了一条消息");
		assertFalse(CrmTestSupport.texts(again[0]).contains("客户问订单发货了吗"));
	}

	@Test
	public void aForwardedTextIsSentOnceWhenOlderMessagesAreLoaded() throws Exception {
		// Ten messages older than "m1". Their time is built as "10:0" + i + ":00", so i = 3 gives
		// "10:03:00"; this only stays a valid time while the loop stays below 10.
		for (int i = 0; i < 10; i++) {
			server.store().add("WxGroupMsg", "Id", "MsgId", "o" + i, "EntId", "10001", "GroupId", "1", "FromUserId", "2", "Content",
					"旧消息" + i, "CreatedTime", "2020-01-01 10:0" + i + ":00", "ReadUserIds", list(), "IsRecalled", false);
		}
		AppTestSupport.signIn();
		// Opened straight from an intent. `groupId` picks the group, and the `MsgModel` JSON
		// carries the text the screen sends on opening.
		ChatForWXGroupActvity chat = Robolectric.buildActivity(ChatForWXGroupActvity.class, new Intent(RuntimeEnvironment.getApplication(),
				ChatForWXGroupActvity.class).putExtra("groupId", "1").putExtra("MsgModel", "{\"Content\":\"请看这条\"}")).setup().get();
		AppTestSupport.waitUntil(() -> server.store().first("WxGroupMsg", "Content", "请看这条") != null);
		// older messages pulled down
		ListView messages = (ListView) chat.findViewById(R.id.mess_list);
		((UpOrDownRefreshListView) messages).startRefresh();
		// Pulling down must load the older page; "旧消息0" is the oldest of the ten.
		AppTestSupport.waitUntil(() -> rows(messages, "旧消息0") == 1);
		// Loading older messages must neither send the forwarded text again nor show it twice.
		assertEquals(1, rows(messages, "请看这条"));
	}

	/**
	 * Counts the rows of `list` whose views contain `text`, so a duplicated message shows up as 2.
	 */
	private static int rows(ListView list, String text) {
		int n = 0;
		for (int i = 0; i < count(list); i++) {
			n += TaskTestSupport.hasText(TaskTestSupport.row(list, i), text) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void anAtAsksForAMemberOfTheGroup() throws Exception {
		ChatForWXGroupActvity chat = openTalk();
		CrmTestSupport.waitForText(chat, "客户问订单发货了吗");
		EditText input = (EditText) chat.findViewById(R.id.chat_msg_et);
		// "请 " is two characters long, so cursor position 2 is its end, and the "@" is inserted
		// there as if typed.
		input.setText("请 ");
		input.setSelection(2);
		input.getText().insert(2, "@"); // typed at the cursor
		ChatforwxGroupUserListActivity members = AppTestSupport.next(ChatforwxGroupUserListActivity.class);
		CrmTestSupport.waitForText(members, "李四");
		CrmTestSupport.clickText(members, "李四");
		// Hands the chooser's result back to the talk. The chosen name goes after the "@" and is
		// closed by a tab.
		CrmTestSupport.deliverResult(chat, members);
		assertEquals("请 @李四\t", input.getText().toString());

		// 李四's picture held down: @ him too
		ListView messages = (ListView) chat.findViewById(R.id.mess_list);
		// A long press on the avatar in row 0, the seeded message from member "2", appends a
		// second mention with the same tab ending.
		TaskTestSupport.row(messages, 0).findViewById(R.id.chat_msg_img_head).performLongClick();
		assertEquals("请 @李四\t@李四\t", input.getText().toString());
	}

	@Test
	public void theGroupInfoShowsItsPeopleAndIsSilencedAndRenamed() throws Exception {
		ChatForWXGroupActvity chat = openTalk();
		// The second bar button opens the group info.
		CrmTestSupport.clickBar(chat, R.id.layout_right2);
		ChatForWXGroupInfoActivity info = AppTestSupport.next(ChatForWXGroupInfoActivity.class);
		TextView user = (TextView) info.findViewById(R.id.tv_username);
		AppTestSupport.waitUntil(() -> "小王".equals(user.getText().toString()));
		GridView receivers = (GridView) info.findViewById(R.id.gridView_wxmsguser);
		GridView clientMen = (GridView) info.findViewById(R.id.gridView_customeruser);
		// The receivers grid follows MsgReceiverIds (member "2") and the client's-people grid
		// follows ClientManIds (member "1").
		assertTrue(com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText(receivers.getAdapter().getView(0, null, receivers), "李四"));
		assertTrue(com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText(clientMen.getAdapter().getView(0, null, clientMen), "张三"));

		info.findViewById(R.id.iv_group_msg_remind).performClick();
		// The map is fetched once and the wait re-reads this same object, so it passes only if the
		// store changes it in place.
		Map<String, Object> group = server.store().first("WxGroup", "Id", 1);
		// Tapping the reminder switch silences the group for the signed-in user, whose id "1"
		// joins SilenceIds.
		AppTestSupport.waitUntil(() -> ((List<?>) group.get("SilenceIds")).contains("1"));

		info.findViewById(R.id.lly_group_name).performClick();
		DepartmentInfoEditTextActivity rename = AppTestSupport.next(DepartmentInfoEditTextActivity.class);
		((EditText) rename.findViewById(R.id.depart_tv_self_name)).setText("小王（VIP）");
		// The rename screen saves from its second bar button and then finishes; the new name lands
		// in the group's Name.
		CrmTestSupport.clickBar(rename, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> rename.isFinishing());
		assertEquals("小王（VIP）", group.get("Name"));
	}

	@Test
	public void theTalkOpensFromTheCustomersWeChatContact() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		// The "售后联系人" tile opens the WeChat contact list, where contact 81 is tied to group "1".
		ContactWXListActivity contacts = CrmTestSupport.openModule(main, "售后联系人", ContactWXListActivity.class);
		CrmTestSupport.waitForText(contacts, "王先生");
		ListView list = (ListView) contacts.findViewById(R.id.listView1);
		// The first data row comes right after any header rows.
		int at = list.getHeaderViewsCount();
		list.getAdapter().getView(at, null, list).findViewById(R.id.img_wxmsg).performClick();
		ChatForWXGroupActvity chat = AppTestSupport.next(ChatForWXGroupActvity.class);
		// The group id comes from the contact's WxGroupId that `up` patched in.
		assertEquals("1", chat.getIntent().getStringExtra("groupId"));
		CrmTestSupport.waitForText(chat, "客户问订单发货了吗");
	}
}
