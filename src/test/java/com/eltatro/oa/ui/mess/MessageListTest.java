/*
 * Tests the message list screen that opens from a push notification, against a StubServer whose
 * extra data adds a second person, PersonId 2, who runs organization 10002. Before each test,
 * settings are reset, opened screens are tracked so close can shut them, EventHandler.msgList is
 * cleared, and one pending join request from PersonId 2 to 10001 is restored with no membership in
 * 10001. A test signs in as one side and hands a message to JPushInterface.deliverMessage. It then
 * waits for the single notification and fires its content intent to open MessageList. Finally it
 * answers through the ChooseRemindDialog buttons and checks both the list rows and the server
 * records.
 */
package com.eltatro.oa.ui.mess;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.StartActivity;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.oa.util.pushdao.buss.msghandler.EventHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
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

import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * A join-application push opens the old message list (ui/mess); the administrator agrees to or
 * rejects the application there and pages in the handled ones; the applicant, told of the agreement,
 * enters the organization.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

	/** 李四 runs his own organization (10002) and applies to join 示例科技 (10001). */
	private static final String APPLICANT = "{\"Account\":["
			+ "{\"PersonId\":2,\"MobilePh\":\"13800000002\",\"Pwd\":\"123456\",\"Name\":\"李四\",\"UserImg\":\"\"}],"
			+ "\"Ent\":[{\"EntId\":\"10002\",\"EntName\":\"李四工作室\",\"EntSName\":\"李四\",\"AdminPersonId\":2,\"MemberType\":0,"
			+ "\"DeadlineTime\":\"\",\"Money\":0,\"EntLogoUrl\":\"\",\"CreatedTime\":\"2024-01-02 09:00:00\"}],"
			+ "\"Dept\":[{\"Id\":2,\"EntId\":\"10002\",\"Name\":\"李四工作室\",\"ParentId\":0}],"
			+ "\"EntUser\":[{\"Id\":5,\"EntId\":\"10002\",\"PersonId\":2,\"Name\":\"李四\",\"MobilePh\":\"13800000002\","
			+ "\"LogoUrl\":\"\",\"DeptId\":2,\"IsAdmin\":true}]}";

	/**
	 * The text shown for the join request from PersonId 2; rows are matched against it.
	 */
	private static final String APPLIED = "李四（13800000002）申请加入组织";

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = AppTestSupport.startServer(APPLICANT);
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		TaskTestSupport.trackScreens();
		// screens a failed earlier test left registered would take the push
		EventHandler.msgList.clear();
		server.store().all("EntApply").clear();
		// Removes a membership that an agreement in an earlier test may have added, so PersonId 2
		// starts outside 10001.
		server.store().remove("EntUser", "EntId", "10001", "PersonId", 2);
		// State 0 marks the request as pending. EntApply is cleared just before, so this is the
		// only request unless a test adds more.
		server.store().add("EntApply", "Id", "EntId", "10001", "PersonId", 2, "Name", "李四", "MobilePh", "13800000002",
				"State", 0, "CreatedTime", "2030-01-02 09:00:00");
	}

	@After
	public void close() {
		TaskTestSupport.closeScreens();
	}

	/** Signs in (the push service starting with the app's main screen). */
	private void signIn(String account) throws Exception {
		AppTestSupport.signIn(account, AppTestSupport.PASSWORD);
	}

	/** Lets the push arrive and opens its notification: the message list. */
	private MessageList openFromPush(String toEntId, String toEntUserId, String type, String msg) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The push's SourceId is the Id of the first stored request, the one reset adds.
		String id = String.valueOf(server.store().all("EntApply").get(0).get("Id"));
		// deliverMessage must accept the payload. ToEntId and ToEntUserId address the signed-in
		// user in one organization, and SourceType tells which kind of message it is.
		assertTrue(JPushInterface.deliverMessage(app, "", "{\"ToEntId\":\"" + toEntId + "\",\"ToEntUserId\":\"" + toEntUserId
				+ "\",\"SourceType\":\"" + type + "\",\"SourceId\":\"" + id + "\",\"Tag\":0,\"Title\":\"企业消息\","
				+ "\"Msg\":\"" + msg + "\",\"SendTime\":\"2030-01-02 09:00:00\",\"Silent\":true}", "{}"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppTestSupport.waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// Sending the content intent acts as a tap on the notification; next returns the
		// MessageList it started.
		n.contentIntent.send();
		return AppTestSupport.next(MessageList.class);
	}

	private static ChooseRemindDialog dialog() {
		// The cast fails if the latest dialog is of another type, and null fails the assertion.
		ChooseRemindDialog d = (ChooseRemindDialog) ShadowDialog.getLatestDialog();
		assertNotNull(d);
		return d;
	}

	@Test
	public void theAdministratorAgreesAndRejectsFromThePushAndSeesThemAmongTheReadMessages() throws Exception {
		Map<String, Object> rejected = server.store().add("EntApply", "Id", "EntId", "10001", "PersonId", 6, "Name", "钱七",
				"MobilePh", "13800000006", "State", 0, "CreatedTime", "2030-01-01 09:00:00");
		signIn(AppTestSupport.ACCOUNT);
		MessageList messages = openFromPush("10001", "1", "EntApply_New", APPLIED);
		ListView list = (ListView) messages.findViewById(R.id.mess_listview);
		// Three rows, with the pushed request at row 0.
		AppTestSupport.waitUntil(() -> count(list) == 3);
		assertTrue(hasText(TaskTestSupport.row(list, 0), APPLIED));

		TaskTestSupport.row(list, 0).findViewById(R.id.msg_rly_member_info).performClick();
		assertEquals("同意", dialog().dialog_btn_1.getText().toString());
		// dialog_btn_1, labelled "同意", agrees: the request's State becomes 1 and PersonId 2
		// becomes an EntUser of 10001.
		dialog().dialog_btn_1.performClick();
		// the list reloads with the other one left
		AppTestSupport.waitUntil(() -> count(list) == 2 && !hasText(TaskTestSupport.row(list, 0), APPLIED));
		assertEquals("1", String.valueOf(server.store().all("EntApply").get(0).get("State")));
		assertNotNull(server.store().first("EntUser", "EntId", "10001", "PersonId", 2));

		TaskTestSupport.row(list, 0).findViewById(R.id.msg_rly_member_info).performClick();
		assertEquals("拒绝", dialog().dialog_btn_2.getText().toString());
		// dialog_btn_2, labelled "拒绝", rejects: the request's State becomes 2 and no EntUser is
		// added for PersonId 6.
		dialog().dialog_btn_2.performClick();
		// no unread message is left; the history row pages in the handled ones
		AppTestSupport.waitUntil(() -> count(list) == 2 && !hasText(TaskTestSupport.row(list, 0), "钱七（13800000006）申请加入组织"));
		assertEquals("2", String.valueOf(rejected.get("State")));
		assertNull(server.store().first("EntUser", "EntId", "10001", "PersonId", 6));
		View history = TaskTestSupport.row(list, 1).findViewById(R.id.history_lly);
		assertEquals(View.VISIBLE, history.getVisibility());
		// Clicking the history row fetches the handled messages with GET api/msglist and
		// pageIdx=0; the list grows to 4, with the agreed request at row 2.
		TaskTestSupport.row(list, 1).findViewById(R.id.item_click).performClick();
		AppTestSupport.waitUntil(() -> count(list) == 4);
		assertTrue(hasText(TaskTestSupport.row(list, 2), APPLIED));
		assertTrue(server.requests().stream().anyMatch(q -> q.toLowerCase().startsWith("get api/msglist") && q.contains("pageIdx=0")));

		// read now: tapping it only shows the text
		TaskTestSupport.row(list, 2).findViewById(R.id.msg_rly_member_info).performClick();
		// A request already handled offers only "确定".
		assertEquals("确定", dialog().dialog_btn_1.getText().toString());
	}

	@Test
	public void theApplicantToldOfTheAgreementEntersTheOrganization() throws Exception {
		signIn("13800000002");
		// 张三 agrees meanwhile
		Map<String, Object> apply = server.store().all("EntApply").get(0);
		// The agreement is made directly in the store before the push: State 1 plus an EntUser for
		// PersonId 2 in 10001.
		apply.put("State", 1);
		server.store().add("EntUser", "Id", "EntId", "10001", "PersonId", 2, "Name", "李四", "MobilePh", "13800000002",
				"LogoUrl", "", "DeptId", 1);
		// Msg is itself JSON, escaped twice, once for the Java literal and once inside the outer
		// JSON string; it carries EntId 10001.
		MessageList messages = openFromPush("10002", "5", "EntApply_Agree",
				"{\\\"EntId\\\":\\\"10001\\\",\\\"Msg\\\":\\\"示例科技同意了您的加入申请\\\"}");
		ListView list = (ListView) messages.findViewById(R.id.mess_listview);
		AppTestSupport.waitUntil(() -> count(list) == 2 && hasText(TaskTestSupport.row(list, 0), "示例科技同意了您的加入申请"));

		TaskTestSupport.row(list, 0).findViewById(R.id.msg_rly_member_info).performClick();
		assertEquals("进入企业", dialog().dialog_btn_1.getText().toString());
		dialog().dialog_btn_1.performClick();
		// The button leads on to StartActivity, after which the stored userInfo setting must
		// contain 10001.
		AppTestSupport.next(StartActivity.class);
		// the message is marked read by a request of its own, beside the switch
		AppTestSupport.waitUntil(() -> Boolean.TRUE.equals(apply.get("ApplicantRead")));
		assertTrue(BaseAppStore.getSettingValue(messages, "userInfo", "").contains("10001"));
	}
}
