/*
 * Drives the public sea, the duplicate check and the stopped-customer list against a stub server
 * seeded once for the class, then reads the server's store to see what each action changed. The
 * tests share one store, so an earlier test's changes stay for the later ones. The merge test has
 * a set order: it runs the check, settles the 同名商行 group without merging, then merges the 重复公司
 * group, keeping 张三's record.
 */
package com.eltatro.oa.ui.crmnew.customer;

import static com.eltatro.oa.ui.crmnew.CrmTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The public sea and claiming a customer from it; duplicate customers found by the
 * check, left for later, kept apart or merged into one; stopped customers and restoring them.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerPoolTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// Client 41 is the same kind of record as the others, with its IsStop flag turned to true
		// by text replacement.
		String stopped = CrmTestSupport.client(41, "停用客户甲", "1").replace("\"IsStop\":false", "\"IsStop\":true");
		// Clients 11 and 12 share a name and get different third arguments, while 13 and 14 share
		// both. Contact 51 belongs to client 12, so the merge can be seen moving it.
		server = AppTestSupport.startServer("{\"EntUser\":[" + CrmTestSupport.SECOND_MEMBER + "],"
				+ "\"CrmClient\":[" + CrmTestSupport.client(31, "海里客户", "") + "," + CrmTestSupport.client(11, "重复公司", "1") + ","
				+ CrmTestSupport.client(12, "重复公司", "2") + "," + CrmTestSupport.client(13, "同名商行", "1") + ","
				+ CrmTestSupport.client(14, "同名商行", "1") + "," + stopped + "],"
				+ "\"CrmContact\":[" + CrmTestSupport.contact(51, "赵联系", "13900000051", "12") + "]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
	}

	@Test
	public void claimACustomerFromThePublicSea() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		PublicSeaActivity sea = CrmTestSupport.openModule(main, "公海", PublicSeaActivity.class);
		CrmTestSupport.waitForText(sea, "海里客户");
		CrmTestSupport.clickText(sea, "海里客户");
		CustomerInfoActivity info = AppTestSupport.next(CustomerInfoActivity.class);
		CrmTestSupport.waitForText(info, "海里客户(31)");
		info.findViewById(R.id.layout_get).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_1).performClick();
		// After the confirm dialog, the owner becomes "1", the signed-in user. String.valueOf lets
		// the check pass whether the store holds the id as text or as a number.
		AppTestSupport.waitUntil(() -> "1".equals(String.valueOf(server.store().first("CrmClient", "Id", 31).get("InChargeManUserId"))));
	}

	@Test
	public void findDuplicatesAndMergeThem() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		CustomerCheckMainActivity check = CrmTestSupport.openModule(main, "客户查重", CustomerCheckMainActivity.class);
		CrmTestSupport.layout(check);
		check.findViewById(R.id.layout_check).performClick();
		// The check is complete once the server holds an unprocessed repeat group; the groups are
		// waited for in the list only after that.
		AppTestSupport.waitUntil(() -> server.store().first("CrmClientRepeat", "Processed", false) != null);
		// 同名商行: 暂不处理 only closes the group; 不合并 settles it with both customers kept
		CrmTestSupport.waitForText(check, "同名商行");
		CrmTestSupport.clickText(check, "同名商行");
		CustomerCheckInfoActivity later = AppTestSupport.next(CustomerCheckInfoActivity.class);
		// 暂不处理 finishes the screen, and the group can still be opened again from the list.
		press(later, R.id.tv_nodeal);
		assertTrue(later.isFinishing());
		CrmTestSupport.clickText(check, "同名商行");
		CustomerCheckInfoActivity apart = AppTestSupport.next(CustomerCheckInfoActivity.class);
		press(apart, R.id.tv_nomerge);
		CrmTestSupport.confirmDialog();
		// The 不合并 choice is done once the group whose ClientIds contain "13" is marked Processed.
		// Both clients stay, as the check on 14 shows.
		AppTestSupport.waitUntil(() -> server.store().all("CrmClientRepeat").stream()
				.anyMatch(r -> ((java.util.List<?>) r.get("ClientIds")).contains("13") && Boolean.TRUE.equals(r.get("Processed"))));
		CrmTestSupport.waitForText(check, "不合并客户");
		assertNotNull(server.store().first("CrmClient", "Id", 14));
		// The 重复公司 group shows under 李四, the owner of client 12; its detail also lists 张三, the
		// owner of 11.
		CrmTestSupport.waitForText(check, "业务员：李四");
		CrmTestSupport.clickText(check, "业务员：李四");
		CustomerCheckInfoActivity repeat = AppTestSupport.next(CustomerCheckInfoActivity.class);
		CrmTestSupport.waitForText(repeat, "业务员：张三");
		press(repeat, R.id.tv_merge);
		CustomerCheckMergeOneActivity merge = AppTestSupport.next(CustomerCheckMergeOneActivity.class);
		// Picking 张三's entry keeps client 11. The merge then deletes 12 and moves contact 51 from
		// 12 to 11.
		CrmTestSupport.clickText(merge, "业务员：张三");
		CrmTestSupport.clickBar(merge, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> server.store().first("CrmClient", "Id", 12) == null);
		assertNotNull(server.store().first("CrmClient", "Id", 11));
		assertEquals("11", String.valueOf(server.store().first("CrmContact", "Id", 51).get("ClientId")));
	}

	@Test
	public void restoreAStoppedCustomer() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		CustomerStopedListActivity stopped = CrmTestSupport.openModule(main, "停用客户", CustomerStopedListActivity.class);
		CrmTestSupport.waitForText(stopped, "停用客户甲");
		// layout_right2 is pressed before the name is tapped, so the tap selects the customer, as
		// the 确认恢复(已选1) label shows.
		CrmTestSupport.clickBar(stopped, R.id.layout_right2);
		CrmTestSupport.clickText(stopped, "停用客户甲");
		CrmTestSupport.waitForText(stopped, "确认恢复(已选1)");
		stopped.findViewById(R.id.layout_restart).performClick();
		// Negating Boolean.TRUE.equals accepts IsStop turned to false as well as IsStop removed.
		AppTestSupport.waitUntil(() -> !Boolean.TRUE.equals(server.store().first("CrmClient", "Id", 41).get("IsStop")));
	}
}
