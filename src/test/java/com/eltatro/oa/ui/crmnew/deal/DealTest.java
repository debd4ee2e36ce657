/*
 * Drives the order screens against a stub server seeded with one customer, its contact, one
 * product, a second member and three orders waiting for approval. The checks read the store after
 * each step. newOrder, attach and addChairs are shared steps for building an order on
 * DealCreateActivity; each chooser's result is handed back with deliverResult or returnResult
 * before the form is used again. The tests read Status as 1 waiting, 2 confirmed, 4 rejected and 8
 * voided, and use DeliveryDays to find the order a test created.
 */
package com.eltatro.oa.ui.crmnew.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.oa.ui.crmnew.contact.ContactChooseLocalActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerChooseActivity;
import com.eltatro.oa.ui.crmnew.product.ProductChooseListActivity;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.file.ChoiceSDFileActivity;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * Orders: the list's search, a new order for a customer with a product, its contact and its approver, the
 * approver confirms it, a comment, then it is voided; the rules: an order needs its customer and
 * an approver, only the current approver may confirm, a rejected order can be deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DealTest {

	private static StubServer server;
	/**
	 * TODAY is computed once, so the seeds, the picked date and the DealDate check all use the
	 * same day even if a run crosses midnight.
	 */
	private static final String TODAY = java.time.LocalDate.now().toString();

	/** A seeded order of 示例客户 waiting for the approver (EntUser id). */
	private static String deal(long id, String remarks, String approver) {
		// Each seeded order has one approver with Result 0, Status 1, DealMoney 1000 and
		// DeliveryDays 3.
		return "{\"Id\":" + id + ",\"Version\":1,\"EntId\":\"10001\",\"ClientId\":\"1\",\"CreatorUserId\":\"1\",\"BelongToUserId\":\"1\","
				+ "\"CreatedTime\":\"" + TODAY + " 09:00:00\",\"DealDate\":\"" + TODAY + "\",\"DealMoney\":1000,\"DealProductList\":[],"
				+ "\"Remarks\":\"" + remarks + "\",\"ContactName\":\"\",\"ContactPhone\":\"\",\"DeliveryDays\":3,\"FinalPayDays\":0,\"PrePay\":0,"
				+ "\"Approvers\":[{\"UserId\":\"" + approver + "\",\"Result\":0,\"OperateTime\":\"\",\"Suggestion\":\"\"}],\"Status\":1}";
	}

	@BeforeClass
	public static void up() throws Exception {
		// Order 101 waits for member "2" (李四) and 102 for "1", the signed-in user. Order 103 also
		// gets a contact name, phone and ClientInfo, so the editing test can check that they are
		// kept.
		server = AppTestSupport.startServer("{\"CrmClient\":[" + CrmTestSupport.client(1, "示例客户", "1") + "],"
				+ "\"CrmContact\":[" + CrmTestSupport.contact(1, "王经理", "13900000001", "1") + "],"
				+ "\"CrmProduct\":[{\"Id\":1,\"Version\":1,\"EntId\":\"10001\",\"Name\":\"办公椅\",\"Code\":\"P01\",\"DefaultPrice\":300,"
				+ "\"Description\":\"\",\"CatCode\":\"\",\"CreatedTime\":\"2024-05-01 08:00:00\"}],"
				+ "\"EntUser\":[" + CrmTestSupport.SECOND_MEMBER + "],"
				+ "\"CrmDeal\":[" + deal(101, "待李四确认", "2") + "," + deal(102, "待张三确认", "1") + ","
				+ deal(103, "待修改", "2").replace("\"ContactName\":\"\",\"ContactPhone\":\"\"",
						"\"ContactName\":\"王经理\",\"ContactPhone\":\"13900000001\",\"ClientInfo\":\"老客户\"") + "]}");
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
	public void createConfirmCommentAndVoidAnOrder() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		DealListActivity list = CrmTestSupport.openModule(main, "成交", DealListActivity.class);
		// its search: 示例客户 with 确认搜索 lists the seeded order
		CrmTestSupport.clickBar(list, R.id.layout_right1);
		DealSearchNewActivity search = AppTestSupport.next(DealSearchNewActivity.class);
		CrmTestSupport.type(search, R.id.edit_search_strkey, "示例客户");
		assertEquals("确认搜索", ((TextView) search.findViewById(R.id.btn_tosearch)).getText().toString());
		CrmTestSupport.press(search, R.id.btn_tosearch);
		DealSearchNewResultActivity found = AppTestSupport.next(DealSearchNewResultActivity.class);
		// The search for the customer's name lists seeded order 101.
		CrmTestSupport.waitForText(found, "ID:101");
		found.finish();
		search.finish();

		DealCreateActivity create = newOrder(list);

		create.findViewById(R.id.layout_customername).performClick();
		CustomerChooseActivity choose = AppTestSupport.next(CustomerChooseActivity.class);
		choose.findViewById(R.id.rb_right).performClick();
		CrmTestSupport.waitForText(choose, "示例客户");
		CrmTestSupport.clickText(choose, "示例客户");
		CrmTestSupport.deliverResult(create, choose);
		TextView seller = (TextView) create.findViewById(R.id.tv_user_yw);
		// The seller field fills from the chosen customer, whose owner is 张三.
		AppTestSupport.waitUntil(() -> "张三".equals(seller.getText().toString()));

		create.findViewById(R.id.layout_dealtime).performClick();
		((TimeDialog) ShadowDialog.getLatestDialog()).doBtn1Click(TODAY);
		// No seeded order has 15 delivery days (they all have 3), so DeliveryDays 15 later finds
		// the new order.
		CrmTestSupport.type(create, R.id.ed_deliverydays, "15");

		// a 合同附件 from the phone's storage
		DealGetFilesActivity files = attach(create, "合同.txt");
		// Going back from the files screen and delivering its result hands the attachment list to
		// the form.
		files.findViewById(R.id.btn_back).performClick();
		CrmTestSupport.deliverResult(create, files);

		addChairs(create, "2");

		create.findViewById(R.id.layout_user_khlxr).performClick();
		ContactChooseLocalActivity contact = AppTestSupport.next(ContactChooseLocalActivity.class);
		CrmTestSupport.clickText(contact, "王经理");
		CrmTestSupport.deliverResult(create, contact);

		CrmTestSupport.pressGridAdd((GridView) create.findViewById(R.id.gridView1));
		CrmTestSupport.chooseMembers(create, "张三");

		// Save succeeds only with the customer, date and approver set, as
		// anOrderNeedsACustomerAndAnApprover shows.
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> server.store().first("CrmDeal", "DeliveryDays", 15L) != null);
		Map<String, Object> made = server.store().first("CrmDeal", "DeliveryDays", 15L);
		assertEquals("1", String.valueOf(made.get("ClientId")));
		assertEquals(TODAY, made.get("DealDate"));
		assertEquals("王经理", made.get("ContactName"));
		// Two chairs at DefaultPrice 300 give 2 × 300 = 600.
		assertEquals(600.0, ((Number) made.get("DealMoney")).doubleValue(), 0.001);
		List<?> lines = (List<?>) made.get("DealProductList");
		assertEquals(1, lines.size());
		assertEquals("办公椅", ((Map<?, ?>) lines.get(0)).get("Name"));
		// The new order starts waiting for approval, Status 1.
		assertEquals(1, ((Number) made.get("Status")).intValue());

		String id = String.valueOf(made.get("Id"));
		CrmTestSupport.waitForText(list, "ID:" + id);
		CrmTestSupport.clickText(list, "ID:" + id);
		DealInfoActivity info = AppTestSupport.next(DealInfoActivity.class);
		CrmTestSupport.waitForText(info, "待确认");
		// "1个" counts the one 合同附件 added above.
		assertEquals("1个", ((TextView) info.findViewById(R.id.tv_files)).getText().toString());
		CrmTestSupport.type(info, R.id.ed_opinion, "可以发货");
		// The signed-in user is the approver chosen in the form, so 同意 shows.
		assertTrue(info.findViewById(R.id.btn_agree).isShown());
		info.findViewById(R.id.btn_agree).performClick();
		// Agreeing moves the order to Status 2, shown as 已确认.
		AppTestSupport.waitUntil(() -> ((Number) server.store().first("CrmDeal", "Id", id).get("Status")).intValue() == 2);
		CrmTestSupport.waitForText(info, "已确认");

		CrmTestSupport.type(info, R.id.chat_msg_et, "已安排发货");
		// The send button shows once the comment box has text.
		assertEquals(android.view.View.VISIBLE, info.findViewById(R.id.chat_send_btn).getVisibility());
		info.findViewById(R.id.chat_send_btn).performClick();
		AppTestSupport.waitUntil(() -> server.store().first("CrmComment", "Content", "已安排发货") != null);

		CrmTestSupport.clickBar(info, R.id.layout_right2);
		CrmTestSupport.clickPopupButton("作废");
		CrmTestSupport.confirmDialog();
		// Voiding through the menu and the confirm dialog sets Status 8.
		AppTestSupport.waitUntil(() -> ((Number) server.store().first("CrmDeal", "Id", id).get("Status")).intValue() == 8);
	}

	@Test
	public void anOrderNeedsACustomerAndAnApprover() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		DealListActivity list = CrmTestSupport.openModule(main, "成交", DealListActivity.class);
		CrmTestSupport.clickBar(list, R.id.layout_right2);
		DealCreateActivity create = AppTestSupport.next(DealCreateActivity.class);
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		// With nothing filled in, the customer is checked first.
		assertEquals("请先选择客户", ShadowToast.getTextOfLatestToast());

		create.findViewById(R.id.layout_customername).performClick();
		CustomerChooseActivity choose = AppTestSupport.next(CustomerChooseActivity.class);
		choose.findViewById(R.id.rb_right).performClick();
		CrmTestSupport.waitForText(choose, "示例客户");
		CrmTestSupport.clickText(choose, "示例客户");
		CrmTestSupport.deliverResult(create, choose);
		TextView seller = (TextView) create.findViewById(R.id.tv_user_yw);
		AppTestSupport.waitUntil(() -> "张三".equals(seller.getText().toString()));
		create.findViewById(R.id.layout_dealtime).performClick();
		((TimeDialog) ShadowDialog.getLatestDialog()).doBtn1Click(TODAY);
		CrmTestSupport.type(create, R.id.ed_deliverydays, "7");
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		// With the customer, date and days filled in, the missing approver is caught next.
		assertEquals("请先添加流程确认人", ShadowToast.getTextOfLatestToast());
		// No order with 7 delivery days exists, so the refused save stored nothing.
		assertNull(server.store().first("CrmDeal", "DeliveryDays", 7L));
	}

	private static DealCreateActivity newOrder(DealListActivity list) throws Exception {
		CrmTestSupport.clickBar(list, R.id.layout_right2);
		return AppTestSupport.next(DealCreateActivity.class);
	}

	/** 合同附件: adds a file of the phone's storage; returns the attachment screen. */
	private static DealGetFilesActivity attach(DealCreateActivity create, String name) throws Exception {
		// The file is written first, with mkdirs in case the storage directory is missing, so the
		// chooser lists it by name.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), name.getBytes("UTF-8"));
		create.findViewById(R.id.layout_files).performClick();
		DealGetFilesActivity files = AppTestSupport.next(DealGetFilesActivity.class);
		CrmTestSupport.clickBar(files, R.id.layout_right2);
		CrmTestSupport.clickPopupButton("添加附件");
		ChoiceSDFileActivity chooser = AppTestSupport.next(ChoiceSDFileActivity.class);
		CrmTestSupport.waitForText(chooser, name);
		CrmTestSupport.clickText(chooser, name);
		TaskTestSupport.returnResult(files, chooser);
		return files;
	}

	/** 订单产品 +: a line of 办公椅. */
	private static void addChairs(DealCreateActivity create, String number) throws Exception {
		// The + button adds a product line through DealInfoCreateActivity; its result goes back to
		// the form as a row in app_lly_content.
		assertTrue(create.findViewById(R.id.app_btn_info_add).isShown());
		create.findViewById(R.id.app_btn_info_add).performClick();
		DealInfoCreateActivity line = AppTestSupport.next(DealInfoCreateActivity.class);
		assertTrue(line.findViewById(R.id.layout_product).isShown());
		line.findViewById(R.id.layout_product).performClick();
		ProductChooseListActivity products = AppTestSupport.next(ProductChooseListActivity.class);
		CrmTestSupport.waitForText(products, "办公椅");
		CrmTestSupport.clickText(products, "办公椅");
		CrmTestSupport.deliverResult(line, products);
		CrmTestSupport.type(line, R.id.tv_number, number);
		CrmTestSupport.clickBar(line, R.id.layout_right2);
		CrmTestSupport.deliverResult(create, line);
	}

	@Test
	public void aNewOrderDropsAProductAFileAndAnApprover() throws Exception {
		DealCreateActivity create = newOrder(CrmTestSupport.openModule(AppTestSupport.signIn(), "成交", DealListActivity.class));
		addChairs(create, "1");
		android.view.ViewGroup rows = (android.view.ViewGroup) create.findViewById(R.id.app_lly_content);
		assertEquals(1, rows.getChildCount());
		// − shows each row's delete icon
		assertTrue(create.findViewById(R.id.app_btn_info_reduce).isShown());
		create.findViewById(R.id.app_btn_info_reduce).performClick();
		android.view.View del = rows.getChildAt(0).findViewById(R.id.app_iv_info_del);
		assertTrue(del.isShown());
		del.performClick();
		assertEquals(0, rows.getChildCount());
		// Removing the only line brings the order total back to 0.0.
		assertEquals("0.0", ((TextView) create.findViewById(R.id.tv_order)).getText().toString());

		DealGetFilesActivity files = attach(create, "报价.txt");
		CrmTestSupport.waitForText(files, "报价.txt");
		android.widget.ListView fileList = (android.widget.ListView) files.findViewById(R.id.listView1);
		// Child index getHeaderViewsCount() is the first file row, after any header views.
		del = fileList.getChildAt(fileList.getHeaderViewsCount()).findViewById(R.id.img_del);
		assertTrue(del.isShown());
		del.performClick();
		// The adapter's count minus headers and footers gives the file rows left, 0 after the
		// delete.
		assertEquals(0, fileList.getAdapter().getCount() - fileList.getHeaderViewsCount() - fileList.getFooterViewsCount());

		GridView grid = (GridView) create.findViewById(R.id.gridView1);
		CrmTestSupport.pressGridAdd(grid);
		CrmTestSupport.chooseMembers(create, "李四");
		CrmTestSupport.waitForText(create, "李四");
		// The test expects 李四 in the grid's second cell, index 1, and takes that cell's delete
		// icon.
		del = grid.getChildAt(1).findViewById(R.id.gridview_item_del);
		assertTrue(del.isShown());
		del.performClick();
		AppTestSupport.waitUntil(() -> !CrmTestSupport.texts(create).contains("李四"));
	}

	@Test
	public void onlyTheCurrentApproverConfirmsAndARejectedOrderIsDeleted() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		DealListActivity list = CrmTestSupport.openModule(main, "成交", DealListActivity.class);

		CrmTestSupport.waitForText(list, "ID:101");
		CrmTestSupport.clickText(list, "ID:101");
		DealInfoActivity other = AppTestSupport.next(DealInfoActivity.class);
		CrmTestSupport.waitForText(other, "待确认");
		// only the approver whose turn it is gets 同意 / 拒绝
		assertEquals(android.view.View.GONE, other.findViewById(R.id.layout_checkuser_check).getVisibility());
		other.finish();

		CrmTestSupport.clickText(list, "ID:102");
		DealInfoActivity mine = AppTestSupport.next(DealInfoActivity.class);
		CrmTestSupport.waitForText(mine, "待确认");
		CrmTestSupport.type(mine, R.id.ed_opinion, "价格不对");
		assertTrue(mine.findViewById(R.id.btn_refuse).isShown());
		mine.findViewById(R.id.btn_refuse).performClick();
		// Refusing sets Status 4, shown as 已拒绝; the menu then offers 删除.
		AppTestSupport.waitUntil(() -> ((Number) server.store().first("CrmDeal", "Id", 102L).get("Status")).intValue() == 4);
		CrmTestSupport.waitForText(mine, "已拒绝");
		CrmTestSupport.clickBar(mine, R.id.layout_right2);
		CrmTestSupport.clickPopupButton("删除");
		// Deleting removes order 102 from the store.
		AppTestSupport.waitUntil(() -> server.store().first("CrmDeal", "Id", 102L) == null);
	}

	@Test
	public void editingAnOrderKeepsItsContactPhoneAndClientRemark() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		DealListActivity list = CrmTestSupport.openModule(main, "成交", DealListActivity.class);
		CrmTestSupport.waitForText(list, "ID:103");
		CrmTestSupport.clickText(list, "ID:103");
		DealInfoActivity info = AppTestSupport.next(DealInfoActivity.class);
		CrmTestSupport.waitForText(info, "待确认");
		CrmTestSupport.clickBar(info, R.id.layout_right2);
		CrmTestSupport.clickPopupButton("编辑");
		DealCreateActivity edit = AppTestSupport.next(DealCreateActivity.class);
		// the customer's data (its contacts) has come back before saving
		AppTestSupport.waitUntil(() -> !((List<?>) TaskTestSupport.field(edit, "contactList")).isEmpty());
		CrmTestSupport.clickBar(edit, R.id.layout_right2);
		// Version rising from the seeded 1 to 2 shows the save reached the server.
		AppTestSupport.waitUntil(() -> ((Number) server.store().first("CrmDeal", "Id", 103L).get("Version")).intValue() == 2);
		Map<String, Object> kept = server.store().first("CrmDeal", "Id", 103L);
		assertEquals("13900000001", kept.get("ContactPhone"));
		assertEquals("老客户", kept.get("ClientInfo"));
	}
}
