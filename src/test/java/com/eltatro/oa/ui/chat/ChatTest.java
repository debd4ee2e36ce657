/*
 * Tests one-to-one chat under Robolectric against a StubServer, with sign-in as user 1 and the
 * colleague as user 2. chatWithLisi opens the talk from the colleague's profile, and message seeds
 * stored messages for history or replies. noHistory and sent serve as sync points, the first for
 * the initial load and the second for the last send, and test bodies wait on them before reading
 * the store. Input-bar menu items are found by their label through find. Touch-driven features
 * (voice hold, pull to load) are driven with MotionEvents dispatched through the window or the
 * list. A reply arrives by handing a push payload to JPushInterface.deliverMessage.
 */
package com.eltatro.oa.ui.chat;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.contact.main.ContactInfoActivity;
import com.eltatro.oa.ui.doc.DocTestSupport;
import com.eltatro.oa.ui.main.msgcenter.ConversationsTabTest;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.pushdao.buss.msghandler.EventHandler;
import com.eltatro.oa.util.ui.ChatImageShow;
import com.eltatro.oa.util.ui.file.ChoiceSDFileActivity;
import com.eltatro.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * One-to-one chat from a colleague's profile (Contacts tab): send text and a file, a reply
 * arrives by push, older messages page in, the chat's info screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * Started once for the class; every test reads and seeds its store directly.
	 */
	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = AppTestSupport.startServer(TaskTestSupport.MEMBERS);
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		TaskTestSupport.trackScreens();
		// an earlier test's chat screen, never paused here, would take the push and read the reply
		EventHandler.msgList.clear();
		// Emptied so that first(...) queries and the expected row counts see only this test's
		// messages and sessions.
		for (String c : new String[] { "PerMsg", "GroupMsg", "ChatGroup", "ChatSession" }) {
			server.store().all(c).clear();
		}
	}

	@After
	public void close() {
		TaskTestSupport.closeScreens();
	}

	/** Signs in and opens the chat with 李四 from his profile in the Contacts tab. */
	private ChatActvity chatWithLisi() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		main.findViewById(R.id.rb_main_contact).performClick();
		ListView contacts = (ListView) main.findViewById(R.id.contacts_list_view);
		// Waits for exactly three data rows: for example, an adapter count of 4 with one header
		// and no footer gives 3.
		AppTestSupport.waitUntil(() -> contacts.getAdapter() != null
				&& contacts.getAdapter().getCount() - contacts.getHeaderViewsCount() - contacts.getFooterViewsCount() == 3);
		// The position equal to the header count is the first data row, and the next line confirms
		// it opens the expected colleague's profile.
		contacts.performItemClick(null, contacts.getHeaderViewsCount(), 0);
		ContactInfoActivity info = AppTestSupport.next(ContactInfoActivity.class);
		AppTestSupport.waitUntil(() -> "李四".equals(((TextView) info.findViewById(R.id.contact_info_tv_name)).getText().toString()));
		info.findViewById(R.id.btn_send_msg).performClick();
		return AppTestSupport.next(ChatActvity.class);
	}

	/**
	 * Stores a message the way the server keeps it: ids as strings, a MsgId of "m" followed by the
	 * next PerMsg id, and Read false. Returns the stored map.
	 */
	static Map<String, Object> message(long from, long to, String text, String time) {
		return server.store().add("PerMsg", "Id", "MsgId", "m" + server.store().nextId("PerMsg", "Id"), "EntId", "10001", "FromUserId",
				String.valueOf(from), "ToUserId", String.valueOf(to), "Content", text, "CreatedTime", time, "Read", false);
	}

	private static void send(ChatActvity chat, String text) {
		((EditText) chat.findViewById(R.id.chat_msg_et)).setText(text);
		chat.findViewById(R.id.chat_send_btn).performClick();
	}

	@Test
	public void sendTextAndAFileAndGetAReply() throws Exception {
		ChatActvity chat = chatWithLisi();
		ListView list = (ListView) chat.findViewById(R.id.mess_list);
		// The title check needs the colleague's details loaded into the private userDetailModel
		// first.
		AppTestSupport.waitUntil(() -> TaskTestSupport.field(chat, "userDetailModel") != null
				&& "李四".equals(((TextView) chat.findViewById(R.id.title_name)).getText().toString()));
		noHistory(chat);

		// blank text offers no send button, only the input bar's menu
		((EditText) chat.findViewById(R.id.chat_msg_et)).setText("   ");
		assertEquals(View.GONE, chat.findViewById(R.id.chat_send_btn).getVisibility());
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_more_btn).getVisibility());

		send(chat, "下午开会吗？");
		// The sent text is added as the last row at once, before the server answers; sent then
		// waits for that answer.
		assertTrue(hasText(TaskTestSupport.row(list, count(list) - 1), "下午开会吗？"));
		AppTestSupport.waitUntil(() -> sent(list));
		Map<String, Object> sent = server.store().first("PerMsg", "Content", "下午开会吗？");
		assertEquals("1", sent.get("FromUserId"));
		assertEquals("2", sent.get("ToUserId"));
		// the session shows in 李四's conversations with one unread message
		AppTestSupport.waitUntil(() -> server.store().first("ChatSession", "EntUserId", "2", "SourceType", "ImPerMsg", "UnReadCount", "1") != null);

		// a file from the storage through the input bar's "文件" item
		File f = new File(Environment.getExternalStorageDirectory(), "议程.txt");
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write("1. 周报".getBytes("UTF-8"));
		out.close();
		chat.findViewById(R.id.chat_more_btn).performClick();
		android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) chat.findViewById(R.id.menu_viewpage);
		// The menu's pages are read reflectively from the pager adapter's viewList, and find looks
		// for the labelled item on the first page.
		java.util.List<View> menuPages = TaskTestSupport.field(pages.getAdapter(), "viewList");
		View menuFile = TaskTestSupport.clickable(find(menuPages.get(0), "文件"));
		assertNotNull(menuFile);
		menuFile.performClick();
		ChoiceSDFileActivity chooser = AppTestSupport.next(ChoiceSDFileActivity.class);
		ListView files = (ListView) chooser.findViewById(R.id.sd_file_listview);
		AppTestSupport.waitUntil(() -> DocTestSupport.rowOf(files, "议程.txt") >= 0);
		int at = DocTestSupport.rowOf(files, "议程.txt");
		// Clicks the chooser row with its own view, using its index as both the position and the
		// id.
		files.performItemClick(TaskTestSupport.row(files, at), at, at);
		TaskTestSupport.returnResult(chat, chooser);
		// Two rows now: the earlier text and the file message.
		AppTestSupport.waitUntil(() -> count(list) == 2 && sent(list));
		Map<?, ?> file = (Map<?, ?>) server.store().first("PerMsg", "Content", "[文件]").get("ImFile");
		// The server has to hold the file's bytes under the FileKey recorded on the message, equal
		// to what was written above.
		assertEquals("1. 周报", new String(server.store().getFile((String) file.get("FileKey")), "UTF-8"));

		// 李四 answers; the push makes the open chat fetch it
		message(2, 1, "三点开", "2099-01-01 15:00:00");
		Application app = RuntimeEnvironment.getApplication();
		// The payload's SourceId lists the sender first, unlike the session seeded from user 1's
		// side; deliverMessage returns whether the payload was taken, and the test asserts it was.
		assertTrue(JPushInterface.deliverMessage(app, "", "{\"ToEntId\":\"10001\",\"ToEntUserId\":\"1\",\"SourceType\":\"ImPerMsg\","
				+ "\"SourceId\":\"2@10001|1@10001\",\"Tag\":0,\"Title\":\"李四\",\"Msg\":\"三点开\",\"SendTime\":\"2099-01-01 15:00:00\",\"Silent\":true}", "{}"));
		AppTestSupport.waitUntil(() -> hasText(TaskTestSupport.row(list, count(list) - 1), "三点开"));
		// Fetching the reply in the open chat must mark it Read on the server.
		assertEquals(Boolean.TRUE, server.store().first("PerMsg", "Content", "三点开").get("Read"));
	}

	@Test
	public void aFaceAndAPhotoAreSent() throws Exception {
		ChatActvity chat = chatWithLisi();
		noHistory(chat);
		chat.findViewById(R.id.chat_biaoqing_btn).performClick();
		android.support.v4.view.ViewPager faces = (android.support.v4.view.ViewPager) chat.findViewById(R.id.face_pager);
		// Creates the first face page's grid directly from the pager adapter; clicking item 0 must
		// put that item's text into the input.
		android.widget.GridView page = (android.widget.GridView) faces.getAdapter().instantiateItem(faces, 0);
		page.performItemClick(null, 0, 0);
		String face = ((EditText) chat.findViewById(R.id.chat_msg_et)).getText().toString();
		assertEquals(page.getAdapter().getItem(0), face);
		chat.findViewById(R.id.chat_send_btn).performClick();
		ListView list = (ListView) chat.findViewById(R.id.mess_list);
		AppTestSupport.waitUntil(() -> count(list) == 1 && sent(list));
		assertNotNull(server.store().first("PerMsg", "Content", face));

		// the input bar's "拍照": the camera writes the picture and comes back
		chat.findViewById(R.id.chat_more_btn).performClick();
		android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) chat.findViewById(R.id.menu_viewpage);
		java.util.List<View> menuPages = TaskTestSupport.field(pages.getAdapter(), "viewList");
		TaskTestSupport.clickable(find(menuPages.get(0), "拍照")).performClick();
		// Robolectric records the camera request instead of starting a camera; its intent is
		// replayed in receiveResult below.
		org.robolectric.shadows.ShadowActivity.IntentForResult camera = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivityForResult();
		// The photo path is read from sendBarManager's PHOTO field, and an 8 by 8 JPEG is written
		// there with ImageIO, as a camera would.
		String photo = TaskTestSupport.field(TaskTestSupport.field(chat, "sendBarManager"), "PHOTO");
		File f = new File(photo);
		f.getParentFile().mkdirs();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
		// The result carries null data, so the app has to find the picture at its own path.
		org.robolectric.Shadows.shadowOf(chat).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);
		AppTestSupport.waitUntil(() -> count(list) == 2 && sent(list));
		Map<?, ?> file = (Map<?, ?>) server.store().first("PerMsg", "Content", "[图片]").get("ImFile");
		// A picture is stored with FileType "1".
		assertEquals("1", file.get("FileType"));
		assertNotNull(server.store().getFile((String) file.get("FileKey")));

		// 李四 opens it from his conversations: the viewer loads it from its address
		TaskTestSupport.closeScreens();
		TaskTestSupport.trackScreens();
		AppTestSupport.resetSettings();
		MainActivity his = AppTestSupport.signIn("13800000002", AppTestSupport.PASSWORD);
		his.findViewById(R.id.rb_main_session).performClick();
		ListView sessions = (ListView) his.findViewById(R.id.msg_listview);
		AppTestSupport.waitUntil(() -> ConversationsTabTest.row(sessions, "张三") != null);
		ConversationsTabTest.row(sessions, "张三").performClick();
		ListView hisList = (ListView) AppTestSupport.next(ChatActvity.class).findViewById(R.id.mess_list);
		AppTestSupport.waitUntil(() -> count(hisList) == 2);
		// Row 1 is the photo, the second of the two messages.
		TaskTestSupport.row(hisList, 1).findViewById(R.id.chat_msg_img_chat).performClick();
		ChatImageShow show = AppTestSupport.next(ChatImageShow.class);
		AppTestSupport.waitUntil(() -> ((android.widget.ImageView) show.findViewById(R.id.chat_img_show)).getDrawable() != null);
	}

	/** A voice held on 按住 说话 is sent, leaves no recording box, and plays on a tap. */
	@Test
	public void aVoiceIsSentAndPlays() throws Exception {
		ChatActvity chat = chatWithLisi();
		noHistory(chat);
		chat.findViewById(R.id.chat_voice_btn).performClick();
		View record = chat.findViewById(R.id.chat_tv_record);
		// Pressing the record area starts a recording; the file it would write is then created by
		// hand under the name held in sendBarManager's voiceName.
		hold(chat, record, MotionEvent.ACTION_DOWN);
		// the device's recorder writes the AMR file while the finger is down
		String name = TaskTestSupport.field(TaskTestSupport.field(chat, "sendBarManager"), "voiceName");
		FileOutputStream out = new FileOutputStream(HttpConstants.chat_Voice_PATH + name);
		out.write("#!AMR\n".getBytes("US-ASCII"));
		out.write(new byte[13 * 50]);
		out.close();
		// Real time passes between the press and the release, just over a second, before the
		// finger is lifted.
		Thread.sleep(1100);
		hold(chat, record, MotionEvent.ACTION_UP);
		ListView list = (ListView) chat.findViewById(R.id.mess_list);
		AppTestSupport.waitUntil(() -> count(list) == 1 && sent(list));
		assertEquals("2", ((Map<?, ?>) server.store().first("PerMsg", "Content", "[语音]").get("ImFile")).get("FileType"));
		// After release the recording box's background is cleared.
		assertEquals(null, chat.findViewById(R.id.linear_chat_voice).getBackground());

		TaskTestSupport.row(list, 0).findViewById(R.id.chat_msg_voice).performClick();
		// After a tap on the voice row and 100 ms of advanced time, its right compound drawable
		// must be an AnimationDrawable.
		AppTestSupport.advance(100);
		assertTrue(((TextView) TaskTestSupport.row(list, 0).findViewById(R.id.chat_msg_voice)).getCompoundDrawables()[2]
				instanceof android.graphics.drawable.AnimationDrawable);
	}

	/** A touch on the view, through the window as the screen gets it. */
	private static void hold(ChatActvity chat, View v, int action) {
		// A single event 10 pixels inside the view's top-left corner, in window coordinates,
		// dispatched through the decor view; each call uses a fresh down time.
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		chat.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + 10, at[1] + 10, 0));
	}

	@Test
	public void olderMessagesPageInAndTheInfoScreenShowsTheColleague() throws Exception {
		// Fifteen messages alternate direction: even i goes from user 2 to user 1, odd i the other
		// way, one minute apart. For example, i = 0 is at 09:00 and i = 14 is at 09:14, both from
		// user 2.
		for (int i = 0; i < 15; i++) {
			message(i % 2 == 0 ? 2 : 1, i % 2 == 0 ? 1 : 2, "消息" + i, String.format("2025-01-01 09:%02d:00", i));
		}
		ChatActvity chat = chatWithLisi();
		ListView list = (ListView) chat.findViewById(R.id.mess_list);
		// The first page holds the ten newest, i = 5 to 14, with the oldest at the top.
		AppTestSupport.waitUntil(() -> count(list) == 10);
		assertTrue(hasText(TaskTestSupport.row(list, 9), "消息14"));
		assertTrue(hasText(TaskTestSupport.row(list, 0), "消息5"));

		// scrolled to the top, a pull down loads the five older ones above
		list.setSelection(0);
		AppTestSupport.advance(100);
		long t = SystemClock.uptimeMillis();
		// A downward drag from y = 10 to y = 400 in 10 ms steps, released at 50 ms, sent straight
		// to the list while its first row is selected.
		float[] ys = { 10, 20, 200, 400 };
		for (int i = 0; i < ys.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 400, 0));
		// The five older messages are added above, so row 0 becomes the earliest one.
		AppTestSupport.waitUntil(() -> count(list) == 15);
		assertTrue(hasText(TaskTestSupport.row(list, 0), "消息0"));

		chat.findViewById(R.id.btn_right).performClick();
		ChatInfoActivity info = AppTestSupport.next(ChatInfoActivity.class);
		AppTestSupport.waitUntil(() -> "李四".equals(((TextView) info.findViewById(R.id.tv_name)).getText().toString()));
	}

	/** The app has the stand-in's answer to the first history page: there is none. */
	private static void noHistory(ChatActvity chat) throws Exception {
		// Searches the whole content view for the empty-chat hint.
		AppTestSupport.waitUntil(() -> hasText(chat.findViewById(android.R.id.content), "赶快开始聊天吧"));
	}

	/** The app has the stand-in's answer to the last message sent: it shows neither sending nor failed. */
	private static boolean sent(ListView list) {
		// Only the last row is checked, so callers first wait for the expected row count.
		View last = TaskTestSupport.row(list, count(list) - 1);
		return last.findViewById(R.id.progressBar1).getVisibility() == View.GONE
				&& last.findViewById(R.id.chat_msg_img_senderror).getVisibility() == View.GONE;
	}

	/**
	 * Depth-first search that returns the parent of the first TextView whose text equals the
	 * label, or null when there is none. An AdapterView's items are first built fresh through its
	 * adapter's getView, so items not currently laid out are searched too.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (View) v.getParent();
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			if (v instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> a = (android.widget.AdapterView<?>) v;
				for (int i = 0; a.getAdapter() != null && i < a.getAdapter().getCount(); i++) {
					View c = find(a.getAdapter().getView(i, null, g), text);
					if (c != null) {
						return c;
					}
				}
			}
			for (int i = 0; i < g.getChildCount(); i++) {
				View c = find(g.getChildAt(i), text);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}
}
