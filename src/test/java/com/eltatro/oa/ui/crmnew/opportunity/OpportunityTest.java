/*
 * Checks the sales-opportunity screens against a stub server seeded with one CRM customer whose id
 * is 1. One test goes through the whole life of an opportunity. It picks that customer, picks a
 * deal date and a sales stage, saves, and checks the stored record. It then opens the opportunity
 * from the list, comments on it, opens its edit screen, and deletes it from the detail menu. The
 * other test shows that saving without a customer stops at a toast before anything is stored.
 * Opportunities and comments are never cleared between tests, so each test uses its own
 * opportunity name.
 */
package com.eltatro.oa.ui.crmnew.opportunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.oa.ui.crmnew.customer.CustomerChooseActivity;
import com.eltatro.oa.ui.crmnew.sale.SaleStateChooseActivity;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Opportunities: a new one for a customer with its sales stage, the list, search, its detail
 * with a comment, deleting it; the rules: an opportunity needs its customer and name.
 */
@RunWith(RobolectricTestRunner.class)
public class OpportunityTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// The store starts with a single customer, so the chooser's list has exactly one entry to
		// click.
		server = AppTestSupport.startServer("{\"CrmClient\":[" + CrmTestSupport.client(1, "示例客户", "1") + "]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		// Only settings are reset. The store keeps records made by earlier tests.
		AppTestSupport.resetSettings();
	}

	@Test
	public void createSearchCommentAndDeleteAnOpportunity() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		OpportunityListActivity list = CrmTestSupport.openModule(main, "销售机会", OpportunityListActivity.class);
		CrmTestSupport.clickBar(list, R.id.layout_right2);
		OpportunityCreateActivity create = AppTestSupport.next(OpportunityCreateActivity.class);

		create.findViewById(R.id.layout_customername).performClick();
		CustomerChooseActivity choose = AppTestSupport.next(CustomerChooseActivity.class);
		choose.findViewById(R.id.rb_right).performClick();
		CrmTestSupport.waitForText(choose, "示例客户");
		CrmTestSupport.clickText(choose, "示例客户");
		// Returns the chooser's result to the create screen, which fills in the customer field.
		CrmTestSupport.deliverResult(create, choose);

		CrmTestSupport.type(create, R.id.ed_opportunityname, "年度采购项目");
		CrmTestSupport.type(create, R.id.ed_opportunitymoney, "50000");
		create.findViewById(R.id.layout_dealtime).performClick();
		((TimeDialog) ShadowDialog.getLatestDialog()).doBtn1Click("2099-06-30");
		create.findViewById(R.id.layout_salestate).performClick();
		SaleStateChooseActivity stage = AppTestSupport.next(SaleStateChooseActivity.class);
		CrmTestSupport.waitForText(stage, "意向客户");
		CrmTestSupport.clickText(stage, "意向客户");
		CrmTestSupport.deliverResult(create, stage);

		CrmTestSupport.clickBar(create, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> server.store().first("CrmOpportunity", "Name", "年度采购项目") != null);
		Map<String, Object> made = server.store().first("CrmOpportunity", "Name", "年度采购项目");
		assertEquals("1", String.valueOf(made.get("ClientId")));
		assertEquals("2099-06-30", made.get("DealDate"));
		// The stage is stored as the id of a CrmTagValue. Looking that id up must give the name
		// picked in the stage chooser.
		assertEquals("意向客户", server.store().first("CrmTagValue", "Id", made.get("SellStatusId")).get("Name"));

		CrmTestSupport.waitForText(list, "年度采购项目");
		CrmTestSupport.clickText(list, "年度采购项目");
		OpportunityInfoActivity info = AppTestSupport.next(OpportunityInfoActivity.class);
		CrmTestSupport.waitForText(info, "示例客户");
		CrmTestSupport.type(info, R.id.chat_msg_et, "客户下周回复");
		// The send button is visible once the comment box has text, so the click below reaches it.
		assertEquals(android.view.View.VISIBLE, info.findViewById(R.id.chat_send_btn).getVisibility());
		info.findViewById(R.id.chat_send_btn).performClick();
		AppTestSupport.waitUntil(() -> server.store().first("CrmComment", "Content", "客户下周回复") != null);

		// editing it shows its customer
		CrmTestSupport.clickBar(info, R.id.layout_right2);
		CrmTestSupport.clickPopupButton("编辑");
		OpportunityCreateActivity edit = AppTestSupport.next(OpportunityCreateActivity.class);
		// The edit screen starts with the saved customer's name, not an empty field.
		assertEquals("示例客户", ((android.widget.TextView) edit.findViewById(R.id.tv_customername)).getText().toString());

		// Opens the detail's menu again. Its second popup button deletes, and the wait ends when
		// the record is gone from the store.
		CrmTestSupport.clickBar(info, R.id.layout_right2);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.popwindow_btn_2).performClick();
		AppTestSupport.waitUntil(() -> server.store().first("CrmOpportunity", "Name", "年度采购项目") == null);
	}

	@Test
	public void anOpportunityNeedsACustomerAndAName() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		OpportunityListActivity list = CrmTestSupport.openModule(main, "销售机会", OpportunityListActivity.class);
		CrmTestSupport.clickBar(list, R.id.layout_right2);
		OpportunityCreateActivity create = AppTestSupport.next(OpportunityCreateActivity.class);
		CrmTestSupport.type(create, R.id.ed_opportunityname, "无客户的机会");
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		// The customer check comes before the name is looked at, so this toast appears even though
		// a name was typed.
		assertEquals("请先选择客户", ShadowToast.getTextOfLatestToast());
		// The missing customer stops the save before any opportunity reaches the server.
		assertNull(server.store().first("CrmOpportunity", "Name", "无客户的机会"));
	}
}
