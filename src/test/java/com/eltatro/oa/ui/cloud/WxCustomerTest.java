/*
 * Robolectric tests for the WeChat-linked CRM screens. They run against one StubServer started
 * once for the class and seeded with a WeChat-flagged client and contact beside ordinary ones, one
 * follower and one follower event. Each test resets settings, signs in again, opens a module from
 * the main screen by its label, and then waits on rendered text or on records in the server's
 * store, because screens load asynchronously. The admin test depends on order: the order-taker
 * grid refuses additions until a message receiver exists. The follower test adds a group to the
 * store mid-test, which turns the chat button from a toast into opening the group chat.
 */
package com.eltatro.oa.ui.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.GridView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.chatforwx.ChatForWXGroupActvity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.oa.ui.crmnew.contact.ContactSearchWxListActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactWXListActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerWXListActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerWXListSearchActivity;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat customers and contacts, listed and searched; the official account's admin (who gets
 * the messages, then who takes the orders, in that order); the followers' statistics, a follower's
 * 微聊 (no group yet, then the group's chat) and the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class WxCustomerTest {

	private static StubServer server;
	/**
	 * ISO date of the run (yyyy-MM-dd); it puts the seeded subscribe and event times on the day
	 * the tests run instead of on a fixed day.
	 */
	private static final String TODAY = java.time.LocalDate.now().toString();

	@BeforeClass
	public static void up() throws Exception {
		// String.replace changes the flag only if the fixture's JSON holds exactly that text;
		// otherwise the client stays ordinary and the list test cannot find it.
		String wxClient = CrmTestSupport.client(71, "微信客户甲", "1").replace("\"IsCCSClient\":false", "\"IsCCSClient\":true");
		// Splices a WxGroupId in right after the empty Tags array, again by exact text match, so
		// only this contact is the WeChat one that the contact list and search must show.
		String wxContact = CrmTestSupport.contact(81, "微信联系人", "13900000081", "71").replace("\"Tags\":[]", "\"Tags\":[],\"WxGroupId\":\"1\"");
		// One seed for all tests. The WxUser's ContactId "81" links the follower to the WeChat
		// contact, which the statistics row shows as nickname(contact name). The dynamic's
		// WxUserId "1" links the feed event to that follower. No WxGroup is seeded, so the first
		// chat press finds none.
		server = AppTestSupport.startServer("{\"EntUser\":[" + CrmTestSupport.SECOND_MEMBER + "],"
				+ "\"CrmClient\":[" + wxClient + "," + CrmTestSupport.client(72, "普通客户", "1") + "],"
				+ "\"CrmContact\":[" + wxContact + "," + CrmTestSupport.contact(82, "普通联系人", "13900000082", "72") + "],"
				+ "\"WxUser\":[{\"Id\":1,\"EntId\":\"10001\",\"NickName\":\"小王\",\"ContactId\":\"81\",\"LogoUrl\":\"\",\"MobilePhone\":\"\","
				+ "\"SubscribeTime\":\"" + TODAY + " 10:00:00\"}],"
				+ "\"WxUserDynamic\":[{\"Id\":1,\"EntId\":\"10001\",\"WxUserId\":\"1\",\"CreatedTime\":\"" + TODAY + " 10:30:00\","
				+ "\"Detail\":\"查看了订单\",\"DynamicTypeName\":\"浏览\"}]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		// Runs before every test so stored settings from one test don't carry into the next.
		AppTestSupport.resetSettings();
	}

	@Test
	public void weChatCustomersAndContactsListedAndSearched() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		CustomerWXListActivity customers = CrmTestSupport.openModule(main, "售后客户", CustomerWXListActivity.class);
		CrmTestSupport.waitForText(customers, "微信客户甲");
		// Checked only after the WeChat client has appeared, so the list has loaded; the ordinary
		// client has the same owner "1" and must still be filtered out.
		assertFalse(CrmTestSupport.texts(customers).contains("普通客户"));
		CrmTestSupport.clickBar(customers, R.id.layout_right1);
		CustomerWXListSearchActivity findCustomer = AppTestSupport.next(CustomerWXListSearchActivity.class);
		CrmTestSupport.type(findCustomer, R.id.edit_search, "微信");
		findCustomer.findViewById(R.id.tv_search_right).performClick();
		CrmTestSupport.waitForText(findCustomer, "微信客户甲");
		// Both screens are closed before the contacts module is opened from the same main screen.
		findCustomer.finish();
		customers.finish();

		ContactWXListActivity contacts = CrmTestSupport.openModule(main, "售后联系人", ContactWXListActivity.class);
		CrmTestSupport.waitForText(contacts, "微信联系人");
		assertFalse(CrmTestSupport.texts(contacts).contains("普通联系人"));
		CrmTestSupport.clickBar(contacts, R.id.layout_right1);
		ContactSearchWxListActivity findContact = AppTestSupport.next(ContactSearchWxListActivity.class);
		// The keyword is part of both contact names, so it would match the ordinary contact too;
		// the check below shows that search also keeps it out.
		CrmTestSupport.type(findContact, R.id.edit_search, "联系人");
		findContact.findViewById(R.id.tv_search_right).performClick();
		CrmTestSupport.waitForText(findContact, "微信联系人");
		assertFalse(CrmTestSupport.texts(findContact).contains("普通联系人"));
	}

	@Test
	public void messageReceiversThenOrderTakers() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		CSSWxAdminActivity admin = CrmTestSupport.openModule(main, "公众号设置", CSSWxAdminActivity.class);
		// Reads the activity's rmodel and rmodel2 fields by reflection; the grids are pressed only
		// after both are non-null.
		AppTestSupport.waitUntil(() -> com.eltatro.oa.ui.taskinfo.TaskTestSupport.field(admin, "rmodel") != null
				&& com.eltatro.oa.ui.taskinfo.TaskTestSupport.field(admin, "rmodel2") != null);
		// Pressing add on the order-taker grid while there is no message receiver must only toast,
		// and no "deal" receiver may be stored.
		CrmTestSupport.pressGridAdd((GridView) admin.findViewById(R.id.gridView_today));
		assertEquals("请先设置微信消息接收人", ShadowToast.getTextOfLatestToast());
		assertNull(server.store().first("WxReceiver", "Kind", "deal"));

		CrmTestSupport.pressGridAdd((GridView) admin.findViewById(R.id.gridView_wxjsr));
		CrmTestSupport.chooseMembers(admin, "李四");
		// Waits until the "msg" receiver record for member 2 exists, then checks that the grid
		// shows the chosen name.
		AppTestSupport.waitUntil(() -> server.store().first("WxReceiver", "Kind", "msg", "EntUserId", "2") != null);
		CrmTestSupport.waitForText(admin, "李四");

		// Now that a message receiver exists, the same press opens the chooser, and signed-in
		// member 1 becomes the "deal" receiver.
		CrmTestSupport.pressGridAdd((GridView) admin.findViewById(R.id.gridView_today));
		CrmTestSupport.chooseMembers(admin, "张三");
		AppTestSupport.waitUntil(() -> server.store().first("WxReceiver", "Kind", "deal", "EntUserId", "1") != null);
	}

	@Test
	public void followerStatisticsAndFeed() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		CSSVisitStaticActivity stats = CrmTestSupport.openModule(main, "粉丝统计", CSSVisitStaticActivity.class);
		CrmTestSupport.waitForText(stats, "小王(微信联系人)");
		// The client name is reached through contact 81's client 71.
		CrmTestSupport.waitForText(stats, "微信客户甲");
		CrmTestSupport.clickText(stats, "小王(微信联系人)");
		VisitStaticInfoActivity follower = AppTestSupport.next(VisitStaticInfoActivity.class);
		CrmTestSupport.waitForText(follower, "CRM联系人: 微信联系人");
		assertEquals("微聊", ((TextView) follower.findViewById(R.id.btn_tochat)).getText().toString());
		CrmTestSupport.press(follower, R.id.btn_tochat);
		// Polled because the lookup is asynchronous; with no group stored yet, the press ends in
		// this toast.
		AppTestSupport.waitUntil(() -> "该用户还没有微信群".equals(ShadowToast.getTextOfLatestToast()));
		// Adds group 1 for WxUser 1 directly to the store; the second press finds it, and the chat
		// screen gets its Id as the "groupId" extra.
		server.store().add("WxGroup", null, "Id", 1, "EntId", "10001", "Name", "小王", "WxUserId", 1, "MemberIds", java.util.Arrays.asList("1"));
		CrmTestSupport.press(follower, R.id.btn_tochat);
		assertEquals("1", AppTestSupport.next(ChatForWXGroupActvity.class).getIntent().getStringExtra("groupId"));
		follower.finish();
		stats.finish();

		// The feed must show the seeded event's Detail together with the follower's nickname.
		WXDynamicActivity feed = CrmTestSupport.openModule(main, "粉丝动态", WXDynamicActivity.class);
		CrmTestSupport.waitForText(feed, "查看了订单");
		CrmTestSupport.waitForText(feed, "小王");
	}
}
