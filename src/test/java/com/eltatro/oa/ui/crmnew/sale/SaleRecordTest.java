/*
 * Drives the sales-activity screens under Robolectric against a stub server seeded with one
 * customer (id 1) and one contact, then checks both what the server stored and what the screens
 * show. The server starts once for the class, so records one test saves stay in its store for the
 * tests after it, while app settings are reset before each test. openCreate walks from the feed's
 * bar menu to the create screen, and chooseCustomerAndType runs the customer and label choosers
 * and hands their picks back to that screen. Each test then taps the create screen's bar button to
 * save and polls the store until the record arrives.
 */
package com.eltatro.oa.ui.crmnew.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.oa.ui.crmnew.crmdynamic.CRMDynamicListActivity;
import com.eltatro.oa.ui.crmnew.crmdynamic.CRMDynamicListItemView;
import com.eltatro.oa.ui.crmnew.customer.CustomerChooseActivity;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Sales activities: log one for a customer with its type, the place where the phone is and a
 * reminder; it shows in the activity feed, opens, and takes a comment; the rules: an activity
 * needs its text (or a photo) and a customer.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleRecordTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// The seeded customer's id 1 is the ClientId the first test expects on the saved activity,
		// and its name is the text the chooser is searched for.
		server = AppTestSupport.startServer("{\"CrmClient\":[" + CrmTestSupport.client(1, "示例客户", "1") + "],\"CrmContact\":["
				+ CrmTestSupport.contact(1, "王经理", "13900000001", "1") + "]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
		// Clears the stubbed location fix, which is static, so a fix set by a test here does not
		// carry into test classes run later in the same process.
		LocationClient.setStubLocation(null);
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
	}

	/**
	 * Taps the feed's bar button, which raises a popup; the popup is read as the application's
	 * latest one, so nothing else may open a popup between the tap and the read.
	 */
	private SaleRecordCreateActivity openCreate(CRMDynamicListActivity feed) throws Exception {
		CrmTestSupport.clickBar(feed, R.id.layout_right2);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup's first button is the one that opens the create screen.
		menu.getContentView().findViewById(R.id.popwindow_btn_1).performClick();
		return AppTestSupport.next(SaleRecordCreateActivity.class);
	}

	/**
	 * Both pickers run as separate screens; each result is passed back to the create screen so it
	 * fills in the customer and then the activity type.
	 */
	private static void chooseCustomerAndType(SaleRecordCreateActivity create) throws Exception {
		create.findViewById(R.id.layout_linkcustomer).performClick();
		CustomerChooseActivity choose = AppTestSupport.next(CustomerChooseActivity.class);
		// The customer is sought on the chooser's rb_right tab, and the test waits for the name to
		// be listed before tapping it, because the list fills from the server.
		choose.findViewById(R.id.rb_right).performClick();
		CrmTestSupport.waitForText(choose, "示例客户");
		CrmTestSupport.clickText(choose, "示例客户");
		CrmTestSupport.deliverResult(create, choose);

		// The label picked here, 拜访, is what the first test later expects as TagName.
		create.findViewById(R.id.layout_salerecord_choose).performClick();
		SaleRecordChooseLabelActivity label = AppTestSupport.next(SaleRecordChooseLabelActivity.class);
		CrmTestSupport.waitForText(label, "拜访");
		CrmTestSupport.clickText(label, "拜访");
		CrmTestSupport.deliverResult(create, label);
	}

	@Test
	public void logAnActivityOpenItAndComment() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		CRMDynamicListActivity feed = CrmTestSupport.openModule(main, "销售动态", CRMDynamicListActivity.class);
		SaleRecordCreateActivity create = openCreate(feed);

		CrmTestSupport.type(create, R.id.ed_salerecord, "拜访王经理，谈了报价");
		chooseCustomerAndType(create);

		// The stubbed fix must be set before the location request is tapped; the address then
		// arrives asynchronously, hence the poll on tv_location's text.
		LocationClient.setStubLocation(31.2304, 121.4737, "上海市黄浦区南京东路1号");
		create.findViewById(R.id.tv_location_request).performClick();
		final TextView place = (TextView) create.findViewById(R.id.tv_location);
		AppTestSupport.waitUntil(() -> "上海市黄浦区南京东路1号".equals(place.getText().toString()));

		// The reminder row must be visible; tapping it raises a TimeDialog, and doBtn1Click hands
		// it a time as if the user had picked one, after which the chosen time's row appears.
		assertTrue(create.findViewById(R.id.layout_remind_state).isShown());
		create.findViewById(R.id.layout_remind_state).performClick();
		((TimeDialog) ShadowDialog.getLatestDialog()).doBtn1Click("2099-12-31 10:00");
		assertTrue(create.findViewById(R.id.tv_remind_time).isShown());

		// Saving is asynchronous, so the store is polled by the typed Detail text before the
		// record's fields are read.
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		AppTestSupport.waitUntil(() -> server.store().first("CrmSaleActivity", "Detail", "拜访王经理，谈了报价") != null);
		Map<String, Object> made = server.store().first("CrmSaleActivity", "Detail", "拜访王经理，谈了报价");
		// Each field traces back to one step: ClientId to the seeded customer, TagName to the
		// label, PlaceName to the stubbed address, RemindTime to the dialog's pick.
		assertEquals("1", String.valueOf(made.get("ClientId")));
		assertEquals("拜访", made.get("TagName"));
		assertEquals("上海市黄浦区南京东路1号", made.get("PlaceName"));
		assertEquals("2099-12-31 10:00", made.get("RemindTime"));

		// the feed shows it; it opens and takes a comment
		CrmTestSupport.waitForText(feed, "拜访王经理，谈了报价");
		// Tapping the feed row opens the detail screen, which shows the saved place once loaded.
		CrmTestSupport.clickText(feed, "拜访王经理，谈了报价");
		SaleRecordInfoActivity info = AppTestSupport.next(SaleRecordInfoActivity.class);
		CrmTestSupport.waitForText(info, "上海市黄浦区南京东路1号");
		// the bar shows + while the box is empty, 发送 while it holds text, again after 语音 then 键盘
		View send = info.findViewById(R.id.chat_send_btn), more = info.findViewById(R.id.chat_more_btn);
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(View.GONE, send.getVisibility());
		CrmTestSupport.type(info, R.id.chat_msg_et, "报价单已发");
		assertEquals(View.VISIBLE, send.getVisibility());
		assertEquals(View.GONE, more.getVisibility());
		// The typed text survives the switch to voice and back, which is why the send button is
		// expected again.
		info.findViewById(R.id.chat_voice_btn).performClick();
		info.findViewById(R.id.chat_keyborad_btn).performClick();
		assertEquals(View.VISIBLE, send.getVisibility());
		info.findViewById(R.id.chat_send_btn).performClick();
		AppTestSupport.waitUntil(() -> server.store().first("CrmComment", "Content", "报价单已发") != null);
		// The comment's SourceId must equal the Id the server gave the activity, tying the comment
		// to this activity.
		assertEquals(String.valueOf(made.get("Id")), String.valueOf(server.store().first("CrmComment", "Content", "报价单已发").get("SourceId")));
		CrmTestSupport.waitForText(info, "评论(1)");
	}

	/** A photo alone makes an activity, and the activity keeps it. */
	@Test
	public void aPhotoAloneMakesAnActivity() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		SaleRecordCreateActivity create = openCreate(CrmTestSupport.openModule(main, "销售动态", CRMDynamicListActivity.class));
		// The camera tap starts an activity for result whose EXTRA_OUTPUT names the file to fill;
		// the test writes an 8 by 6 JPEG there itself, making the parent folders first because
		// ImageIO.write fails when the folder is missing.
		create.findViewById(R.id.tv_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(create).getNextStartedActivityForResult();
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// The result carries no data intent, so the screen must pick the photo up from the path it
		// chose.
		shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, null);
		chooseCustomerAndType(create);
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		// No text was typed, so the record is looked up by an empty Detail, and its Files list
		// must hold the one photo.
		AppTestSupport.waitUntil(() -> server.store().first("CrmSaleActivity", "Detail", "") != null);
		assertEquals(1, ((List<?>) server.store().first("CrmSaleActivity", "Detail", "").get("Files")).size());
	}

	/** A new activity shows on the feed's 联系记录 page too, not only on 全部. */
	@Test
	public void aNewActivityShowsOnTheContactRecordPage() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		CRMDynamicListActivity feed = CrmTestSupport.openModule(main, "销售动态", CRMDynamicListActivity.class);
		ViewPager pager = (ViewPager) feed.findViewById(R.id.viewPager1);
		// Page index 1 is put in view before creating, so this page, not only the first, must show
		// the new record.
		pager.setCurrentItem(1);
		SaleRecordCreateActivity create = openCreate(feed);
		CrmTestSupport.type(create, R.id.ed_salerecord, "电话回访王经理");
		chooseCustomerAndType(create);
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		final ArrayList<View> found = new ArrayList<View>();
		// Each poll lays the feed out again and searches only pager children whose isShowTop is
		// true; found keeps matches across polls, and the wait ends at the first one.
		AppTestSupport.waitUntil(() -> {
			CrmTestSupport.layout(feed);
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (((CRMDynamicListItemView) pager.getChildAt(i)).isShowTop()) {
					pager.getChildAt(i).findViewsWithText(found, "电话回访王经理", View.FIND_VIEWS_WITH_TEXT);
				}
			}
			return !found.isEmpty();
		});
	}

	/** The month's contact records show on opening, then those of the month chosen on the list. */
	@Test
	public void monthRecordsFollowTheChosenMonth() throws Exception {
		server.store().add("CrmSaleActivity", "Id", "EntId", CrmTestSupport.ENT, "Version", 1L, "UserId", 1L, "ClientId", "1",
				"CreatedTime", "2020-03-15 10:00:00", "Detail", "三月的回访", "TagName", "拜访", "Files", new ArrayList<Object>());
		// CreatedTime is formatted from the current time, so this record falls in the month the
		// month screen opens on, whatever day the test runs.
		server.store().add("CrmSaleActivity", "Id", "EntId", CrmTestSupport.ENT, "Version", 1L, "UserId", 1L, "ClientId", "1",
				"CreatedTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), "Detail", "本月的回访",
				"TagName", "拜访", "Files", new ArrayList<Object>());
		AppTestSupport.signIn();
		MonthNewSaleRecordActivity month = Robolectric.setupActivity(MonthNewSaleRecordActivity.class);
		CrmTestSupport.waitForText(month, "本月的回访");
		// The bar button raises a TimeDialog; picking 2020-03 makes the list reload with that
		// month's records.
		CrmTestSupport.clickBar(month, R.id.layout_right2);
		((TimeDialog) ShadowDialog.getLatestDialog()).doBtn1Click("2020-03");
		CrmTestSupport.waitForText(month, "三月的回访");
	}

	@Test
	public void anActivityNeedsItsTextAndACustomer() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		CRMDynamicListActivity feed = CrmTestSupport.openModule(main, "销售动态", CRMDynamicListActivity.class);
		SaleRecordCreateActivity create = openCreate(feed);
		// Saving with nothing entered gives the text-or-photo toast; only after text is typed does
		// the customer toast appear, so the text is checked before the customer.
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		assertEquals("请填写联系记录或拍照", ShadowToast.getTextOfLatestToast());
		CrmTestSupport.type(create, R.id.ed_salerecord, "没有客户的记录");
		CrmTestSupport.clickBar(create, R.id.layout_right2);
		assertEquals("请先选择关联客户", ShadowToast.getTextOfLatestToast());
		// Nothing with this text reached the store, and the save button is still shown, so the
		// screen stayed open.
		assertNull(server.store().first("CrmSaleActivity", "Detail", "没有客户的记录"));
		assertTrue(create.findViewById(R.id.layout_right2).isShown());
	}
}
