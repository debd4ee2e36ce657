/*
 * Robolectric tests for the product screens. The stub server is seeded with the category 家具 (code
 * 01), its child 桌子 (code 0101, ParentCode 01), and two products filed under 0101. The long test
 * builds a new category and a sub category through name dialogs, creates a product in the sub
 * category, checks its stored fields, then edits its price and deletes it. Each step there relies
 * on the records made before it. The search test checks that a keyword narrows the list. The last
 * test checks the two save refusals in their order: name first, then category.
 */
package com.eltatro.oa.ui.crmnew.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Products: product types (a type and a sub type), a new product of that type, its detail,
 * editing and deleting it; a search; the rules: a product needs a name and a type.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	private static StubServer server;

	/**
	 * Every seeded product gets CatCode 0101, so all of them fall under 桌子. CreatedTime ends in
	 * the id, so ids must be single digits: id 2 gives seconds 02, while id 10 would give three
	 * digits. The name is inserted without escaping, so it must not contain a double quote.
	 */
	private static String product(long id, String name, double price) {
		return "{\"Id\":" + id + ",\"Version\":1,\"EntId\":\"10001\",\"Name\":\"" + name + "\",\"Code\":\"\",\"DefaultPrice\":" + price
				+ ",\"Description\":\"\",\"CatCode\":\"0101\",\"CreatedTime\":\"2024-05-01 08:00:0" + id + "\"}";
	}

	@BeforeClass
	public static void up() throws Exception {
		server = AppTestSupport.startServer("{\"CrmProductCat\":["
				+ "{\"Id\":1,\"Version\":1,\"EntId\":\"10001\",\"Code\":\"01\",\"Name\":\"家具\",\"ParentCode\":\"\"},"
				+ "{\"Id\":2,\"Version\":1,\"EntId\":\"10001\",\"Code\":\"0101\",\"Name\":\"桌子\",\"ParentCode\":\"01\"}],"
				+ "\"CrmProduct\":[" + product(1, "办公桌", 1200) + "," + product(2, "文件柜", 600) + "]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
	}

	/** Types the text into the name dialog on screen and presses 确定. */
	private static void enterName(String name) throws Exception {
		// Assumes the latest AlertDialog is the name dialog and that its custom view is itself an
		// EditText; the cast fails otherwise.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(name);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitUntil(() -> true);
	}

	@Test
	public void setUpTypesThenCreateEditAndDeleteAProduct() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		ProductListActivity list = CrmTestSupport.openModule(main, "产品", ProductListActivity.class);
		CrmTestSupport.clickBar(list, R.id.layout_right2);
		// The list bar's layout_right2 opens a popup whose 分类设置 entry leads to the category
		// screen. layout_right1 on the same bar opens the product create screen instead.
		CrmTestSupport.clickPopupButton("分类设置");
		ProductSetTypeMainActivity types = AppTestSupport.next(ProductSetTypeMainActivity.class);
		CrmTestSupport.waitForText(types, "家具");
		// The category screen's bar button opens a name dialog for a new top-level category.
		CrmTestSupport.clickBar(types, R.id.layout_right2);
		enterName("办公用品");
		AppTestSupport.waitUntil(() -> server.store().first("CrmProductCat", "Name", "办公用品") != null);
		CrmTestSupport.waitForText(types, "办公用品");
		CrmTestSupport.clickText(types, "办公用品");
		// Clicking the new category opens an item dialog. Item 0 leads to a second name dialog,
		// which creates a sub category under it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		enterName("椅子");
		AppTestSupport.waitUntil(() -> server.store().first("CrmProductCat", "Name", "椅子") != null);
		Map<String, Object> chairs = server.store().first("CrmProductCat", "Name", "椅子");
		// Parent and child are linked by the parent's Code, not its Id.
		assertEquals(server.store().first("CrmProductCat", "Name", "办公用品").get("Code"), chairs.get("ParentCode"));
		// The category screen is closed before the list's bar is clicked again.
		types.finish();

		CrmTestSupport.clickBar(list, R.id.layout_right1);
		ProductCreateActivity create = AppTestSupport.next(ProductCreateActivity.class);
		CrmTestSupport.type(create, R.id.ed_productname, "人体工学椅");
		CrmTestSupport.type(create, R.id.ed_productprice, "880");
		CrmTestSupport.type(create, R.id.ed_productcode, "P-880");
		// The category field must be on screen before it is clicked to open the chooser.
		assertTrue(create.findViewById(R.id.ed_producttype).isShown());
		create.findViewById(R.id.ed_producttype).performClick();
		ProductTypeChooseActivity choose = AppTestSupport.next(ProductTypeChooseActivity.class);
		CrmTestSupport.waitForText(choose, "椅子");
		CrmTestSupport.clickText(choose, "椅子");
		CrmTestSupport.deliverResult(create, choose);
		// After the chooser's result is delivered, the field shows the chosen sub category's name.
		assertEquals("椅子", ((android.widget.TextView) create.findViewById(R.id.ed_producttype)).getText().toString());
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> server.store().first("CrmProduct", "Name", "人体工学椅") != null);
		Map<String, Object> made = server.store().first("CrmProduct", "Name", "人体工学椅");
		// The stored CatCode must equal the Code of the sub category read at the step above, so
		// the product is filed under 椅子.
		assertEquals(chairs.get("Code"), made.get("CatCode"));
		assertEquals("P-880", made.get("Code"));

		CrmTestSupport.waitForText(list, "人体工学椅");
		CrmTestSupport.clickText(list, "人体工学椅");
		ProductInfoActivity info = AppTestSupport.next(ProductInfoActivity.class);
		CrmTestSupport.waitForText(info, "椅子");
		CrmTestSupport.clickBar(info, R.id.layout_right2);
		// 编辑 reopens ProductCreateActivity for the existing product. Only the price is changed.
		CrmTestSupport.clickPopupButton("编辑");
		ProductCreateActivity edit = AppTestSupport.next(ProductCreateActivity.class);
		CrmTestSupport.type(edit, R.id.ed_productprice, "990");
		CrmTestSupport.clickBar(edit, R.id.layout_right2);
		// DefaultPrice is read through Number, so the comparison holds whether the store keeps 990
		// as an integer or a double.
		AppTestSupport.waitUntil(() -> ((Number) server.store().first("CrmProduct", "Name", "人体工学椅").get("DefaultPrice")).doubleValue() == 990);

		// Back on the detail screen, which stays open under the edit screen, 删除 is taken from the
		// same popup.
		CrmTestSupport.clickBar(info, R.id.layout_right2);
		CrmTestSupport.clickPopupButton("删除");
		AppTestSupport.waitUntil(() -> server.store().first("CrmProduct", "Name", "人体工学椅") == null);
	}

	@Test
	public void searchProducts() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		ProductListActivity list = CrmTestSupport.openModule(main, "产品", ProductListActivity.class);
		// Waiting for 文件柜 first ensures the full list has loaded, so its absence after the search
		// is the filter's doing.
		CrmTestSupport.waitForText(list, "文件柜");
		list.findViewById(R.id.layout_search).performClick();
		ProductSearchActivity search = AppTestSupport.next(ProductSearchActivity.class);
		CrmTestSupport.type(search, R.id.edit_search, "办公");
		// The search button is checked only after text is typed.
		assertTrue(search.findViewById(R.id.tv_search_right).isShown());
		search.findViewById(R.id.tv_search_right).performClick();
		// "办公" matches 办公桌 and not 文件柜.
		CrmTestSupport.waitForText(search, "办公桌");
		assertFalse(CrmTestSupport.texts(search).contains("文件柜"));
	}

	@Test
	public void aProductNeedsANameAndAType() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		ProductListActivity list = CrmTestSupport.openModule(main, "产品", ProductListActivity.class);
		CrmTestSupport.clickBar(list, R.id.layout_right1);
		ProductCreateActivity create = AppTestSupport.next(ProductCreateActivity.class);
		// Only a price is typed. The first save must be refused for the name, and the second, with
		// a name, for the category. Neither attempt may store a product.
		CrmTestSupport.type(create, R.id.ed_productprice, "10");
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		assertEquals("请输入产品名称", ShadowToast.getTextOfLatestToast());
		CrmTestSupport.type(create, R.id.ed_productname, "无分类产品");
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		assertEquals("请选择产品分类", ShadowToast.getTextOfLatestToast());
		assertNull(server.store().first("CrmProduct", "Name", "无分类产品"));
	}
}
