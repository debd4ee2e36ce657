/*
 * Exercises the customer screens end to end against a stub server seeded once with four customers
 * and a second member. The checks read the server's store after each action. openInfo and
 * openDetail give the tests their common path: sign in, open 客户, pick a customer by name, then
 * wait for its page to show "name(id)". The tests cover the list and its search, creating and
 * stopping a customer, refused saves and claims, setting the customer's place, staff and owner,
 * the level tag, editing and attachments. Changes one test makes to the shared store, such as a
 * new owner for customer 1, stay for the tests that run after it.
 */
package com.eltatro.oa.ui.crmnew.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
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
import java.util.Map;

/**
 * Customers: the list and its search, creating one from the typed form, its detail, and stopping it; the
 * rules: a customer needs a name, and a customer someone claimed meanwhile cannot be claimed.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// Customer 4 gets area ids inserted right after its empty Address; these show as 广东广州 in
		// editingACustomerKeepsItsRegion. Customer 3's empty third argument makes it the one
		// offered for claiming.
		server = AppTestSupport.startServer("{\"EntUser\":[" + CrmTestSupport.SECOND_MEMBER + "],\"CrmClient\":["
				+ CrmTestSupport.client(1, "示例客户", "1") + "," + CrmTestSupport.client(2, "李四的客户", "2") + ","
				+ CrmTestSupport.client(3, "公海客户", "") + "," + CrmTestSupport.client(4, "广州客户", "1")
						.replace("\"Address\":\"\"", "\"Address\":\"\",\"AreaProvinceId\":\"44\",\"AreaCityId\":\"4401\"") + "]}");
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
	public void listCreateOpenAndStopACustomer() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		CustomerListActivity list = CrmTestSupport.openModule(main, "客户", CustomerListActivity.class);
		// The list is switched with rb_right before waiting for 示例客户, the same step openInfo
		// takes.
		list.findViewById(R.id.rb_right).performClick();
		CrmTestSupport.waitForText(list, "示例客户");

		// its search: the 标签 row opens, and 广州 with 确认搜索 lists 广州客户 alone
		CrmTestSupport.clickBar(list, R.id.layout_right1);
		CustomerSearchNewActivity search = AppTestSupport.next(CustomerSearchNewActivity.class);
		// Tapping 点击展开 opens the 标签 row, whose toggle then reads 点击收起.
		CrmTestSupport.clickText(search, "点击展开");
		CrmTestSupport.waitForText(search, "点击收起");
		CrmTestSupport.type(search, R.id.edit_search_strkey, "广州");
		assertEquals("确认搜索", ((android.widget.TextView) search.findViewById(R.id.btn_tosearch)).getText().toString());
		CrmTestSupport.press(search, R.id.btn_tosearch);
		CustomerSearchNewResultActivity found = AppTestSupport.next(CustomerSearchNewResultActivity.class);
		CrmTestSupport.waitForText(found, "广州客户");
		// The result for 广州 holds 广州客户 and not 示例客户, so the search filters rather than listing
		// everything.
		assertFalse(CrmTestSupport.texts(found).contains("示例客户"));
		// Both the result screen and the search screen are closed, so the flow continues from the
		// list.
		found.finish();
		search.finish();

		CrmTestSupport.clickBar(list, R.id.layout_right2);
		CustomerCreateActivity create = AppTestSupport.next(CustomerCreateActivity.class);
		CrmTestSupport.type(create, R.id.ed_customername, "远山贸易");
		CrmTestSupport.type(create, R.id.ed_customeraddress, "北京路1号");
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		// Saving is asynchronous, so the test waits for the record before reading it.
		AppTestSupport.waitUntil(() -> server.store().first("CrmClient", "Name", "远山贸易") != null);
		Map<String, Object> made = server.store().first("CrmClient", "Name", "远山贸易");
		assertEquals("北京路1号", made.get("Address"));
		// The new customer's owner is the signed-in user, "1".
		assertEquals("1", String.valueOf(made.get("InChargeManUserId")));

		// the list refreshes with the new customer; its detail shows it
		CrmTestSupport.waitForText(list, "远山贸易");
		CrmTestSupport.clickText(list, "远山贸易");
		CustomerInfoActivity info = AppTestSupport.next(CustomerInfoActivity.class);
		// The detail title carries the Id that the server gave the new record.
		CrmTestSupport.waitForText(info, "远山贸易(" + made.get("Id") + ")");

		info.findViewById(R.id.layout_stop).performClick();
		CrmTestSupport.confirmDialog();
		// The test polls the same map read after the save until its IsStop flag turns true.
		AppTestSupport.waitUntil(() -> Boolean.TRUE.equals(made.get("IsStop")));
	}

	@Test
	public void aCustomerNeedsAName() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		CustomerListActivity list = CrmTestSupport.openModule(main, "客户", CustomerListActivity.class);
		CrmTestSupport.clickBar(list, R.id.layout_right2);
		CustomerCreateActivity create = AppTestSupport.next(CustomerCreateActivity.class);
		// The count is taken before save is pressed and compared after the toast, so records that
		// other tests add do not affect the check.
		int before = server.store().all("CrmClient").size();
		CrmTestSupport.type(create, R.id.ed_customeraddress, "无名路");
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		// The missing name is caught on the phone. The count below shows that nothing reached the
		// server.
		assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.store().all("CrmClient").size());
	}

	@Test
	public void aCustomerClaimedMeanwhileCannotBeClaimedAgain() throws Exception {
		CustomerInfoActivity info = openInfo("公海客户", 3);
		assertEquals(android.view.View.VISIBLE, info.findViewById(R.id.layout_get).getVisibility());
		// 李四 claims it while this screen still offers it
		server.store().first("CrmClient", "Id", 3).put("InChargeManUserId", "2");
		info.findViewById(R.id.layout_get).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_btn_1).performClick();
		// The claim is turned down with this toast, and the owner stays "2".
		AppTestSupport.waitUntil(() -> "该客户已有负责人".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", String.valueOf(server.store().first("CrmClient", "Id", 3).get("InChargeManUserId")));
	}

	@Test
	public void setServiceStaffOwnerAndLocationOfACustomer() throws Exception {
		// With a Shanghai fix, setting the place can be checked by its PlaceName.
		com.baidu.location.LocationClient.setStubLocation(31.23, 121.47, "上海市黄浦区");
		CustomerInfoActivity info = openInfo("示例客户", 1);

		// the customer's place, from where the phone is
		info.findViewById(R.id.img_customeraddress).performClick();
		// Customer 1 has no place yet, so the address icon opens CustomerNoLocationActivity first.
		CustomerNoLocationActivity none = AppTestSupport.next(CustomerNoLocationActivity.class);
		none.findViewById(R.id.customer_position).performClick();
		CustomerSetLocationActivity place = AppTestSupport.next(CustomerSetLocationActivity.class);
		CrmTestSupport.waitForText(place, "上海市黄浦区");
		CrmTestSupport.clickBar(place, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> Boolean.TRUE.equals(server.store().first("CrmClient", "Id", 1).get("HasSetLocation")));
		// PlaceName is the address text of the fix.
		assertEquals("上海市黄浦区", server.store().first("CrmClient", "Id", 1).get("PlaceName"));
		none.finish();

		// service staff, then the owner, through the member chooser
		info.findViewById(R.id.layout_chargeAndKefu).performClick();
		CustomerChargeActivity staff = AppTestSupport.next(CustomerChargeActivity.class);
		// gridView2 sets the service staff and gridView1 sets the owner, as the two store checks
		// show.
		CrmTestSupport.pressGridAdd((android.widget.GridView) staff.findViewById(R.id.gridView2));
		CrmTestSupport.chooseMembers(staff, "张三");
		AppTestSupport.waitUntil(() -> "1".equals(String.valueOf(server.store().first("CrmClient", "Id", 1).get("CustomerServiceUserId"))));
		CrmTestSupport.pressGridAdd((android.widget.GridView) staff.findViewById(R.id.gridView1));
		CrmTestSupport.chooseMembers(staff, "李四");
		AppTestSupport.waitUntil(() -> "2".equals(String.valueOf(server.store().first("CrmClient", "Id", 1).get("InChargeManUserId"))));
	}

	/** With no fix the place is not saved; a tap on the address locates again and saves where the phone is. */
	@Test
	public void aCustomerIsPlacedOnlyOnceThePhoneHasAFix() throws Exception {
		// With no fix, the place screen shows its failure text.
		com.baidu.location.LocationClient.setStubLocation(null);
		CustomerInfoActivity info = openInfo("广州客户", 4);
		info.findViewById(R.id.img_customeraddress).performClick();
		AppTestSupport.next(CustomerNoLocationActivity.class).findViewById(R.id.customer_position).performClick();
		CustomerSetLocationActivity place = AppTestSupport.next(CustomerSetLocationActivity.class);
		// The failure text is also the control that starts locating again, used below.
		CrmTestSupport.waitForText(place, "定位失败，点击重新定位");
		CrmTestSupport.clickBar(place, R.id.layout_right2);
		// While the phone is still locating, save only shows this toast and stores nothing.
		assertEquals("正在定位，请稍候", ShadowToast.getTextOfLatestToast());
		com.baidu.location.LocationClient.setStubLocation(31.23, 121.47, "上海市黄浦区");
		// The retry picks up the fix set on the line above, and the address then shows.
		CrmTestSupport.clickText(place, "定位失败，点击重新定位");
		CrmTestSupport.waitForText(place, "上海市黄浦区");
		CrmTestSupport.clickBar(place, R.id.layout_right2);
		// Latitude is stored as the text "31.23", so it is compared as a string.
		AppTestSupport.waitUntil(() -> "31.23".equals(server.store().first("CrmClient", "Id", 4).get("Latitude")));
	}

	/**
	 * 客户 → 新建 → 客户级别: the level tapped in the tag chooser (its row, where the name shows) comes
	 * back to the form and is saved with the new customer.
	 */
	@Test
	public void aLevelTappedInTheTagChooserIsSaved() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		CustomerListActivity list = CrmTestSupport.openModule(main, "客户", CustomerListActivity.class);
		CrmTestSupport.clickBar(list, R.id.layout_right2);
		CustomerCreateActivity create = AppTestSupport.next(CustomerCreateActivity.class);
		CrmTestSupport.type(create, R.id.ed_customername, "青山商行");
		// the form's tags come from the stand-in
		AppTestSupport.waitUntil(() -> com.eltatro.oa.ui.taskinfo.TaskTestSupport.field(create, "levelTagModel") != null);
		create.findViewById(R.id.layout_customerlevel).performClick();
		com.eltatro.oa.ui.crmnew.utils.CRMNewLabelChooseActivity chooser = AppTestSupport.next(
				com.eltatro.oa.ui.crmnew.utils.CRMNewLabelChooseActivity.class);
		CrmTestSupport.waitForText(chooser, "A（重点客户）");
		CrmTestSupport.clickText(chooser, "A（重点客户）");
		// The chooser's result is handed to the form, which fills ed_customerlevel with the chosen
		// name.
		CrmTestSupport.deliverResult(create, chooser);
		assertEquals("A（重点客户）", ((android.widget.TextView) create.findViewById(R.id.ed_customerlevel)).getText().toString());

		CrmTestSupport.clickBar(create, R.id.layout_right2);
		// the app's answer: its success note, then the form closes
		AppTestSupport.waitUntil(() -> {
			if (!create.isFinishing()) {
				AppTestSupport.advance(200);
			}
			return create.isFinishing();
		});
		// The tag value's Id is found by its name, and both sides are compared through
		// String.valueOf, so a numeric Id matches a textual Value.
		Object level = server.store().first("CrmTagValue", "Name", "A（重点客户）").get("Id");
		java.util.List<?> tags = (java.util.List<?>) server.store().first("CrmClient", "Name", "青山商行").get("Tags");
		assertEquals(1, tags.size());
		assertEquals(String.valueOf(level), String.valueOf(((Map<?, ?>) tags.get(0)).get("Value")));
	}

	/** A customer with no level and no sales state opens in its detail and in the edit form. */
	@Test
	public void aCustomerWithoutLevelOrStateOpensForEditing() throws Exception {
		CustomerDetailActivity detail = openDetail("示例客户", 1);
		// the creator is shown after the level and the sales state
		AppTestSupport.waitUntil(() -> "张三".equals(((android.widget.TextView) detail.findViewById(R.id.ed_createuser)).getText().toString()));
		CrmTestSupport.clickBar(detail, R.id.layout_right2);
		CustomerCreateActivity edit = AppTestSupport.next(CustomerCreateActivity.class);
		// The same CustomerCreateActivity opens in edit mode, titled 编辑客户 and filled with the
		// customer's name.
		assertEquals("编辑客户", ((android.widget.TextView) edit.findViewById(R.id.title_name)).getText().toString());
		assertEquals("示例客户", ((android.widget.EditText) edit.findViewById(R.id.ed_customername)).getText().toString());
	}

	/** Editing only the website of a customer in 广东 广州 keeps its 所在地区. */
	@Test
	public void editingACustomerKeepsItsRegion() throws Exception {
		CustomerDetailActivity detail = openDetail("广州客户", 4);
		// The region is 广东广州 before the edit, from the area ids seeded for customer 4.
		CrmTestSupport.waitForText(detail, "广东广州");
		CrmTestSupport.clickBar(detail, R.id.layout_right2);
		CustomerCreateActivity edit = AppTestSupport.next(CustomerCreateActivity.class);
		CrmTestSupport.type(edit, R.id.ed_customerwebsite, "www.gz.example");
		CrmTestSupport.clickBar(edit, R.id.layout_right2);
		// The edit form's result goes back to the detail, which then reloads the customer.
		CrmTestSupport.deliverResult(detail, edit);
		// the detail reloads with the new website and the region it had
		CrmTestSupport.waitForText(detail, "www.gz.example");
		assertEquals("广东广州", ((android.widget.TextView) detail.findViewById(R.id.ed_customerregion)).getText().toString());
	}

	/** The customer's 附件 opens its files; a file uploaded there is listed. */
	@Test
	public void aFileUploadedUnderTheCustomersAttachmentsIsListed() throws Exception {
		// The file is written to external storage before the chooser opens, so the chooser can
		// list it.
		File card = new File(Environment.getExternalStorageDirectory(), "名片.txt");
		// mkdirs keeps the write from failing when the storage directory does not exist yet.
		card.getParentFile().mkdirs();
		Files.write(card.toPath(), "客户名片".getBytes("UTF-8"));
		CustomerInfoActivity info = openInfo("示例客户", 1);
		info.findViewById(R.id.layout_doc).performClick();
		CustomerInfoFilesActivity files = AppTestSupport.next(CustomerInfoFilesActivity.class);
		CrmTestSupport.clickBar(files, R.id.layout_right2);
		CrmTestSupport.clickPopupButton("添加附件");
		ChoiceSDFileActivity chooser = AppTestSupport.next(ChoiceSDFileActivity.class);
		CrmTestSupport.waitForText(chooser, "名片.txt");
		CrmTestSupport.clickText(chooser, "名片.txt");
		// The chosen file is returned to the files screen, which uploads it and lists it.
		TaskTestSupport.returnResult(files, chooser);
		CrmTestSupport.waitForText(files, "名片.txt");
	}

	/** Signs in, opens 客户 → 客户列表 → the customer → its 客户信息 (the detail). */
	private static CustomerDetailActivity openDetail(String name, long id) throws Exception {
		// openInfo, then the 客户信息 row.
		openInfo(name, id).findViewById(R.id.layout_customerinfo).performClick();
		return AppTestSupport.next(CustomerDetailActivity.class);
	}

	/** Signs in, opens 客户 → 客户列表 → the customer's page, once it shows its name and id. */
	private static CustomerInfoActivity openInfo(String name, long id) throws Exception {
		MainActivity main = AppTestSupport.signIn();
		CustomerListActivity list = CrmTestSupport.openModule(main, "客户", CustomerListActivity.class);
		// The same list switch as in listCreateOpenAndStopACustomer, before waiting for the name.
		list.findViewById(R.id.rb_right).performClick();
		CrmTestSupport.waitForText(list, name);
		CrmTestSupport.clickText(list, name);
		CustomerInfoActivity info = AppTestSupport.next(CustomerInfoActivity.class);
		// Waiting for "name(id)" rather than the name alone makes sure the page has loaded this
		// customer.
		CrmTestSupport.waitForText(info, name + "(" + id + ")");
		return info;
	}
}
