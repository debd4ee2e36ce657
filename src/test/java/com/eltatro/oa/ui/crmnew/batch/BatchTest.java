/*
 * Robolectric tests of the CRM batch module against a stub server seeded with a second member and
 * three clients: 21 and 22 owned by user 1, and 23 owned by user 2. filterByOwner takes a batch
 * entry through the customer filter screen (choosing a region, resetting it, then choosing an
 * owner) to the result list, and chooseNewOwnerFor goes on from there to the new-owner screen.
 * Each test then checks the changed fields of the stored clients or the latest toast. reset clears
 * only settings, and nothing here clears the stored clients, so a change made by one test stays
 * for the tests that follow.
 */
package com.eltatro.oa.ui.crmnew.batch;

import static com.eltatro.oa.ui.crmnew.CrmTestSupport.press;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.oa.ui.crmnew.customer.CustomerScreenActivity;
import com.eltatro.oa.util.common.SharedpreferncesUtil;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Batch changes: the customers of one owner, filtered, get a new owner or new service
 * staff, or are marked as after-sale customers; the rule: a new owner must be chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchTest {

	/**
	 * Started once for the class in up and stopped in down.
	 */
	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = AppTestSupport.startServer("{\"EntUser\":[" + CrmTestSupport.SECOND_MEMBER + "],"
				+ "\"CrmClient\":[" + CrmTestSupport.client(21, "甲公司", "1") + "," + CrmTestSupport.client(22, "乙公司", "1") + ","
				+ CrmTestSupport.client(23, "丙公司", "2") + "]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
	}

	/**
	 * From the batch screen's entry, filters the customers by the owner (after trying 选择地区 and
	 * 重置) and sees one of them among the result.
	 */
	private static BatchScreenResultActivity filterByOwner(MainActivity main, int entry, String owner, String oneOfThem) throws Exception {
		BatchMainActivity batch = CrmTestSupport.openModule(main, "批量操作", BatchMainActivity.class);
		batch.findViewById(entry).performClick();
		CustomerScreenActivity screen = AppTestSupport.next(CustomerScreenActivity.class);
		TextView region = (TextView) screen.findViewById(R.id.tv_choosecontent_region);
		press(screen, R.id.layout_choose_region);
		// Waits until choosing a region has stored a province in settings, so the region dialog is
		// ready before its first button is pressed.
		AppTestSupport.waitUntil(() -> SharedpreferncesUtil.getProvice(screen) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_1).performClick();
		// The first button chooses the region shown here; 重置 then empties it, so the filter that
		// follows uses the owner only.
		assertEquals("北京", region.getText().toString());
		press(screen, R.id.tv_reset);
		assertEquals("", region.getText().toString());
		screen.findViewById(R.id.layout_choose_belonguser).performClick();
		// chooseMembers also hands the chooser's answer back to the filter screen, which then
		// shows the owner's name.
		CrmTestSupport.chooseMembers(screen, owner);
		CrmTestSupport.waitForText(screen, owner);
		// tv_true applies the filter and opens the result list.
		press(screen, R.id.tv_true);
		BatchScreenResultActivity result = AppTestSupport.next(BatchScreenResultActivity.class);
		CrmTestSupport.waitForText(result, oneOfThem);
		return result;
	}

	/** Filters the customers of the owner and opens 设置新的负责人. */
	private static BatchFuzerenActivity chooseNewOwnerFor(MainActivity main, String owner, String oneOfThem) throws Exception {
		// crm_piliang_jieguo_add on the result list opens the new-owner screen.
		press(filterByOwner(main, R.id.layout_updatechargeuser, owner, oneOfThem), R.id.crm_piliang_jieguo_add);
		BatchFuzerenActivity owners = AppTestSupport.next(BatchFuzerenActivity.class);
		// The candidate owners load asynchronously; the second member's name shows that the list
		// is ready.
		CrmTestSupport.waitForText(owners, "李四");
		return owners;
	}

	@Test
	public void giveAnOwnersCustomersANewOwner() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		BatchFuzerenActivity owners = chooseNewOwnerFor(main, "张三", "甲公司");
		CrmTestSupport.clickText(owners, "李四");
		CrmTestSupport.clickBar(owners, R.id.layout_right2);
		// Waits until client 21 is updated; client 22 belongs to the same owner and must have
		// changed in the same batch.
		AppTestSupport.waitUntil(() -> "2".equals(String.valueOf(server.store().first("CrmClient", "Id", 21).get("InChargeManUserId"))));
		assertEquals("2", String.valueOf(server.store().first("CrmClient", "Id", 22).get("InChargeManUserId")));
	}

	@Test
	public void aNewOwnerMustBeChosen() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		BatchFuzerenActivity owners = chooseNewOwnerFor(main, "李四", "丙公司");
		// No candidate was pressed, so saving only shows the toast.
		CrmTestSupport.clickBar(owners, R.id.layout_right2);
		assertEquals("请选择至少一个业务员！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void giveAnOwnersCustomersNewServiceStaff() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		press(filterByOwner(main, R.id.layout_updatesaleuser, "李四", "丙公司"), R.id.crm_piliang_jieguo_addsale);
		BatchSetSaleActivity staff = AppTestSupport.next(BatchSetSaleActivity.class);
		CrmTestSupport.waitForText(staff, "张三");
		CrmTestSupport.clickText(staff, "张三");
		CrmTestSupport.clickBar(staff, R.id.layout_right2);
		// Client 23, owned by the second member, gets user 1 as its service staff.
		AppTestSupport.waitUntil(() -> "1".equals(String.valueOf(server.store().first("CrmClient", "Id", 23).get("CustomerServiceUserId"))));
	}

	@Test
	public void markAnOwnersCustomersAsAfterSale() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		BatchScreenResultActivity result = filterByOwner(main, R.id.layout_settosale, "李四", "丙公司");
		press(result, R.id.crm_piliang_jieguo_toaftersale);
		AppTestSupport.waitUntil(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
		// The after-sale mark is stored as a boolean, so it is compared with true, not with text.
		assertEquals(true, server.store().first("CrmClient", "Id", 23).get("IsCCSClient"));
	}
}
