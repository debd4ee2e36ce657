/*
 * Checks the sales leaderboard, the assignment of yearly targets and the team and member monthly
 * target screens against a StubServer seeded once per class. The seed holds two members, one
 * client each, one team headed by 张三 and one confirmed order per member dated today. Their
 * amounts, 3000 for 张三's 办公桌 and 5000 for 李四's 文件柜, set the expected ranking. The tests open each
 * module from the main screen, follow the screens with AppTestSupport.next, poll with waitUntil
 * and confirm saved targets in the store.
 */
package com.eltatro.oa.ui.crmnew.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.oa.ui.crmnew.main.CRMNewMainActivity;
import com.eltatro.oa.ui.crmnew.sale.SaleShowListActivity;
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
 * The sales leaderboard by member and by product; a member's yearly targets assigned month by
 * month; the monthly targets of the team 张三 heads, one member's month (its orders) and a member's board.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetTest {

	private static StubServer server;
	/**
	 * Computed once when the class loads, from the JVM's clock in ISO yyyy-MM-dd form, so the
	 * seeded orders fall in the current month.
	 */
	private static final String TODAY = java.time.LocalDate.now().toString();
	/**
	 * Next year as a plain four-digit string, used both as the value picked in the time dialog and
	 * as the stored Year.
	 */
	private static final String NEXT_YEAR = String.valueOf(java.time.LocalDate.now().getYear() + 1);

	/** A confirmed order of this month sold by the member with one product line. */
	private static String deal(long id, String client, String seller, String product, double money) {
		// Builds the JSON by concatenation with client, seller and product inserted unescaped, so
		// they must not contain quotes. The seller is both creator and owner, and money fills the
		// order total, the unit price and the line amount with Num 1.
		return "{\"Id\":" + id + ",\"Version\":1,\"EntId\":\"10001\",\"ClientId\":\"" + client + "\",\"CreatorUserId\":\"" + seller + "\","
				+ "\"BelongToUserId\":\"" + seller + "\",\"CreatedTime\":\"" + TODAY + " 09:00:00\",\"DealDate\":\"" + TODAY + "\","
				+ "\"DealMoney\":" + money + ",\"DealProductList\":[{\"ProductId\":\"\",\"Name\":\"" + product + "\",\"ProductName\":\"" + product
				+ "\",\"Num\":1,\"Price\":" + money + ",\"Money\":" + money + "}],\"Approvers\":[],\"Status\":2,\"Remarks\":\"\"}";
	}

	@BeforeClass
	public static void up() throws Exception {
		server = AppTestSupport.startServer("{\"EntUser\":[" + CrmTestSupport.SECOND_MEMBER + "],"
				+ "\"CrmClient\":[" + CrmTestSupport.client(1, "示例客户", "1") + "," + CrmTestSupport.client(2, "另一客户", "2") + "],"
				+ "\"CrmGroup\":[{\"Id\":1,\"Version\":1,\"EntId\":\"10001\",\"Name\":\"一组\",\"UserIds\":[\"1\",\"2\"],\"HeaderUserIds\":[\"1\"]}],"
				+ "\"CrmDeal\":[" + deal(1, "1", "1", "办公桌", 3000) + "," + deal(2, "2", "2", "文件柜", 5000) + "]}");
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
	public void leaderboardByMemberAndByProduct() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		SaleShowListActivity board = CrmTestSupport.openModule(main, "销售榜", SaleShowListActivity.class);
		CrmTestSupport.waitForText(board, "张三");
		String shown = CrmTestSupport.texts(board);
		// Checks order by position in the concatenated screen text: 李四 must be present and must
		// come before 张三.
		assertTrue(shown, shown.indexOf("李四") >= 0 && shown.indexOf("李四") < shown.indexOf("张三"));

		CrmTestSupport.clickText(board, "按产品");
		CrmTestSupport.waitForText(board, "办公桌");
		shown = CrmTestSupport.texts(board);
		assertTrue(shown, shown.indexOf("文件柜") >= 0 && shown.indexOf("文件柜") < shown.indexOf("办公桌"));
	}

	@Test
	public void assignAMembersTargetsForNextYear() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		TargetAssignmentActivity targets = CrmTestSupport.openModule(main, "目标分配", TargetAssignmentActivity.class);
		CrmTestSupport.waitForText(targets, "李四");
		CrmTestSupport.clickText(targets, "李四");
		UserYearTargetActivity year = AppTestSupport.next(UserYearTargetActivity.class);
		year.findViewById(R.id.tv_time).performClick();
		((TimeDialog) ShadowDialog.getLatestDialog()).doBtn1Click(NEXT_YEAR);
		// edit_2 holds February, as the stored Month 2 record shows. The screen then sums the
		// entries, 10000 + 20000 = 30000, which the last wait checks.
		CrmTestSupport.type(year, R.id.edit_1, "10000");
		CrmTestSupport.type(year, R.id.edit_2, "20000");
		CrmTestSupport.clickBar(year, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// Year is matched as a string and Month as the integer 2, following the stored record.
		Map<String, Object> feb = server.store().first("CrmTarget", "EntUserId", "2", "Year", NEXT_YEAR, "Month", 2);
		assertNotNull(feb);
		assertEquals(20000.0, ((Number) feb.get("Money")).doubleValue(), 0.001);
		CrmTestSupport.waitForText(year, "30000");
	}

	@Test
	public void teamMonthThenAMembersOrdersAndBoard() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		CRMNewMainActivity board = CrmTestSupport.openModule(main, "看板", CRMNewMainActivity.class);
		android.view.View teamCard = board.findViewById(R.id.crmmonthtargetview_team);
		// The team card is only shown once its data has loaded, so it is clicked only after
		// isShown turns true.
		AppTestSupport.waitUntil(() -> teamCard.isShown());
		teamCard.performClick();
		TeamMonthTargetActivity team = AppTestSupport.next(TeamMonthTargetActivity.class);
		CrmTestSupport.waitForText(team, "李四的月目标");
		CrmTestSupport.clickText(team, "李四的月目标");
		UserMonthTargetActivity month = AppTestSupport.next(UserMonthTargetActivity.class);
		CrmTestSupport.clickText(month, "订单");
		// The 订单 tab lists 李四's order, whose client is 另一客户.
		CrmTestSupport.waitForText(month, "另一客户");
		// Closing the month screen uncovers the team screen, whose menu is used next.
		month.finish();

		CrmTestSupport.clickBar(team, R.id.layout_right2);
		// The popup's 查看成员 button opens a member chooser; choosing 李四 leads to that member's
		// detail screen.
		CrmTestSupport.clickPopupButton("查看成员");
		CrmTestSupport.chooseMembers(team, "李四");
		UserMonthTargetDetailActivity member = AppTestSupport.next(UserMonthTargetDetailActivity.class);
		CrmTestSupport.waitForText(member, "李四的月销售简报");
		// 选择人员 shows another member's board
		assertTrue(member.findViewById(R.id.tv_changeuser).isShown());
		CrmTestSupport.clickText(member, "选择人员");
		CrmTestSupport.chooseMembers(member, "张三");
		// After switching members, the same screen retitles itself for 张三.
		CrmTestSupport.waitForText(member, "张三的月销售简报");
	}
}
