/*
 * Covers the VIP service page and the organization account pages, reached from the workbench
 * company screen. The class seeds two transactions and sets the organization's balance, member
 * type and deadline on the Ent row. The VIP test then proves that tapping a buy button writes
 * nothing and opens nothing. The account test checks how amounts are formatted in the transaction
 * list and on one transaction's detail screen.
 */
package com.eltatro.oa.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.company.CompanyActivityMainActivity;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * VIP service (what the organization is, what it could buy — nothing is bought) and the
 * organization account (balance, transactions, one transaction's detail).
 */
@RunWith(RobolectricTestRunner.class)
public class OrgAccountTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// Seeds a recharge of 200 that carries an ExtInfos entry and a purchase of -50; 200 - 50
		// gives the balance of 150 set below.
		server = AppTestSupport.startServer("{\"EntTransaction\":["
				+ "{\"Id\":1,\"EntId\":\"10001\",\"SourceType\":\"Recharge\",\"SourceId\":\"r1\",\"Title\":\"账户充值\",\"Money\":200,"
				+ "\"OpTime\":\"2024-03-01 10:00:00\",\"EntUserId\":1,\"ExtInfos\":{\"支付方式\":\"银行转账\"}},"
				+ "{\"Id\":2,\"EntId\":\"10001\",\"SourceType\":\"SaModule\",\"SourceId\":\"m1\",\"Title\":\"购买外勤签到\",\"Money\":-50,"
				+ "\"OpTime\":\"2024-03-05 09:30:00\",\"EntUserId\":1}]}");
		// The Ent row is changed after startup, because the seed only adds transactions and the
		// defaults supply the organization itself.
		server.store().first("Ent", "EntId", "10001").put("Money", 150);
		server.store().first("Ent", "EntId", "10001").put("MemberType", 2);
		server.store().first("Ent", "EntId", "10001").put("DeadlineTime", "2025-12-31");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
	}

	static CompanyActivityMainActivity company() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		main.findViewById(R.id.tv_work_company).performClick();
		return AppTestSupport.next(CompanyActivityMainActivity.class);
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void vipServiceShowsWhatTheOrganizationIsAndNothingIsBought() throws Exception {
		company().findViewById(R.id.companymain_layout_vipservice).performClick();
		final PayVipIntroduceActivity vip = AppTestSupport.next(PayVipIntroduceActivity.class);
		// Both labels are filled asynchronously, so the test waits until the page shows member
		// type 2 as 高级会员 in both places.
		AppTestSupport.waitUntil(() -> "高级会员".equals(text(vip, R.id.pay_vip_member)) && "高级会员".equals(text(vip, R.id.vip_service_name1)));
		assertEquals("示例科技", text(vip, R.id.pay_vip_company_name));
		assertEquals("到期时间：2025-12-31", text(vip, R.id.pay_vip_member_endtime));
		assertEquals("白金会员", text(vip, R.id.vip_service_name2));
		int before = server.requests().size();
		vip.findViewById(R.id.pay_vip_purcher_bt_gaoji1).performClick();
		AppTestSupport.waitUntil(() -> true);
		// payment stays unpaid: nothing is sent to be written (the main screen's own reads may go on), nothing opens
		assertTrue(server.requests().stream().skip(before).allMatch(r -> r.startsWith("GET ")));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Member type must still be 2 after the tap, which shows that the level was not changed.
		assertEquals(2, ((Number) server.store().first("Ent", "EntId", "10001").get("MemberType")).intValue());
	}

	@Test
	public void accountTransactionsAndOneDetail() throws Exception {
		company().findViewById(R.id.companymain_layout_companyaccount).performClick();
		PayVipMoneyDetailActivity money = AppTestSupport.next(PayVipMoneyDetailActivity.class);
		money.findViewById(R.id.pay_vip_money_detail).performClick();
		final PayJiaoyiListActivity list = AppTestSupport.next(PayJiaoyiListActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.pay_bill_stickylistview);
		AppTestSupport.waitUntil(() -> row(rows, "购买外勤签到") != null);
		View charge = row(rows, "账户充值");
		// A positive amount is shown as "+ 200 元", with a space after the sign, while a negative
		// one is shown as "-50 元".
		assertEquals("+ 200 元", ((TextView) charge.findViewById(R.id.pay_user_money)).getText().toString());
		assertEquals("-50 元", ((TextView) row(rows, "购买外勤签到").findViewById(R.id.pay_user_money)).getText().toString());

		charge.findViewById(R.id.pay_relative_layout).performClick();
		final PayJiaoyiDetailActivity detail = AppTestSupport.next(PayJiaoyiDetailActivity.class);
		AppTestSupport.waitUntil(() -> "账户充值".equals(text(detail, R.id.pay_detail_tv_title)));
		assertEquals("+ 200 元", text(detail, R.id.pay_detail_tv_money));
		assertEquals("2024-03-01 10:00:00", text(detail, R.id.pay_detail_tv_time));
		android.view.ViewGroup ext = (android.view.ViewGroup) detail.findViewById(R.id.pay_detail_layout_ext);
		// The only ExtInfos entry of the recharge becomes the first child of the extra-info layout
		// and shows its value.
		assertEquals("银行转账", ((TextView) ext.getChildAt(0).findViewById(R.id.tv_value)).getText().toString());
	}

	/**
	 * Builds each row view fresh from the adapter and returns the first row whose title matches
	 * exactly. It returns null when there is no adapter yet or no match, which lets it be used
	 * inside a polling condition.
	 */
	static View row(ListView list, String title) {
		if (list.getAdapter() == null) {
			return null;
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			TextView t = v == null ? null : (TextView) v.findViewById(R.id.pay_user_title_name);
			if (t != null && title.equals(t.getText().toString())) {
				return v;
			}
		}
		return null;
	}
}
