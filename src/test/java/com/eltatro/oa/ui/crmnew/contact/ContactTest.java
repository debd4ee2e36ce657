/*
 * Robolectric tests of the CRM contact screens against a stub server seeded with client 1 and one
 * contact bound to it with a mobile number. The long test walks a contact through its whole life
 * in order: search from the list, create it with two mobile rows and a chosen customer, open its
 * detail, dial and text it, unbind it, then delete it, checking each step against the stored
 * CrmContact record. The other tests cover quick search by a partial mobile number and the create
 * form's two required fields.
 */
package com.eltatro.oa.ui.crmnew.contact;

import static com.eltatro.oa.ui.crmnew.CrmTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.oa.ui.crmnew.customer.CustomerChooseActivity;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/**
 * CRM contacts: the list, a new contact of a chosen customer from the typed form (mobile rows
 * added and deleted), its detail (calling and texting its number), unbinding it from the customer
 * and deleting it, quick search and the list's search; the rules: a contact needs
 * a name and (from the list) a customer.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// The seeded contact is bound to the seeded client through ClientId "1".
		server = AppTestSupport.startServer("{\"CrmClient\":[" + CrmTestSupport.client(1, "示例客户", "1") + "],\"CrmContact\":["
				+ CrmTestSupport.contact(1, "王经理", "13900000001", "1") + "]}");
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
	public void createOpenUnbindAndDeleteAContact() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		ContactListActivity list = CrmTestSupport.openModule(main, "联系人", ContactListActivity.class);
		list.findViewById(R.id.rb_right).performClick();
		CrmTestSupport.waitForText(list, "王经理");
		// the list's search: 确认搜索 finds 王经理 by a part of the name
		CrmTestSupport.clickBar(list, R.id.layout_right1);
		ContactSearchNewActivity search = AppTestSupport.next(ContactSearchNewActivity.class);
		CrmTestSupport.type(search, R.id.edit_search_strkey, "经理");
		assertEquals("确认搜索", ((android.widget.Button) search.findViewById(R.id.btn_tosearch)).getText().toString());
		// 确认搜索 opens the result screen, which must list the seeded contact found by part of its
		// name.
		press(search, R.id.btn_tosearch);
		CrmTestSupport.waitForText(AppTestSupport.next(ContactSearchNewResultActivity.class), "王经理");

		CrmTestSupport.clickBar(list, R.id.layout_right2);
		ContactCreateActivity create = AppTestSupport.next(ContactCreateActivity.class);
		CrmTestSupport.type(create, R.id.ed_contactname, "赵六");
		CrmTestSupport.type(create, R.id.ed_jobname, "采购");
		// Mobile rows are children of layout_moblephones; the form starts with one row.
		ViewGroup mobiles = (ViewGroup) create.findViewById(R.id.layout_moblephones);
		CrmTestSupport.type(mobiles.getChildAt(0), R.id.contact_createView_content, "13900000002");
		// 添加 gives a second and a third mobile row; 删除 takes the third away again
		press(mobiles.getChildAt(0), R.id.contact_createView_add);
		press(mobiles.getChildAt(0), R.id.contact_createView_add);
		// Rows count from 0, so index 2 is the row added by the second press.
		press(mobiles.getChildAt(2), R.id.contact_createView_del);
		assertEquals(2, mobiles.getChildCount());
		CrmTestSupport.type(mobiles.getChildAt(1), R.id.contact_createView_content, "13900000004");
		create.findViewById(R.id.layout_customer).performClick();
		CustomerChooseActivity choose = AppTestSupport.next(CustomerChooseActivity.class);
		choose.findViewById(R.id.rb_right).performClick();
		CrmTestSupport.waitForText(choose, "示例客户");
		CrmTestSupport.clickText(choose, "示例客户");
		// The customer chooser was started for a result, and deliverResult passes the chosen
		// customer back to the form.
		CrmTestSupport.deliverResult(create, choose);
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		// Saving is asynchronous, so the test waits until the record exists.
		AppTestSupport.waitUntil(() -> server.store().first("CrmContact", "Name", "赵六") != null);
		Map<String, Object> made = server.store().first("CrmContact", "Name", "赵六");
		assertEquals("1", String.valueOf(made.get("ClientId")));
		assertEquals("采购", made.get("Position"));
		// Both typed numbers are stored in row order; the removed row adds nothing.
		assertEquals(Arrays.asList("13900000002", "13900000004"), made.get("MobilePhoneList"));

		CrmTestSupport.waitForText(list, "赵六");
		CrmTestSupport.clickText(list, "赵六");
		ContactInfoActivity info = AppTestSupport.next(ContactInfoActivity.class);
		CrmTestSupport.waitForText(info, "示例客户");
		// 拨打 dials and 短信 texts the first mobile number
		press(info.findViewById(R.id.c_moblephone), R.id.contact_createView_call);
		// The dial intent is only recorded by the shadow, not launched, so it can be read back
		// here.
		Intent dial = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000002", dial.getDataString());
		press(info.findViewById(R.id.c_moblephone), R.id.contact_createView_msg);
		assertEquals("smsto:13900000002", shadowOf(info).getNextStartedActivity().getDataString());
		info.findViewById(R.id.layout_release).performClick();
		// The wait reads the map fetched earlier, so it ends only if the store changes that same
		// map when the contact is unbound.
		AppTestSupport.waitUntil(() -> "".equals(String.valueOf(made.get("ClientId"))));

		info.findViewById(R.id.layout_del).performClick();
		// Deleting removes the record, so the lookup by name returns null.
		AppTestSupport.waitUntil(() -> server.store().first("CrmContact", "Name", "赵六") == null);
	}

	@Test
	public void quickSearchFindsAContactByMobile() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		ContactSearchQuickActivity search = CrmTestSupport.openModule(main, "快速搜索", ContactSearchQuickActivity.class);
		// A partial number matches the seeded mobile. The search runs on the keyboard's search
		// action, which is sent straight to the field.
		CrmTestSupport.type(search, R.id.edit_search, "1390000000");
		((android.widget.EditText) search.findViewById(R.id.edit_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		CrmTestSupport.waitForText(search, "王经理");
	}

	@Test
	public void aContactNeedsANameAndACustomer() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		ContactListActivity list = CrmTestSupport.openModule(main, "联系人", ContactListActivity.class);
		CrmTestSupport.clickBar(list, R.id.layout_right2);
		ContactCreateActivity create = AppTestSupport.next(ContactCreateActivity.class);
		// Saving with no name gives the name toast first. With a name but no customer it gives the
		// customer toast, and nothing is stored.
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		CrmTestSupport.type(create, R.id.ed_contactname, "孤立联系人");
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		assertEquals("请先选择归属客户", ShadowToast.getTextOfLatestToast());
		assertNull(server.store().first("CrmContact", "Name", "孤立联系人"));
	}
}
