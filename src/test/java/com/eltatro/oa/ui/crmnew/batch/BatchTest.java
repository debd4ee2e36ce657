package com.eltatro.oa.ui.crmnew.batch;

import static org.junit.Assert.assertEquals;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.oa.ui.crmnew.customer.CustomerScreenActivity;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J49 (part) batch change of owners: the customers of one owner, filtered, get a new owner; the
 * rule: a new owner must be chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchTest {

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
	 * From the batch screen, filters the customers by the owner, sees one of them among the
	 * result and opens 设置为新的负责人.
	 */
	private static BatchFuzerenActivity chooseNewOwnerFor(MainActivity main, String owner, String oneOfThem) throws Exception {
		BatchMainActivity batch = CrmTestSupport.openModule(main, "批量操作", BatchMainActivity.class);
		batch.findViewById(R.id.layout_updatechargeuser).performClick();
		CustomerScreenActivity screen = AppTestSupport.next(CustomerScreenActivity.class);
		screen.findViewById(R.id.layout_choose_belonguser).performClick();
		CrmTestSupport.chooseMembers(screen, owner);
		CrmTestSupport.waitForText(screen, owner);
		screen.findViewById(R.id.tv_true).performClick();
		BatchScreenResultActivity result = AppTestSupport.next(BatchScreenResultActivity.class);
		CrmTestSupport.waitForText(result, oneOfThem);
		result.findViewById(R.id.crm_piliang_jieguo_add).performClick();
		BatchFuzerenActivity owners = AppTestSupport.next(BatchFuzerenActivity.class);
		CrmTestSupport.waitForText(owners, "李四");
		return owners;
	}

	@Test
	public void giveAnOwnersCustomersANewOwner() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		BatchFuzerenActivity owners = chooseNewOwnerFor(main, "张三", "甲公司");
		CrmTestSupport.clickText(owners, "李四");
		CrmTestSupport.clickBar(owners, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> "2".equals(String.valueOf(server.store().first("CrmClient", "Id", 21).get("InChargeManUserId"))));
		assertEquals("2", String.valueOf(server.store().first("CrmClient", "Id", 22).get("InChargeManUserId")));
	}

	@Test
	public void aNewOwnerMustBeChosen() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		BatchFuzerenActivity owners = chooseNewOwnerFor(main, "李四", "丙公司");
		CrmTestSupport.clickBar(owners, R.id.layout_right2);
		assertEquals("请选择至少一个业务员！", ShadowToast.getTextOfLatestToast());
	}
}
