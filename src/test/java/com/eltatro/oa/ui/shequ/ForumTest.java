/*
 * Tests of the forum screens reached from the Me tab, against a server seeded with
 * TaskTestSupport.MEMBERS. Before each test the three forum collections are emptied, so every test
 * seeds only the posts, comments and messages it needs. openForum signs in and opens the forum's
 * main screen, and post adds a ForumPost row in the stored shape. Screens are tracked from setup
 * and closed after each test, and a failed test prints the requests the server received.
 */
package com.eltatro.oa.ui.shequ;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

/**
 * The forum from the Me tab's 社区: write a post, open one and reply, my posts and my replies,
 * the messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

	/**
	 * One server per class, started in up and stopped in down.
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

	/**
	 * The watcher prints the server's request log only when a test fails, labelled with that
	 * test's name.
	 */
	@org.junit.Rule
	public org.junit.rules.TestWatcher dump = new org.junit.rules.TestWatcher() {
		protected void failed(Throwable e, org.junit.runner.Description d) {
			System.out.println("REQUESTS " + d.getMethodName() + ": " + server.requests());
		}
	};

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		TaskTestSupport.trackScreens();
		// Clears posts, comments and messages so counts such as exactly one row do not include
		// rows from other tests.
		for (String c : new String[] { "ForumPost", "ForumComment", "ForumMessage" }) {
			server.store().all(c).clear();
		}
	}

	@After
	public void close() {
		// Closes the screens recorded since trackScreens in reset.
		TaskTestSupport.closeScreens();
	}

	private ShequMainActivity openForum() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		main.findViewById(R.id.rb_main_me).performClick();
		main.findViewById(R.id.me_layout_forum).performClick();
		return AppTestSupport.next(ShequMainActivity.class);
	}

	/**
	 * UserId is stored as a string. Content is the title followed by a fixed suffix, which the
	 * detail test waits for. Each post starts unpinned, with no files, no readers and zero views.
	 */
	private static Map<String, Object> post(long author, String title, String time) {
		// Returns the stored map, so callers can change it afterwards, for example setting IsTop.
		return server.store().add("ForumPost", "Id", "EntId", "10001", "UserId", String.valueOf(author), "Title", title, "Content",
				title + "的内容", "Files", new ArrayList<Object>(), "PostTime", time, "IsTop", false, "ReadUserIds",
				new ArrayList<Object>(), "ViewCount", 0L);
	}

	@Test
	public void writeOpenReplyAndMyPosts() throws Exception {
		post(2, "食堂菜单", "2025-03-01 09:00:00");
		ShequMainActivity forum = openForum();
		ListView list = (ListView) forum.findViewById(R.id.shequ_main_listview);
		// Waits for the seeded post to load before writing a new one.
		AppTestSupport.waitUntil(() -> count(list) == 1);

		// write one
		forum.findViewById(R.id.fabiao_wenzhang_layout).performClick();
		ShequCreateActivity create = AppTestSupport.next(ShequCreateActivity.class);
		((EditText) create.findViewById(R.id.create_et_title)).setText("羽毛球约起");
		((EditText) create.findViewById(R.id.create_et_content)).setText("周三晚上七点");
		TaskTestSupport.clickable(create.findViewById(R.id.layout_right2)).performClick();
		AppTestSupport.waitUntil(() -> server.store().first("ForumPost", "Title", "羽毛球约起") != null);
		// The new post's author must be user "1", the signed-in account.
		assertEquals("1", server.store().first("ForumPost", "Title", "羽毛球约起").get("UserId"));
		AppTestSupport.waitUntil(() -> count(list) == 2);
		// The new post must be listed first, above the older seeded one.
		assertTrue(hasText(TaskTestSupport.row(list, 0), "羽毛球约起"));

		// open 李四's post and reply
		int at = -1;
		// Records the index of the row whose text contains the seeded title. If no row matches,
		// the index stays -1.
		for (int i = 0; i < count(list); i++) {
			if (hasText(TaskTestSupport.row(list, i), "食堂菜单")) {
				at = i;
			}
		}
		TaskTestSupport.row(list, at).findViewById(R.id.layout_shequ_main).performClick();
		ShequDetailActivity detail = AppTestSupport.next(ShequDetailActivity.class);
		// Searches the whole window for the seeded post's content, because the content may sit
		// outside the comment list's rows.
		AppTestSupport.waitUntil(() -> hasText(detail.findViewById(R.id.mess_list).getRootView(), "食堂菜单的内容"));
		((EditText) detail.findViewById(R.id.chat_msg_et)).setText("周五有红烧肉");
		// The send button must be visible once text has been typed.
		assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.chat_send_btn).getVisibility());
		detail.findViewById(R.id.chat_send_btn).performClick();
		// The reply is stored as a ForumComment, and the post's author is sent a ForumMessage.
		AppTestSupport.waitUntil(() -> server.store().first("ForumComment", "Content", "周五有红烧肉") != null);
		// 李四 gets a message
		AppTestSupport.waitUntil(() -> server.store().first("ForumMessage", "ToUserId", "2") != null);

		// my posts: one written, one replied to
		forum.findViewById(R.id.shequ_main_top_layout).performClick();
		ShequMyTieziActivity mine = AppTestSupport.next(ShequMyTieziActivity.class);
		// Reaches each tab's list through the activity's fragment field and the fragment's
		// getView, both called by reflection.
		ListView written = (ListView) ((android.view.View) TaskTestSupport.field(mine, "fabiaoFragment").getClass().getMethod("getView")
				.invoke(TaskTestSupport.field(mine, "fabiaoFragment"))).findViewById(R.id.shequ_mytiezi_listview);
		AppTestSupport.waitUntil(() -> count(written) == 1);
		assertTrue(hasText(TaskTestSupport.row(written, 0), "羽毛球约起"));
		// Switches to the replies tab before reading its fragment's list.
		mine.findViewById(R.id.tv_tab_pinglun).performClick();
		ListView replied = (ListView) ((android.view.View) TaskTestSupport.field(mine, "pinglunFragment").getClass().getMethod("getView")
				.invoke(TaskTestSupport.field(mine, "pinglunFragment"))).findViewById(R.id.shequ_mytiezi_listview);
		AppTestSupport.waitUntil(() -> count(replied) == 1);
		// The replies tab lists the post that was replied to, shown by its title.
		assertTrue(hasText(TaskTestSupport.row(replied, 0), "食堂菜单"));
	}

	/** A pinned post shows the pinned badge after its title. */
	@Test
	public void aPinnedPostShowsItsBadge() throws Exception {
		post(2, "年会通知", "2025-03-01 09:00:00").put("IsTop", true);
		ListView list = (ListView) openForum().findViewById(R.id.shequ_main_listview);
		AppTestSupport.waitUntil(() -> count(list) == 1);
		CharSequence title = ((android.widget.TextView) TaskTestSupport.row(list, 0).findViewById(R.id.luntan_title_text)).getText();
		// The title must be Spanned and carry exactly one ImageSpan.
		android.text.style.ImageSpan[] badges = ((android.text.Spanned) title).getSpans(0, title.length(), android.text.style.ImageSpan.class);
		assertEquals(1, badges.length);
		// That span's drawable must come from the pinned icon resource.
		assertEquals(R.drawable.shequ_icon_zhiding, org.robolectric.Shadows.shadowOf(badges[0].getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aReplysVoiceAndPicturesAllShow() throws Exception {
		Map<String, Object> p = post(2, "团建照片", "2025-03-01 09:00:00");
		// One type "2" file, a voice clip with a length of 3, followed by two type "1" pictures.
		ArrayList<Object> files = new ArrayList<Object>();
		files.add(file("2", "v1.amr"));
		files.add(file("1", "a.jpg"));
		files.add(file("1", "b.jpg"));
		// Seeds the reply directly on the post by its stored Id, as the first comment.
		server.store().add("ForumComment", "Id", "PostId", p.get("Id"), "UserId", "2", "Content", "两张照片", "Files", files,
				"CommentTime", "2025-03-01 10:00:00", "CommentOrder", 1L);
		ShequMainActivity forum = openForum();
		ListView list = (ListView) forum.findViewById(R.id.shequ_main_listview);
		AppTestSupport.waitUntil(() -> count(list) == 1);
		TaskTestSupport.row(list, 0).findViewById(R.id.layout_shequ_main).performClick();
		ShequDetailActivity detail = AppTestSupport.next(ShequDetailActivity.class);
		ListView comments = (ListView) detail.findViewById(R.id.mess_list);
		AppTestSupport.waitUntil(() -> count(comments) == 1);
		android.view.ViewGroup media = (android.view.ViewGroup) TaskTestSupport.row(comments, 0)
				.findViewById(R.id.create_lly_media_content);
		// the voice button, then one row holding both pictures
		assertEquals(2, media.getChildCount());
		// The second child is the single row that holds both pictures.
		assertEquals(2, ((android.view.ViewGroup) media.getChildAt(1)).getChildCount());
	}

	private static Map<String, Object> file(String type, String name) {
		// A LinkedHashMap keeps the keys in the order put. Path and thumbnail point to the
		// loopback address, and the file name is reused as the key and alias.
		Map<String, Object> f = new java.util.LinkedHashMap<String, Object>();
		f.put("FileType", type);
		f.put("FileKey", name);
		f.put("FilePath", "http://127.0.0.1/" + name);
		f.put("ThumbnailFilePath", "http://127.0.0.1/" + name);
		f.put("AliasFileName", name);
		f.put("VVLength", "3");
		return f;
	}

	@Test
	public void repliesToMyPostShowAsMessages() throws Exception {
		Map<String, Object> mine = post(1, "周报模板", "2025-03-01 09:00:00");
		// An unread message to the signed-in user about that user's own post.
		server.store().add("ForumMessage", "Id", "EntId", "10001", "ToUserId", "1", "FromUserId", "2", "PostId", mine.get("Id"),
				"Content", "回复了你的帖子：收到", "SendTime", "2025-03-01 10:00:00", "Read", false);
		ShequMainActivity forum = openForum();
		// The message icon must appear because the messages include an unread one.
		AppTestSupport.waitUntil(() -> forum.findViewById(R.id.luntan_message_img).getVisibility() == android.view.View.VISIBLE);
		forum.findViewById(R.id.message_layout).performClick();
		ShequMessageActivity messages = AppTestSupport.next(ShequMessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.shequ_main_listview);
		AppTestSupport.waitUntil(() -> count(list) == 1);
		assertTrue(hasText(TaskTestSupport.row(list, 0), "回复了你的帖子：收到"));
		// Opening the message list must mark the message as read on the server.
		assertEquals(Boolean.TRUE, server.store().first("ForumMessage", "ToUserId", "1").get("Read"));
	}

	@Test
	public void aPostNeedsATitle() throws Exception {
		ShequMainActivity forum = openForum();
		forum.findViewById(R.id.fabiao_wenzhang_layout).performClick();
		ShequCreateActivity create = AppTestSupport.next(ShequCreateActivity.class);
		((EditText) create.findViewById(R.id.create_et_content)).setText("没有标题");
		TaskTestSupport.clickable(create.findViewById(R.id.layout_right2)).performClick();
		// Submitting without a title must only raise the toast asking for one, and no post may be
		// stored.
		assertEquals("请先编辑帖子标题", ShadowToast.getTextOfLatestToast());
		assertFalse(server.store().all("ForumPost").iterator().hasNext());
	}
}
