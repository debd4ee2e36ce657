/*
 * Robolectric tests that start one stub server for the whole class and drive the CRM board screen
 * after a fresh sign-in. The seed holds a customer created at the moment the class loads, a deal
 * of 5000 dated today and a target of 20000 for the current year and month, so the board's figures
 * for this month are known in advance. The server and its store are shared by both tests. The
 * second test therefore puts back, in a finally block, the enterprise field it changes, so the
 * first test sees the board whichever order they run in.
 */
package com.eltatro.oa.ui.crmnew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.oa.ui.crmnew.customer.CustomerCreateActivity;
import com.eltatro.oa.ui.crmnew.customer.MonthNewCustomerActivity;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The CRM board: this month's figures and target of the signed-in member, the list of this
 * month's new customers, the quick-create menu; and a refused board (module not open) closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmBoardTest {

	private static StubServer server;
	/**
	 * Computed once when the class loads, in yyyy-MM-dd HH:mm:ss form. The seed and the board
	 * agree on "this month" only if the run does not cross into a new month between class load and
	 * the board's read.
	 */
	private static final String NOW = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());

	@BeforeClass
	public static void up() throws Exception {
		// substring(0, 4) takes the four year digits and substring(5, 7) the two month digits.
		// parseInt drops a leading zero, so "03" becomes 3. Month is then sent as a JSON number
		// while Year stays a string.
		String year = NOW.substring(0, 4);
		int month = Integer.parseInt(NOW.substring(5, 7));
		// The fixed creation time inside the client JSON is swapped for NOW so the customer counts
		// as new this month. String.replace leaves the text unchanged if client() does not emit
		// that exact timestamp, and the board's count would then never reach "1".
		String client = CrmTestSupport.client(1, "本月新客户", "1").replace("2024-05-01 09:00:00", NOW);
		// One confirmed-status deal of 5000 for client 1 and user 1, dated today, and one target
		// of 20000 for user 1 in this year and month. These are the two figures checked on the
		// board below.
		server = AppTestSupport.startServer("{\"CrmClient\":[" + client + "],"
				+ "\"CrmDeal\":[{\"Id\":1,\"Version\":1,\"EntId\":\"10001\",\"ClientId\":\"1\",\"BelongToUserId\":\"1\",\"CreatorUserId\":\"1\","
				+ "\"DealDate\":\"" + NOW.substring(0, 10) + "\",\"DealMoney\":5000,\"Status\":2,\"Approvers\":[],\"DealProductList\":[]}],"
				+ "\"CrmTarget\":[{\"EntId\":\"10001\",\"EntUserId\":\"1\",\"Year\":\"" + year + "\",\"Month\":" + month + ",\"Money\":20000}]}");
	}

	@AfterClass
	public static void down() {
		// Stopped once, after both tests, since the server is created once in up().
		server.stop();
	}

	@Before
	public void reset() {
		// Runs before each test, so every sign-in starts from default settings.
		AppTestSupport.resetSettings();
	}

	@Test
	public void theBoardShowsThisMonthAndOpensItsListsAndTheCreateMenu() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		final CRMNewMainActivity board = CrmTestSupport.openModule(main, "看板", CRMNewMainActivity.class);
		// The new-customer count is the figure the test waits on. Once it reads "1", the board is
		// treated as loaded and the target and deal figures are read without further waiting.
		final TextView newCustomers = (TextView) board.findViewById(R.id.crmmonthsaleview_one).findViewById(R.id.tv_newcustomer_number);
		AppTestSupport.waitUntil(() -> "1".equals(newCustomers.getText().toString()));
		TextView target = (TextView) board.findViewById(R.id.crmmonthtargetview_one).findViewById(R.id.tv_target_number);
		TextView deal = (TextView) board.findViewById(R.id.crmmonthtargetview_one).findViewById(R.id.tv_deal_number);
		// The expected text is built with the app's own StringHelper.getDouble plus 元, so the
		// check does not depend on how 20000 and 5000 are formatted.
		assertEquals(StringHelper.getDouble(20000) + "元", target.getText().toString());
		assertEquals(StringHelper.getDouble(5000) + "元", deal.getText().toString());

		// this month's new customers
		View newCustomerRow = board.findViewById(R.id.crmmonthsaleview_one).findViewById(R.id.layout_newcustomer);
		assertTrue(newCustomerRow.isShown());
		assertTrue(CrmTestSupport.texts(board).contains("新增客户"));
		// The row must open MonthNewCustomerActivity, whose list must include the customer seeded
		// with NOW.
		newCustomerRow.performClick();
		MonthNewCustomerActivity list = AppTestSupport.next(MonthNewCustomerActivity.class);
		CrmTestSupport.waitForText(list, "本月新客户");

		// the quick-create menu opens the create screens
		CrmTestSupport.clickBar(board, R.id.layout_right2);
		// All six create entries must be present. The failure message carries every text on the
		// menu so a missing one can be spotted.
		CRMNewMainCreateActivity menu = AppTestSupport.next(CRMNewMainCreateActivity.class);
		String shown = CrmTestSupport.texts(menu);
		for (String item : new String[] { "新建客户", "新建联系人", "新建预测机会", "新建联系记录", "新建订单", "新建回款" }) {
			assertTrue(item + " missing in\n" + shown, shown.contains(item));
		}
		CrmTestSupport.clickText(menu, "新建客户");
		AppTestSupport.next(CustomerCreateActivity.class);
	}

	@Test
	public void aBoardTheOrganizationHasNotOpenedIsClosed() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		// the workbench, read when the main screen opens, offers the board before the organization loses it
		AppTestSupport.waitUntil(() -> CrmTestSupport.texts(main).contains("看板"));
		// This changes the shared enterprise record in the store, so every later request in this
		// class sees the board module as unauthorised until the finally block removes the field.
		server.store().first("Ent", "EntId", "10001").put("UnAuthModules", java.util.Arrays.asList("CrmBoard"));
		try {
			final CRMNewMainActivity board = CrmTestSupport.openModule(main, "看板", CRMNewMainActivity.class);
			AppTestSupport.waitUntil(() -> board.isFinishing());
			// Only the presence of some toast text is checked, not its wording.
			assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
		} finally {
			// Runs even when the wait or the assertion fails, so the other test still finds the
			// board open to the organization.
			server.store().first("Ent", "EntId", "10001").remove("UnAuthModules");
		}
	}
}
