/*
 * Tests sharing records, inside the app and out, against a StubServer seeded once per class with a
 * colleague, a chat session, a file and share image, and a CRM client and contact. Inside sharing
 * builds ShareInsideActivity from an intent carrying a JSON file list, picks a chat or a quote
 * button, and checks the next started intent's extras or the messages stored on the server.
 * Outside sharing drives FileModelShareActivity and watches ShareSDK's recorded requests and the
 * toasts. Two further tests cover the lottery prize screens. click and find locate views by their
 * exact visible text, so the buttons are reached without knowing their ids.
 */
package com.eltatro.oa.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.chat.ChatActvity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.oa.ui.crmnew.contact.ContactInfoActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactListActivity;
import com.eltatro.oa.ui.noticeinfo.NoticeCreateActivity;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.oa.ui.taskmodel.TaskChooseModelListActivity;
import com.eltatro.stub.server.StubServer;

import cn.sharesdk.framework.ShareSDK;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Share a record inside the app (to a chat, or quoted in a task or a notice, also when another
 * app shares a file into this one) and outside (WeChat through the ShareSDK stand-in, not installed).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Shared by all tests and queried directly for the rows the app creates or changes.
	 */
	private static StubServer server;
	/**
	 * One file model in the JSON form the share screens take as extras. Several tests assert that
	 * this exact string reaches the next started intent.
	 */
	private static final String FILES = "[{\"filetype\":\"4\",\"filekey\":\"k1\",\"filepath\":\"http://files.example/k1\","
			+ "\"aliasfilename\":\"周报.docx\",\"fileid\":\"7\"}]";

	@BeforeClass
	public static void up() throws Exception {
		// The session's SourceId pairs user 1 with user 2, which gives the inside share a chat to
		// pick. The ShareImage row exists for Module 5 only.
		server = AppTestSupport.startServer("{\"Account\":[{\"PersonId\":2,\"MobilePh\":\"13800000002\",\"Pwd\":\"pwd222\","
				+ "\"Name\":\"李四\"}],\"EntUser\":[{\"Id\":2,\"EntId\":\"10001\",\"PersonId\":2,\"Name\":\"李四\",\"DeptId\":1}],"
				+ "\"ChatSession\":[{\"Id\":1,\"EntId\":\"10001\",\"EntUserId\":1,\"Title\":\"李四\",\"Content\":\"你好\","
				+ "\"UpdatedTime\":\"2024-03-01 10:00:00\",\"SourceType\":\"ImPerMsg\",\"SourceId\":\"1@10001|2@10001\"}],"
				+ "\"File\":[{\"FileKey\":\"k9\",\"Name\":\"成就.png\",\"Type\":\"png\",\"FileUrl\":\"http://files.example/k9\"}],"
				+ "\"ShareImage\":[{\"Module\":\"5\",\"FileKey\":\"k9\"}],"
				+ "\"CrmClient\":[" + CrmTestSupport.client(1, "示例客户", "1") + "],"
				+ "\"CrmContact\":[" + CrmTestSupport.contact(1, "王经理", "13900000001", "1") + "]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	private MainActivity main;

	@Before
	public void reset() throws Exception {
		AppTestSupport.resetSettings();
		// Each test starts signed in with the default account; main is kept for the test that
		// navigates from the home screen.
		main = AppTestSupport.signIn();
	}

	static ShareInsideActivity inside(Intent intent) {
		// setup runs create, start and resume, so the returned activity has its views in place.
		return Robolectric.buildActivity(ShareInsideActivity.class, intent).setup().get();
	}

	@Test
	public void shareAFileToAChat() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareInsideActivity.class).putExtra("fileMode_list", FILES);
		ShareInsideActivity share = inside(open);
		final ListView chats = (ListView) share.findViewById(R.id.chatgroup_listview);
		// The chat list fills from the server asynchronously, so the test waits for at least one
		// row first.
		AppTestSupport.waitUntil(() -> TaskTestSupport.count(chats) > 0);
		// Clicking position 1 picks the chat that the following assertions expect to be with user
		// 2.
		chats.performItemClick(null, 1, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Picking a chat opens a confirmation dialog whose confirm button is found by its text.
		click(confirm.getWindow().getDecorView(), "确定");
		Intent chat = shadowOf(share).getNextStartedActivity();
		// The chat screen must receive the other user's id and the file list unchanged, and the
		// share screen must finish.
		assertEquals(ChatActvity.class.getName(), chat.getComponent().getClassName());
		assertEquals("2", chat.getStringExtra("userId"));
		assertEquals(FILES, chat.getStringExtra("fileMode_list"));
		assertTrue(share.isFinishing());
	}

	/** 客户 → 联系人 → 分享 → a colleague's chat: the contact card arrives in 李四's chat. */
	@Test
	public void aContactSharedToAColleagueArrives() throws Exception {
		ContactListActivity contacts = CrmTestSupport.openModule(main, "联系人", ContactListActivity.class);
		// Switches the contact list to its right-hand tab before waiting for the seeded contact to
		// appear.
		contacts.findViewById(R.id.rb_right).performClick();
		CrmTestSupport.waitForText(contacts, "王经理");
		CrmTestSupport.clickText(contacts, "王经理");
		ContactInfoActivity info = AppTestSupport.next(ContactInfoActivity.class);
		CrmTestSupport.waitForText(info, "示例客户");
		// The share row must be visible on the contact's detail screen before it is clicked.
		assertTrue(info.findViewById(R.id.layout_share).isShown());
		info.findViewById(R.id.layout_share).performClick();
		ShareInsideActivity share = AppTestSupport.next(ShareInsideActivity.class);
		final ListView chats = (ListView) share.findViewById(R.id.chatgroup_listview);
		AppTestSupport.waitUntil(() -> TaskTestSupport.count(chats) > 0);
		chats.performItemClick(null, 1, 0);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		AppTestSupport.next(ChatActvity.class);
		// The card is sent as a personal message from user 1 to user 2, so the test polls for that
		// row.
		AppTestSupport.waitUntil(() -> server.store().first("PerMsg", "FromUserId", "1", "ToUserId", "2") != null);
		String card = (String) server.store().first("PerMsg", "FromUserId", "1", "ToUserId", "2").get("Content");
		// The card text must begin with the contact's name line and include the phone line.
		assertTrue(card, card.startsWith("名字：王经理") && card.contains("手机：13900000001"));
		Map<String, Object> hisChat = server.store().first("ChatSession", "EntUserId", "2", "SourceType", "ImPerMsg");
		// The recipient's session must show the card as its latest content and count one unread
		// message. UnReadCount is stored as the string "1".
		assertEquals(card, hisChat.get("Content"));
		assertEquals("1", hisChat.get("UnReadCount"));
	}

	@Test
	public void quoteAFileInATask() throws Exception {
		ShareInsideActivity share = inside(new Intent(RuntimeEnvironment.getApplication(), ShareInsideActivity.class)
				.putExtra("fileMode_list", FILES));
		share.findViewById(R.id.btn_quote_task).performClick();
		// The quote-in-task button must open the task template chooser with the file list passed
		// through unchanged.
		Intent task = shadowOf(share).getNextStartedActivity();
		assertEquals(TaskChooseModelListActivity.class.getName(), task.getComponent().getClassName());
		assertEquals(FILES, task.getStringExtra("fileMode_list"));
	}

	@Test
	public void anotherAppSharesAFileIntoANotice() throws Exception {
		File file = new File(android.os.Environment.getExternalStorageDirectory(), "plan.txt");
		// Creates the external-storage directory if needed and writes a small UTF-8 text file
		// there.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write("计划".getBytes("UTF-8"));
		out.close();
		// Shares the file by ACTION_SEND with a file Uri in EXTRA_STREAM, the same intent another
		// app would send.
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
				.setClass(RuntimeEnvironment.getApplication(), ShareInsideActivity.class);
		ShareInsideActivity share = inside(send);
		// For a share coming from another app, the notice quote option is hidden.
		assertEquals(View.GONE, share.findViewById(R.id.layout_quote_notice).getVisibility());
		share.findViewById(R.id.btn_creatnewchat).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		// The new-chat button must pass on a file list built from the incoming file, which
		// includes its name.
		String files = chooser.getStringExtra("fileMode_list");
		assertNotNull(files);
		assertTrue(files, files.contains("plan.txt"));
	}

	@Test
	public void shareOutsideToWeChatWhichIsNotInstalled() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), FileModelShareActivity.class)
				.putExtra("fromType", FileModelShareActivity.FROM_TYPE_STA).putExtra("Module", 5).putExtra("filemodels", FILES);
		FileModelShareActivity share = Robolectric.buildActivity(FileModelShareActivity.class, open).setup().get();
		// ShareSDK's request list is read before the click, so only requests made by this test are
		// counted.
		int before = ShareSDK.getRequests().size();
		click(share.getWindow().getDecorView(), "微信");
		AppTestSupport.waitUntil(() -> ShareSDK.getRequests().size() > before);
		List<HashMap<String, Object>> requests = ShareSDK.getRequests();
		// The newest request must target the Wechat platform.
		assertEquals("Wechat", requests.get(requests.size() - 1).get("platform"));
		// The share then fails, and the test waits for the failure toast.
		AppTestSupport.waitUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aShareWithNothingToShareIsRefused() throws Exception {
		// No ShareImage row is seeded for Module 6, so there is nothing to share for this module.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), FileModelShareActivity.class)
				.putExtra("fromType", FileModelShareActivity.FROM_TYPE_STA).putExtra("Module", 6).putExtra("filemodels", FILES);
		FileModelShareActivity share = Robolectric.buildActivity(FileModelShareActivity.class, open).setup().get();
		int before = ShareSDK.getRequests().size();
		click(share.getWindow().getDecorView(), "QQ");
		// The screen must report that the share content could not be fetched, and must add no
		// request.
		AppTestSupport.waitUntil(() -> "分享内容获取失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, ShareSDK.getRequests().size());
	}

	/** A cash prize asks for a payment account in place of the address; the account is what is kept. */
	@Test
	public void aCashPrizeSendsThePaymentAccount() throws Exception {
		// An earlier draw by user 1 holds mailing details. The test expects the new form's name
		// field to be filled from them.
		server.store().add("LuckDraw", "RecordId", "Code", "c0", "GiftId", 2, "EntUserId", 1, "MailUserName", "张三",
				"MailPhone", "13800000001", "MailAddress", "北京市海淀区");
		// The drawn record for gift 1 has no mailing details. The test polls this same map at the
		// end, so it relies on the server updating the map that add returned.
		Map<String, Object> draw = server.store().add("LuckDraw", "RecordId", "Code", "c1", "GiftId", 1, "EntUserId", 1);
		ShareLottryTrueActivity won = Robolectric.buildActivity(ShareLottryTrueActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShareLottryTrueActivity.class)
						.putExtra("recordid", ((Number) draw.get("RecordId")).intValue()).putExtra("gifname", "现金10元")).setup().get();
		final EditText name = (EditText) won.findViewById(R.id.edit_lottry_true_name);
		// Waits until the name is filled in and the field is shown.
		AppTestSupport.waitUntil(() -> "张三".equals(name.getText().toString()) && name.isShown());
		((EditText) won.findViewById(R.id.edit_lottry_true_zfb)).setText("pay@example.com");
		won.findViewById(R.id.btn_lottry_true_commit).performClick();
		// Submitting opens a confirmation dialog; after confirming, the typed payment account is
		// what the record stores as MailAddress.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		AppTestSupport.waitUntil(() -> "pay@example.com".equals(draw.get("MailAddress")));
	}

	/** A prize with no picture to download still takes its place: the loading spinner goes and the wheel fills. */
	@Test
	public void aPrizeWithoutAPictureStillFillsTheWheel() throws Exception {
		// A prize row with only a name, and so no picture to download.
		server.store().add("ShareGift", "Id", "Name", "谢谢参与");
		Robolectric.buildActivity(ShareLottryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ShareLottryActivity.class).putExtra("code", "c9")).setup();
		final Dialog loading = ShadowDialog.getLatestDialog();
		// Each poll moves the clock forward 800 ms so delayed work can run. The test passes once
		// the loading dialog has been dismissed.
		AppTestSupport.waitUntil(() -> {
			AppTestSupport.advance(800);
			return !loading.isShowing();
		});
	}

	static void click(View root, String text) {
		View v = find(root, text);
		// Fails with a message that names the text that was not found.
		assertNotNull("no " + text, v);
		v.performClick();
	}

	static View find(View v, String text) {
		// Matches any TextView, including Buttons, whose whole text equals the given string
		// exactly.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			// Searches depth-first in child order and returns the first match; the result is null
			// when nothing matches.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
