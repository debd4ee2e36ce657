/*
 * Drives the colleague-circle screens end to end under Robolectric against one stub server shared
 * by every test. Each test seeds the server's Circle, CircleMessage and related collections, then
 * clicks through the real activities: album, post composer, post detail, picture viewers, message
 * list and cover chooser. Tests move between screens by taking the next started activity from
 * AppTestSupport. They poll with waitUntil because loading is asynchronous, and they check results
 * in the server's store or in the visible list rows. User 1 is the signed-in author whose album
 * opens, and user 2 is the other poster.
 */
package com.eltatro.oa.ui.colleaguecircle;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.colleaguecircle.utils.CCShowPicListActivity;
import com.eltatro.oa.ui.colleaguecircle.utils.CCShowPicListForWebPicsActivity;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The colleague circle from the Me tab's album: post a photo with words, open a post, like and
 * comment it, the message list, change the album's cover picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ColleagueCircleTest {

	/**
	 * Started once for the whole class, so its store outlives each test and must be emptied by
	 * reset.
	 */
	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = AppTestSupport.startServer(TaskTestSupport.MEMBERS);
	}

	/**
	 * On a failing test, prints every request the server recorded and the latest toast, which
	 * shows how far the screens got before the assertion broke.
	 */
	@org.junit.Rule
	public org.junit.rules.TestWatcher dump = new org.junit.rules.TestWatcher() {
		protected void failed(Throwable e, org.junit.runner.Description d) {
			System.out.println("REQUESTS " + d.getMethodName() + ": " + server.requests());
			System.out.println("TOAST: " + com.eltatro.oa.ui.doc.DocTestSupport.toast());
		}
	};

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		TaskTestSupport.trackScreens();
		// Empties the four circle collections before each test so posts, comments, messages and
		// cover settings from an earlier test cannot show up in the next one's lists or counts.
		for (String c : new String[] { "Circle", "CircleComment", "CircleMessage", "CircleUser" }) {
			server.store().all(c).clear();
		}
	}

	@After
	public void close() {
		// Closes the screens tracked since trackScreens in reset, so activities do not pile up
		// across tests.
		TaskTestSupport.closeScreens();
	}

	/**
	 * Signs in, switches to the Me tab and taps its album entry, returning the album activity that
	 * this started.
	 */
	private ColleagueCircleUserDetailActivity openAlbum() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		main.findViewById(R.id.rb_main_me).performClick();
		main.findViewById(R.id.me_layout_xiangce).performClick();
		return AppTestSupport.next(ColleagueCircleUserDetailActivity.class);
	}

	/**
	 * Stores a published text post by the given user with no files, viewers, reminders or likes,
	 * and returns the stored record so a test can add pictures or check its likes.
	 */
	private static Map<String, Object> post(long author, String text) {
		return server.store().add("Circle", "Id", "EntId", "10001", "UserId", String.valueOf(author), "Type", 1L, "Content", text,
				"Files", new ArrayList<Object>(), "ViewType", "1", "ViewUserIds", new ArrayList<Object>(), "RemindUserIds",
				new ArrayList<Object>(), "PublishTime", "2025-03-01 10:00:00", "LikeUserIds", new ArrayList<Object>());
	}

	@Test
	public void postAPhotoLikeAndComment() throws Exception {
		ColleagueCircleUserDetailActivity album = openAlbum();
		ListView list = (ListView) album.findViewById(R.id.listView_colleauecircle_userdetail);
		// the album's first page has come (its footer says all is loaded; the "today" row is there before)
		AppTestSupport.waitUntil(() -> (Integer) TaskTestSupport.field(list, "mFooterState") == 3);

		// the first row ("today") takes a photo; the camera writes the picture and comes back
		TaskTestSupport.clickable(TaskTestSupport.row(list, 0)).performClick();
		// Tapping the "today" row shows a choice dialog. Item 0 starts the camera for a result,
		// which the next line captures.
		AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(album).getNextStartedActivityForResult();
		// The activity's photo path is read after the camera intent is sent. An 8×6 JPEG is
		// written there so that the file exists when the result comes back.
		String photo = TaskTestSupport.field(album, "picPath");
		File f = new File(photo);
		f.getParentFile().mkdirs();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
		// Passes no data intent, so the picture reaches the activity only as the file written at
		// picPath.
		shadowOf(album).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ColleagueCircleCreateActivity create = AppTestSupport.next(ColleagueCircleCreateActivity.class);
		((EditText) create.findViewById(R.id.edit_content)).setText("团建合影");
		TaskTestSupport.clickable(create.findViewById(R.id.layout_right2)).performClick();
		AppTestSupport.waitUntil(() -> server.store().first("Circle", "Content", "团建合影") != null);
		Map<String, Object> mine = server.store().first("Circle", "Content", "团建合影");
		// The post reached the server with exactly one attached file, the camera photo.
		assertEquals(1, ((List<?>) mine.get("Files")).size());
		// the album shows it; its picture opens in the picture viewer
		AppTestSupport.waitUntil(() -> posted(list, "团建合影") != null);
		posted(list, "团建合影").findViewById(R.id.imageView_show1).performClick();
		assertNotNull(AppTestSupport.next(com.eltatro.oa.ui.colleaguecircle.utils.CCShowPicListActivity.class));

		// 李四 posts too; his post is opened, liked and commented
		Map<String, Object> his = post(2, "周末去爬山");
		album.finish();
		// The detail is opened directly by id rather than from a list row.
		ColleagueCircleInfoActivity info = openInfo(his);
		info.findViewById(R.id.imageView_info_add).performClick();
		((View) TaskTestSupport.field(info, "layout_popleft")).performClick();
		// User 1 is the signed-in user, so the like shows up as "1" in the post's LikeUserIds.
		AppTestSupport.waitUntil(() -> ((List<?>) his.get("LikeUserIds")).contains("1"));
		info.findViewById(R.id.imageView_info_add).performClick();
		((View) TaskTestSupport.field(info, "layout_popright")).performClick();
		((EditText) info.findViewById(R.id.chat_msg_et)).setText("一起去");
		info.findViewById(R.id.chat_send_btn).performClick();
		AppTestSupport.waitUntil(() -> server.store().first("CircleComment", "Content", "一起去") != null);
		// 李四 is told of the like and the comment
		AppTestSupport.waitUntil(() -> server.store().find("CircleMessage", "ToUserId", "2").size() == 2);
	}

	@Test
	public void thePictureViewersMenuOpens() throws Exception {
		// Gives the post one picture file, so its album row has an image to tap into the viewer.
		Map<String, Object> mine = post(1, "新工位");
		String url = "http://files.example/circlebg1.png";
		((List<Object>) mine.get("Files")).add(new java.util.HashMap<String, Object>(Map.of("FileType", "1", "FileKey", "circlebg1.png",
				"FilePath", url, "ThumbnailFilePath", url, "AliasFileName", "蓝天.png")));
		ColleagueCircleUserDetailActivity album = openAlbum();
		ListView list = (ListView) album.findViewById(R.id.listView_colleauecircle_userdetail);
		AppTestSupport.waitUntil(() -> posted(list, "新工位") != null);
		posted(list, "新工位").findViewById(R.id.imageView_show1).performClick();
		CCShowPicListActivity viewer = AppTestSupport.next(CCShowPicListActivity.class);

		// the title bar's right button opens the menu: forward to a friend, save the picture
		TaskTestSupport.clickable(viewer.findViewById(R.id.layout_right2)).performClick();
		// The popup is read from the viewer's field, because the title-bar click leaves no other
		// handle to it.
		android.widget.PopupWindow menu = TaskTestSupport.field(viewer, "topPop");
		assertTrue(menu.isShowing());
		View items = menu.getContentView();
		assertTrue(hasText(items, "转发给朋友") && hasText(items, "保存图片"));
	}

	@Test
	public void theAlbumReloadsPastItsFirstPageWithoutDoubles() throws Exception {
		// Twelve posts are more than one page holds.
		for (int i = 1; i <= 12; i++) {
			post(1, "动态" + i);
		}
		ColleagueCircleUserDetailActivity album = openAlbum();
		ListView list = (ListView) album.findViewById(R.id.listView_colleauecircle_userdetail);
		// Eleven rows are the "today" row plus ten posts. Loading more brings the total to 13, the
		// "today" row plus all 12.
		AppTestSupport.waitUntil(() -> count(list) == 11);
		TaskTestSupport.loadMore(list);
		AppTestSupport.waitUntil(() -> count(list) == 13);
		// a post published elsewhere reloads the album: the "today" row and 13 posts, none twice
		post(1, "新动态");
		// The broadcast reloads the album while it already holds two pages. A count of 14 (the
		// "today" row plus 13 posts) shows the rows were replaced, not appended to.
		com.eltatro.oa.util.common.BroadcastActionUtil.refreshColleagueList(album);
		AppTestSupport.waitUntil(() -> posted(list, "新动态") != null);
		assertEquals(14, count(list));
	}

	@Test
	public void aPostDeletedInThePictureViewerLeavesTheAlbum() throws Exception {
		String url = "http://files.example/circlebg1.png";
		// Two picture posts, so that deleting one still leaves a row to check.
		for (String text : new String[] { "旧工位", "新工位" }) {
			((List<Object>) post(1, text).get("Files")).add(new java.util.HashMap<String, Object>(Map.of("FileType", "1", "FileKey",
					text + ".png", "FilePath", url, "ThumbnailFilePath", url)));
		}
		ColleagueCircleUserDetailActivity album = openAlbum();
		ListView list = (ListView) album.findViewById(R.id.listView_colleauecircle_userdetail);
		AppTestSupport.waitUntil(() -> posted(list, "新工位") != null && posted(list, "旧工位") != null);
		posted(list, "新工位").findViewById(R.id.imageView_show1).performClick();
		CCShowPicListActivity viewer = AppTestSupport.next(CCShowPicListActivity.class);
		TaskTestSupport.clickable(viewer.findViewById(R.id.layout_right2)).performClick();
		((View) TaskTestSupport.field(viewer, "btn_editandcommit")).performClick();
		((com.eltatro.oa.util.ui.dialog.ChooseRemindDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).doBtn1Click();
		// The delete is complete once the viewer's own list is down to one entry.
		AppTestSupport.waitUntil(() -> ((List<?>) TaskTestSupport.field(viewer, "list")).size() == 1);
		// back in the album, the deleted post is gone
		viewer.findViewById(R.id.btn_back).performClick();
		// Going back from the viewer sets RESULT_OK. The next line hands that result to the album,
		// which then drops the deleted post's row.
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
		TaskTestSupport.returnResult(album, viewer);
		AppTestSupport.waitUntil(() -> posted(list, "新工位") == null);
		assertNotNull(posted(list, "旧工位"));
	}

	/** The album row of a post with the text, or null. */
	private static View posted(ListView list, String text) {
		// Checks rows from the top and returns the first one containing the text. A text that
		// appears in no row gives null.
		for (int i = 0; i < count(list); i++) {
			View row = TaskTestSupport.row(list, i);
			if (hasText(row, text)) {
				return row;
			}
		}
		return null;
	}

	private ColleagueCircleInfoActivity openInfo(Map<String, Object> post) throws Exception {
		// Launches the detail screen directly with the post id as a string extra "id".
		android.content.Intent i = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ColleagueCircleInfoActivity.class);
		i.putExtra("id", String.valueOf(post.get("Id")));
		ColleagueCircleInfoActivity info = org.robolectric.Robolectric.buildActivity(ColleagueCircleInfoActivity.class, i).setup().get();
		// Returns only after the post's content is shown, so callers act on a loaded detail.
		AppTestSupport.waitUntil(() -> hasText(info.findViewById(R.id.tv_info_content), String.valueOf(post.get("Content"))));
		return info;
	}

	/** A post deleted before it is opened: its ✚ (like, comment) does nothing until a detail is there. */
	@Test
	public void aDeletedPostsAddButtonWaitsForItsDetail() throws Exception {
		Map<String, Object> his = post(2, "周末去爬山");
		// Removes the post from the store before the detail opens, so the server cannot find the
		// id.
		server.store().all("Circle").remove(his);
		AppTestSupport.signIn();
		android.content.Intent i = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ColleagueCircleInfoActivity.class);
		i.putExtra("id", String.valueOf(his.get("Id")));
		ColleagueCircleInfoActivity info = org.robolectric.Robolectric.buildActivity(ColleagueCircleInfoActivity.class, i).setup().get();
		// The expected toast confirms that the detail request failed, before the add button is
		// tried.
		AppTestSupport.waitUntil(() -> "该动态已被删除".equals(com.eltatro.oa.ui.doc.DocTestSupport.toast()));
		info.findViewById(R.id.imageView_info_add).performClick();
		// topPop stays null because the popup is never built without a loaded detail.
		assertNull(TaskTestSupport.field(info, "topPop"));
	}

	@Test
	public void messagesAndTheCoverPicture() throws Exception {
		Map<String, Object> mine = post(1, "新工位");
		// An unread like message from user 2 to user 1 about user 1's own post gives the message
		// list one row.
		server.store().add("CircleMessage", "Id", "EntId", "10001", "ToUserId", "1", "FromUserId", "2", "CircleId", mine.get("Id"),
				"Content", "赞了你的动态", "FromSourceType", "CircleLike", "FromSourceId", String.valueOf(mine.get("Id")), "SendTime",
				"2025-03-02 10:00:00", "Read", false);
		ColleagueCircleUserDetailActivity album = openAlbum();
		ListView list = (ListView) album.findViewById(R.id.listView_colleauecircle_userdetail);
		// At least the "today" row and the post must be present before the title bar is used.
		AppTestSupport.waitUntil(() -> count(list) >= 2);

		// the message list (title bar)
		TaskTestSupport.clickable(album.findViewById(R.id.layout_right2)).performClick();
		ColleagueCircleMsgListActivity msgs = AppTestSupport.next(ColleagueCircleMsgListActivity.class);
		ListView msgList = (ListView) msgs.findViewById(R.id.listView_colleauecircle_msglist);
		AppTestSupport.waitUntil(() -> count(msgList) == 1);
		// The row shows user 2's name, taken from the members the server started with.
		assertTrue(hasText(TaskTestSupport.row(msgList, 0), "李四"));

		// the cover: from the picture library
		album.findViewById(R.id.img_backgroud).performClick();
		((com.eltatro.oa.util.ui.dialog.ChooseDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).doBtn1Click();
		ColleagueCircleSetBackGroupActivity set = AppTestSupport.next(ColleagueCircleSetBackGroupActivity.class);
		set.findViewById(R.id.layout_setbackgroup_fromweb).performClick();
		ColleagueCircleShowBackGroupPicFromWebActivity library = AppTestSupport.next(ColleagueCircleShowBackGroupPicFromWebActivity.class);
		ListView collections = (ListView) library.findViewById(R.id.listView1);
		AppTestSupport.waitUntil(() -> count(collections) == 2);
		android.widget.GridView pics = (android.widget.GridView) TaskTestSupport.row(collections, 0).findViewById(R.id.gv_pics);
		// The grid's first cell is built through its adapter and clicked to open the web-picture
		// viewer.
		pics.getAdapter().getView(0, null, pics).performClick();
		CCShowPicListForWebPicsActivity viewer = AppTestSupport.next(CCShowPicListForWebPicsActivity.class);
		viewer.findViewById(R.id.btn_setbg).performClick();
		// Checks that the CircleUser record exists before reading it, because first returns null
		// until the cover has been saved.
		AppTestSupport.waitUntil(() -> server.store().first("CircleUser", "EntUserId", "1") != null
				&& "circlebg1.png".equals(server.store().first("CircleUser", "EntUserId", "1").get("BackgroundPicFileKey")));
		assertNotNull(server.store().first("CircleUser", "EntUserId", "1"));
	}
}
