/*
 * Tests group chat end to end under Robolectric against a StubServer seeded with
 * TaskTestSupport.MEMBERS, asserting on the server's records after each action. reset empties the
 * message, group and session collections before every test, so the first(...) lookups can only
 * match records made by the current test. openGroups reaches the group list through the Contacts
 * tab. The forward test skips that navigation: it seeds a group and two sessions itself, and
 * forward builds the forward screen directly from a JSON message.
 */
package com.eltatro.oa.ui.chat;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.contact.department.DepartmentInfoEditActivity;
import com.eltatro.oa.ui.doc.DocTestSupport;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * Group chat from the Contacts tab's group chats: create a group with two colleagues, send to
 * it, the group's info (members, rename, silence, quit) and the group list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupTest {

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
		TaskTestSupport.trackScreens();
		// Without this, messages and sessions left by an earlier test could match the first(...)
		// queries below.
		for (String c : new String[] { "PerMsg", "GroupMsg", "ChatGroup", "ChatSession" }) {
			server.store().all(c).clear();
		}
	}

	@After
	public void close() {
		TaskTestSupport.closeScreens();
	}

	private ChatGroupListActivity openGroups() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		main.findViewById(R.id.rb_main_contact).performClick();
		// The Contacts tab builds its views after the click, so the group-chat entry is waited for
		// before it is pressed.
		AppTestSupport.waitUntil(() -> main.findViewById(R.id.lly_group_chat) != null);
		main.findViewById(R.id.lly_group_chat).performClick();
		return AppTestSupport.next(ChatGroupListActivity.class);
	}

	@Test
	public void createAGroupTalkAndManageIt() throws Exception {
		ChatGroupListActivity groups = openGroups();
		groups.findViewById(R.id.btn_right).performClick();
		ChatGroupCreateActivity create = AppTestSupport.next(ChatGroupCreateActivity.class);
		ListView people = (ListView) create.findViewById(R.id.contacts_list_view);
		// rowOf returns a negative index while the contact is not listed, so this waits for the
		// contacts to load.
		AppTestSupport.waitUntil(() -> DocTestSupport.rowOf(people, "李四") >= 0);
		// Selects two colleagues; with the signed-in user included, the group's MemberIds is
		// expected to hold 3 ids.
		TaskTestSupport.row(people, DocTestSupport.rowOf(people, "李四")).performClick();
		TaskTestSupport.row(people, DocTestSupport.rowOf(people, "王五")).performClick();
		create.findViewById(R.id.btn_right).performClick();
		ChatGroupActvity chat = AppTestSupport.next(ChatGroupActvity.class);
		// reset emptied ChatGroup, so the first group for the enterprise is the one just created;
		// the returned map is live and is re-read by the later waits.
		Map<String, Object> group = server.store().first("ChatGroup", "EntId", "10001");
		assertNotNull(group);
		assertEquals(3, ((List<?>) group.get("MemberIds")).size());

		// send to the group: every member's conversation shows it
		((EditText) chat.findViewById(R.id.chat_msg_et)).setText("大家好");
		chat.findViewById(R.id.chat_send_btn).performClick();
		AppTestSupport.waitUntil(() -> server.store().first("GroupMsg", "Content", "大家好") != null);
		// Sending must also give member "2" a group session whose unread count is the string "1".
		AppTestSupport.waitUntil(() -> server.store().first("ChatSession", "EntUserId", "2", "SourceType", "ImGroupMsg", "UnReadCount", "1") != null);

		// the group's info: members, rename, silence
		chat.findViewById(R.id.btn_right).performClick();
		ChatGroupInfoActivity info = AppTestSupport.next(ChatGroupInfoActivity.class);
		GridView members = (GridView) info.findViewById(R.id.hg_gridView);
		// Waits until the member grid has an adapter and the name shown on screen equals the
		// group's stored Name.
		AppTestSupport.waitUntil(() -> members.getAdapter() != null && hasText(info.findViewById(R.id.tv_groupname), String.valueOf(group.get("Name"))));
		info.findViewById(R.id.lly_group_name).performClick();
		// Renaming goes through DepartmentInfoEditActivity, the same edit screen used for
		// department names.
		DepartmentInfoEditActivity rename = AppTestSupport.next(DepartmentInfoEditActivity.class);
		((EditText) rename.findViewById(R.id.depart_tv_self_name)).setText("项目组");
		rename.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> "项目组".equals(group.get("Name")));
		info.findViewById(R.id.iv_group_msg_remind).performClick();
		// Turning off reminders adds the signed-in user's id "1" to the group's SilenceIds.
		AppTestSupport.waitUntil(() -> ((List<?>) group.get("SilenceIds")).contains("1"));

		// the group list shows it (pulled down again)
		groups.onRefresh();
		ListView list = (ListView) groups.findViewById(R.id.chatgroup_listview);
		AppTestSupport.waitUntil(() -> count(list) == 1);
		assertTrue(hasText(TaskTestSupport.row(list, 0), "项目组"));

		// quit
		info.findViewById(R.id.btn_exit).performClick();
		AppTestSupport.waitUntil(() -> info.isFinishing());
		assertFalse(((List<?>) group.get("MemberIds")).contains("1"));
	}

	/**
	 * A file message forwarded (ChatForWardActivity; nothing in this version's chats opens it) to
	 * 李四's talk and to a group talk arrives in both for 李四.
	 */
	@Test
	public void aMessageForwardedToAColleagueAndToAGroupArrives() throws Exception {
		AppTestSupport.signIn();
		// A mutable list, so that server-side changes to the membership can be written into it.
		List<Object> members = new java.util.ArrayList<Object>(java.util.Arrays.asList("1", "2", "3"));
		// The group is given the fixed Id 100001 so that the session's SourceId and the later
		// GroupId queries can name it.
		server.store().add("ChatGroup", null, "Id", 100001, "EntId", "10001", "Name", "项目组", "MemberIds", members,
				"SilenceIds", new java.util.ArrayList<Object>(), "CreatorId", "1", "CreatedTime", "2030-01-01 09:00:00", "IsDept", false);
		server.store().add("ChatSession", "Id", "EntId", "10001", "EntUserId", "1", "SourceType", "ImGroupMsg", "SourceId", "100001",
				"Title", "项目组", "Content", "", "LogoUrl", "", "UpdatedTime", "2030-01-01 09:00:00", "UnReadCount", "0", "MsgTag", 0,
				"IsTop", false);
		// The one-to-one session's SourceId pairs user 1 and user 2 of enterprise 10001; together
		// with the group session, it gives the forward screen two talks to choose from.
		server.store().add("ChatSession", "Id", "EntId", "10001", "EntUserId", "1", "SourceType", "ImPerMsg", "SourceId",
				"1@10001|2@10001", "Title", "李四", "Content", "", "LogoUrl", "", "UpdatedTime", "2030-01-01 08:00:00", "UnReadCount", "0",
				"MsgTag", 0, "IsTop", false);
		forward("李四", ChatActvity.class);
		AppTestSupport.waitUntil(() -> server.store().first("PerMsg", "FromUserId", "1", "ToUserId", "2") != null);
		assertEquals("k1.docx", ((Map<?, ?>) server.store().first("PerMsg", "FromUserId", "1", "ToUserId", "2").get("ImFile")).get("FileKey"));
		// String.valueOf lets the count match whether the server stores it as a string or as a
		// number.
		assertEquals("1", String.valueOf(server.store().first("ChatSession", "EntUserId", "2", "SourceType", "ImPerMsg").get("UnReadCount")));

		forward("项目组", ChatGroupActvity.class);
		AppTestSupport.waitUntil(() -> server.store().first("GroupMsg", "GroupId", "100001") != null);
		Map<?, ?> file = (Map<?, ?>) server.store().first("GroupMsg", "GroupId", "100001").get("ImFile");
		assertEquals("k1.docx", file.get("FileKey"));
		assertEquals("1", String.valueOf(server.store().first("ChatSession", "EntUserId", "2", "SourceId", "100001").get("UnReadCount")));
	}

	/**
	 * Builds ChatForWardActivity directly with a file message (FileType "4", key k1.docx) as its
	 * MsgModel extra, picks the talk whose row shows the given title, confirms, and expects the
	 * matching chat screen to open next.
	 */
	private static void forward(String talk, Class<? extends android.app.Activity> chat) throws Exception {
		String message = "{\"Content\":\"[文件]\",\"ImFileModel\":{\"FileType\":\"4\",\"FileKey\":\"k1.docx\","
				+ "\"FilePath\":\"http://files.example/k1.docx\"}}";
		ChatForWardActivity forward = org.robolectric.Robolectric.buildActivity(ChatForWardActivity.class,
				new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatForWardActivity.class)
						.putExtra("MsgModel", message)).setup().get();
		ListView talks = (ListView) forward.findViewById(R.id.chatgroup_listview);
		AppTestSupport.waitUntil(() -> talks.getAdapter() != null && DocTestSupport.rowOf(talks, talk) >= 0);
		// performItemClick takes a list position, which here is rowOf's index plus one.
		talks.performItemClick(null, DocTestSupport.rowOf(talks, talk) + 1, 0);
		// Accepts the confirmation dialog the forward shows before it sends.
		com.eltatro.oa.ui.crmnew.CrmTestSupport.confirmDialog();
		AppTestSupport.next(chat);
	}

	@Test
	public void aGroupNeedsMembers() throws Exception {
		// Confirming with nobody selected must show the toast and create no group.
		ChatGroupListActivity groups = openGroups();
		groups.findViewById(R.id.btn_right).performClick();
		ChatGroupCreateActivity create = AppTestSupport.next(ChatGroupCreateActivity.class);
		ListView people = (ListView) create.findViewById(R.id.contacts_list_view);
		// Waits for the contacts to load first, so the empty selection is a real choice and not a
		// list still loading.
		AppTestSupport.waitUntil(() -> DocTestSupport.rowOf(people, "李四") >= 0);
		create.findViewById(R.id.btn_right).performClick();
		assertEquals("请先选择群聊成员", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(server.store().all("ChatGroup").iterator().hasNext());
	}
}
