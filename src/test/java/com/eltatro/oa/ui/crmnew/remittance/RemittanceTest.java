/*
 * Robolectric tests for received payments. The stub server is seeded with customers 1 (示例客户) and 2
 * (另一客户), deal 201 of customer 1 dated today, and three payments: 301 (customer 2, 800, status 2),
 * 302 (customer 2, 900, status 1) and 303 (customer 1, 600, status 1). The store is shared across
 * tests, but each test touches different records. The create test looks for amount 2000,
 * confirmation uses 302, and edit and delete use 303, so the order of the tests does not matter.
 * Creation goes through a customer chooser that leads straight on to an order chooser.
 */
package com.eltatro.oa.ui.crmnew.remittance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.oa.ui.crmnew.customer.CustomerChooseActivity;
import com.eltatro.oa.ui.crmnew.deal.DealChooseActivity;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Payments received: a new payment for a customer's confirmed order with its type, then the
 * list; a search by customer and the detail, where the reviewer confirms a payment; a payment's
 * amount edited from its detail, then the payment deleted; the rules: a
 * payment needs its customer, and the server refuses an amount of nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RemittanceTest {

	private static StubServer server;
	/**
	 * LocalDate.toString gives yyyy-MM-dd. This matches the date text the order list shows after
	 * 成交日期 and the CollectionDate the store must hold.
	 */
	private static final String TODAY = java.time.LocalDate.now().toString();

	/**
	 * Builds one payment's JSON with no deal and no collection type. client is the customer id as
	 * a string, and status is sent as a JSON number.
	 */
	private static String payment(long id, String client, double money, int status) {
		return "{\"Id\":" + id + ",\"Version\":1,\"EntId\":\"10001\",\"ClientId\":\"" + client + "\",\"DealId\":\"\",\"CreatorUserId\":\"1\","
				+ "\"CreatedTime\":\"" + TODAY + " 08:00:00\",\"CollectionMoney\":" + money + ",\"CollectionDate\":\"" + TODAY + "\","
				+ "\"BelongToUserId\":\"1\",\"CollectionTypeId\":\"\",\"Description\":\"\",\"ApproverUserId\":\"1\",\"ApproveResult\":0,"
				+ "\"ApproveTime\":\"\",\"Suggestion\":\"\",\"Status\":" + status + "}";
	}

	@BeforeClass
	public static void up() throws Exception {
		server = AppTestSupport.startServer("{\"CrmClient\":[" + CrmTestSupport.client(1, "示例客户", "1") + ","
				+ CrmTestSupport.client(2, "另一客户", "1") + "],"
				+ "\"CrmDeal\":[{\"Id\":201,\"Version\":1,\"EntId\":\"10001\",\"ClientId\":\"1\",\"CreatorUserId\":\"1\",\"BelongToUserId\":\"1\","
				+ "\"CreatedTime\":\"" + TODAY + " 07:00:00\",\"DealDate\":\"" + TODAY + "\",\"DealMoney\":5000,\"DealProductList\":[],"
				+ "\"Approvers\":[],\"Status\":2}],"
				+ "\"CrmCashCollection\":[" + payment(301, "2", 800, 2) + "," + payment(302, "2", 900, 1) + "," + payment(303, "1", 600, 1) + "]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
	}

	/** In the new payment screen, chooses 示例客户 and then its order from the order list. */
	private static void chooseCustomerAndOrder(RemittanceCreateActivity create) throws Exception {
		create.findViewById(R.id.layout_customername).performClick();
		CustomerChooseActivity choose = AppTestSupport.next(CustomerChooseActivity.class);
		choose.findViewById(R.id.rb_right).performClick();
		CrmTestSupport.waitForText(choose, "示例客户");
		CrmTestSupport.clickText(choose, "示例客户");
		DealChooseActivity order = AppTestSupport.next(DealChooseActivity.class);
		// The order row is found by its deal date text. This is TODAY because deal 201 is seeded
		// with DealDate TODAY.
		CrmTestSupport.waitForText(order, "成交日期 " + TODAY);
		CrmTestSupport.clickText(order, "成交日期 " + TODAY);
		CrmTestSupport.deliverResult(choose, order);
		CrmTestSupport.deliverResult(create, choose);
	}

	@Test
	public void recordAPaymentForAnOrder() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		RemittanceListActivity list = CrmTestSupport.openModule(main, "回款", RemittanceListActivity.class);
		CrmTestSupport.clickBar(list, R.id.layout_right2);
		RemittanceCreateActivity create = AppTestSupport.next(RemittanceCreateActivity.class);
		chooseCustomerAndOrder(create);
		create.findViewById(R.id.layout_remittancetime).performClick();
		((TimeDialog) ShadowDialog.getLatestDialog()).doBtn1Click(TODAY);
		CrmTestSupport.type(create, R.id.ed_remittancemoney, "2000");
		create.findViewById(R.id.layout_remittancetype).performClick();
		RemittanceChooseTypeActivity kind = AppTestSupport.next(RemittanceChooseTypeActivity.class);
		CrmTestSupport.waitForText(kind, "银行转账");
		CrmTestSupport.clickText(kind, "银行转账");
		CrmTestSupport.deliverResult(create, kind);

		CrmTestSupport.clickBar(create, R.id.layout_right2);
		// Looked up by amount 2000, which no seeded payment has.
		AppTestSupport.waitUntil(() -> server.store().first("CrmCashCollection", "CollectionMoney", 2000) != null);
		Map<String, Object> made = server.store().first("CrmCashCollection", "CollectionMoney", 2000);
		// DealId 201 shows that the order picked through the chooser was attached to the payment.
		assertEquals("201", String.valueOf(made.get("DealId")));
		assertEquals("1", String.valueOf(made.get("ClientId")));
		assertEquals(TODAY, made.get("CollectionDate"));
		// The type is checked by resolving CollectionTypeId to its CrmTagValue row and comparing
		// that row's Name.
		assertEquals("银行转账", server.store().first("CrmTagValue", "Id", made.get("CollectionTypeId")).get("Name"));
		// The list labels each payment "ID:" followed by its server-assigned id.
		CrmTestSupport.waitForText(list, "ID:" + made.get("Id"));
	}

	@Test
	public void aPaymentNeedsACustomerAndAnAmount() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		RemittanceListActivity list = CrmTestSupport.openModule(main, "回款", RemittanceListActivity.class);
		CrmTestSupport.clickBar(list, R.id.layout_right2);
		RemittanceCreateActivity create = AppTestSupport.next(RemittanceCreateActivity.class);
		// The seed names no reviewer, so the screen's own reviewer read answers with its refusal first.
		AppTestSupport.waitUntil(() -> "请先让CRM管理员设置财务人员".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing has been chosen yet, so the customer refusal must come before any check on the
		// amount.
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		assertEquals("请先选择客户", ShadowToast.getTextOfLatestToast());

		chooseCustomerAndOrder(create);
		create.findViewById(R.id.layout_remittancetime).performClick();
		((TimeDialog) ShadowDialog.getLatestDialog()).doBtn1Click(TODAY);
		// An amount of 0 passes the screen's own checks. Its refusal toast is therefore waited for
		// rather than asserted at once, and no payment of 0 may be stored.
		CrmTestSupport.type(create, R.id.ed_remittancemoney, "0");
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> "请输入正确的回款金额".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(server.store().first("CrmCashCollection", "CollectionMoney", 0));
	}

	@Test
	public void searchByCustomerAndConfirmAPayment() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		RemittanceListActivity list = CrmTestSupport.openModule(main, "回款", RemittanceListActivity.class);
		CrmTestSupport.clickBar(list, R.id.layout_right1);
		RemittanceSearchNewActivity search = AppTestSupport.next(RemittanceSearchNewActivity.class);
		// "另一" matches only 另一客户, so payments 301 and 302 must be found and 示例客户 must not appear.
		CrmTestSupport.type(search, R.id.edit_search_clientname, "另一");
		CrmTestSupport.clickBar(search, R.id.layout_right2);
		RemittanceSearchResultActivity found = AppTestSupport.next(RemittanceSearchResultActivity.class);
		CrmTestSupport.waitForText(found, "ID:301");
		CrmTestSupport.waitForText(found, "ID:302");
		assertEquals(false, CrmTestSupport.texts(found).contains("示例客户"));

		CrmTestSupport.clickText(found, "ID:302");
		RemittanceInfoActivity info = AppTestSupport.next(RemittanceInfoActivity.class);
		// Payment 302 was seeded with status 1, and its detail shows 待确认. Agreeing with an opinion
		// must set the stored Status to 2 and store the opinion as Suggestion.
		CrmTestSupport.waitForText(info, "待确认");
		CrmTestSupport.type(info, R.id.ed_opinion, "已到账");
		View agree = info.findViewById(R.id.btn_agree);
		assertTrue(agree.isShown());
		agree.performClick();
		AppTestSupport.waitUntil(() -> ((Number) server.store().first("CrmCashCollection", "Id", 302).get("Status")).intValue() == 2);
		assertEquals("已到账", server.store().first("CrmCashCollection", "Id", 302).get("Suggestion"));
	}

	@Test
	public void editAndDeleteAPayment() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		RemittanceListActivity list = CrmTestSupport.openModule(main, "回款", RemittanceListActivity.class);
		CrmTestSupport.waitForText(list, "ID:303");
		CrmTestSupport.clickText(list, "ID:303");
		RemittanceInfoActivity info = AppTestSupport.next(RemittanceInfoActivity.class);
		// The seeded amount 600 is shown as 600.00.
		CrmTestSupport.waitForText(info, "600.00");
		View edit = info.findViewById(R.id.btn_edit);
		assertTrue(edit.isShown());
		edit.performClick();
		RemittanceCreateActivity form = AppTestSupport.next(RemittanceCreateActivity.class);
		CrmTestSupport.type(form, R.id.ed_remittancemoney, "650");
		CrmTestSupport.clickBar(form, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> ((Number) server.store().first("CrmCashCollection", "Id", 303).get("CollectionMoney")).intValue() == 650);
		// The edit form's result goes back to the detail screen, which must then show the new
		// amount as 650.00.
		CrmTestSupport.deliverResult(info, form);
		CrmTestSupport.waitForText(info, "650.00");

		View delete = info.findViewById(R.id.btn_delete);
		assertTrue(delete.isShown());
		delete.performClick();
		// The deletion prompt must be accepted. The record must then leave both the store and the
		// list still open underneath.
		CrmTestSupport.confirmDialog();
		AppTestSupport.waitUntil(() -> server.store().first("CrmCashCollection", "Id", 303) == null);
		AppTestSupport.waitUntil(() -> !CrmTestSupport.texts(list).contains("ID:303"));
	}
}
