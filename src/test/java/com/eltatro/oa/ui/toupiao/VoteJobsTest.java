/*
 * Drives the vote module end to end under Robolectric: each test signs in, opens the 投票 tile from
 * the main activity and works the list, create, detail and record screens while a StubServer
 * started once for the class answers their requests. Seed votes are written straight into the
 * server's store by addVote, and assertions read the store back, so the store is the state the app
 * and the test share. reset clears the settings and the Vote and VoteComment collections before
 * every test, so results don't depend on test order. The camera result and the member chooser's
 * answer are fed back by hand, so screens that start other activities can carry on without them.
 */
package com.eltatro.oa.ui.toupiao;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.openModule;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.oa.ui.choose.ChooseMemberNewAllUsersActivity;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.toupiao.VoteDetailModel;
import com.eltatro.oa.util.doman.toupiao.VoteOptionModel;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.dialog.LoadingSuccessDialog;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Votes, from the workbench's 投票 tile against the stand-in: create a vote (options,
 * participants), vote, see the results and who voted; the option pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteJobsTest {

	/**
	 * One server serves the whole class: up starts it and down stops it, so every test shares its
	 * store, and reset must clear whatever a test leaves behind.
	 */
	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// Seeded with TaskTestSupport.MEMBERS, the members that sign-in and the member chooser
		// see.
		server = AppTestSupport.startServer(TaskTestSupport.MEMBERS);
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		// Clearing the returned lists empties the store's collections, so a vote from an earlier
		// test can't appear in the list and upset the count and row-0 checks.
		server.store().all("Vote").clear();
		server.store().all("VoteComment").clear();
	}

	/**
	 * Clicks a title bar's right action: the text button when it has text, otherwise the image
	 * button, because the bar shows one or the other.
	 */
	static void clickBar(View bar) {
		TextView text = (TextView) bar.findViewById(R.id.btn_right_text);
		(text.getText().length() > 0 ? text : bar.findViewById(R.id.img_right_logo)).performClick();
	}

	/**
	 * Stores a vote with two options whose ids are id*10 and id*10+1; for vote id 3 that gives 30
	 * and 31. Only the first option gets optionFiles as its FileList. Lists are wrapped in
	 * ArrayList so they can grow. The returned map is the stored one, so a later read of Ballots
	 * shows ballots the app has cast.
	 */
	private static Map<String, Object> addVote(String title, boolean anonymous, Object... optionFiles) {
		long id = server.store().nextId("Vote", "Id");
		List<Object> options = new ArrayList<Object>();
		for (int i = 0; i < 2; i++) {
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("Id", id * 10 + i);
			o.put("OptionName", i == 0 ? "周五" : "周六");
			o.put("FileList", i == 0 ? new ArrayList<Object>(Arrays.asList(optionFiles)) : new ArrayList<Object>());
			options.add(o);
		}
		return server.store().add("Vote", null, "Id", id, "EntId", "10001", "CreatorId", 1, "Title", title, "VoteType", 1,
				"IsAnonymous", anonymous, "DeadLine", "2099-01-01 00:00", "CreatedTime", "2026-01-01 09:00:00", "Closed", false, "Deleted",
				false, "ParticipantIds", new ArrayList<Object>(Arrays.asList("1", "2")), "Options", options, "Ballots",
				new ArrayList<Object>());
	}

	/**
	 * Opens the vote list, waits for the first row and checks it carries title, then opens that
	 * vote's detail and waits until both options are laid out, so callers can index options 0 and
	 * 1 straight away.
	 */
	private static ToupiaoSaleInfoActivty openVote(MainActivity main, String title) throws Exception {
		ToupiaoMainActivity list = openModule(main, "投票", ToupiaoMainActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.toupiao_main_listview);
		// The list fills from the server asynchronously, so polling avoids reading an empty list.
		AppTestSupport.waitUntil(() -> count(lv) > 0);
		View row = row(lv, 0);
		assertTrue(hasText(row, title));
		row.findViewById(R.id.toupiao_main_layout).performClick();
		ToupiaoSaleInfoActivty info = AppTestSupport.next(ToupiaoSaleInfoActivty.class);
		ViewGroup options = (ViewGroup) info.findViewById(R.id.toupiao_xuanxiang_layout);
		AppTestSupport.waitUntil(() -> options.getChildCount() == 2);
		return info;
	}

	/** The option takes a photo: the camera writes the picture and comes back. */
	private static void takePhoto(ToupiaoCreateActivity create, View option) throws Exception {
		// item_select opens a picker dialog, and its first item starts the camera for a result.
		option.findViewById(R.id.item_select).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(create).getNextStartedActivityForResult();
		// No camera runs, so the test writes a small JPEG to the path the activity keeps in
		// photoUrl before returning RESULT_OK; mkdirs is needed because that folder may not exist
		// yet.
		File photo = new File(create.photoUrl);
		photo.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/** A new single-choice vote with two options (the first with a photo) and two participants. */
	@Test
	public void createVote() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		ToupiaoMainActivity list = openModule(main, "投票", ToupiaoMainActivity.class);
		// The list's right bar action opens the create screen.
		clickBar(list.findViewById(R.id.layout_right1));
		ToupiaoCreateActivity create = AppTestSupport.next(ToupiaoCreateActivity.class);
		((EditText) create.findViewById(R.id.toupiao_edittext)).setText("团建去哪里");
		// The create screen starts with two option rows, children 0 and 1.
		ViewGroup options = (ViewGroup) create.findViewById(R.id.toupiao_all_layout);
		((EditText) options.getChildAt(0).findViewById(R.id.item_edittext)).setText("爬山");
		((EditText) options.getChildAt(1).findViewById(R.id.item_edittext)).setText("露营");

		// the first option takes a photo
		takePhoto(create, options.getChildAt(0));
		// One thumbnail in the first option's grid shows that the photo was accepted.
		assertEquals(1, ((ViewGroup) options.getChildAt(0).findViewById(R.id.add_gridview_img)).getChildCount());

		// 李四, then 王五 (the later pick goes first) from the member chooser's list of all members;
		// its answer is copied as a device passes it, for the chooser empties the list it sent as it closes
		final Intent[] answer = new Intent[1];
		// Writing the intent to a Parcel and reading it back through Intent.CREATOR builds a
		// separate Intent with its own extras. setDataPosition(0) rewinds the parcel before the
		// read, and recycle hands it back afterwards.
		BroadcastReceiver copy = new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				Parcel p = Parcel.obtain();
				i.writeToParcel(p, 0);
				p.setDataPosition(0);
				answer[0] = Intent.CREATOR.createFromParcel(p);
				p.recycle();
			}
		};
		// Registered before the chooser opens so that its broadcast on
		// com.eltatro.oa.ui.choose.back is caught; it is unregistered once the chooser finishes.
		LocalBroadcastManager.getInstance(create).registerReceiver(copy, new IntentFilter("com.eltatro.oa.ui.choose.back"));
		create.findViewById(R.id.toupiao_layout_canyuzhe).performClick();
		ChooseMemberNewMainActivity chooser = AppTestSupport.next(ChooseMemberNewMainActivity.class);
		chooser.findViewById(R.id.layout_choose_alluser).performClick();
		ChooseMemberNewAllUsersActivity users = AppTestSupport.next(ChooseMemberNewAllUsersActivity.class);
		ListView all = (ListView) users.findViewById(R.id.listView1);
		// At least three members must load before the rows are searched.
		AppTestSupport.waitUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() >= 3);
		for (int i = 0; i < all.getAdapter().getCount(); i++) {
			// Rows are built from the adapter rather than taken from laid-out children, so every
			// row can be reached whatever would be on screen.
			View row = all.getAdapter().getView(i, null, all);
			if (hasText(row, "李四") || hasText(row, "王五")) {
				row.findViewById(R.id.sort_key_layout).performClick();
			}
		}
		users.findViewById(R.id.btn_choose_true).performClick();
		AppTestSupport.waitUntil(() -> chooser.isFinishing());
		LocalBroadcastManager.getInstance(create).unregisterReceiver(copy);
		// The chooser's result is handed to the create screen by hand, with the copied intent as
		// its data.
		shadowOf(create).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), answer[0]);
		// The later pick is listed first, which matches the stored ParticipantIds [3, 2] checked
		// below.
		assertEquals("王五/李四", ((TextView) create.findViewById(R.id.canyuzhe_bumen)).getText().toString());

		clickBar(create.findViewById(R.id.layout_right1));
		// the screen closes a second after its "创建成功" dialog, which shows once the answer is in
		AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LoadingSuccessDialog);
		// Moves the clock past the one-second wait so the screen can finish.
		AppTestSupport.advance(1000);
		AppTestSupport.waitUntil(() -> create.isFinishing());

		// reset emptied the collection, so index 0 is the vote just created.
		Map<String, Object> vote = server.store().all("Vote").get(0);
		assertEquals("团建去哪里", vote.get("Title"));
		assertEquals("[3, 2]", String.valueOf(vote.get("ParticipantIds")));
		List<?> made = (List<?>) vote.get("Options");
		assertEquals("爬山", ((Map<?, ?>) made.get(0)).get("OptionName"));
		assertEquals(1, ((List<?>) ((Map<?, ?>) made.get(0)).get("FileList")).size());
		assertEquals(0, ((List<?>) ((Map<?, ?>) made.get(1)).get("FileList")).size());
		ListView lv = (ListView) list.findViewById(R.id.toupiao_main_listview);
		// The list refreshes after the save and shows exactly the new vote.
		AppTestSupport.waitUntil(() -> count(lv) == 1 && hasText(row(lv, 0), "团建去哪里"));
	}

	/** Rule: an option deleted from the middle takes its pictures along; a later option keeps its own (saved to drafts). */
	@Test
	public void deletingAnOptionKeepsTheOthersPictures() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		ToupiaoMainActivity list = openModule(main, "投票", ToupiaoMainActivity.class);
		clickBar(list.findViewById(R.id.layout_right1));
		ToupiaoCreateActivity create = AppTestSupport.next(ToupiaoCreateActivity.class);
		((EditText) create.findViewById(R.id.toupiao_edittext)).setText("团建去哪里");
		ViewGroup options = (ViewGroup) create.findViewById(R.id.toupiao_all_layout);
		// Three extra options make five rows, one for each entry in names.
		for (int i = 0; i < 3; i++) {
			create.findViewById(R.id.toupiao_btn_add_field).performClick();
		}
		String[] names = { "爬山", "露营", "唱歌", "徒步", "骑行" };
		for (int i = 0; i < names.length; i++) {
			((EditText) options.getChildAt(i).findViewById(R.id.item_edittext)).setText(names[i]);
		}
		// 徒步 takes a photo
		takePhoto(create, options.getChildAt(3));

		// 删除一项: 唱歌; then back, saving to the drafts
		create.findViewById(R.id.toupiao_btn_reduce).performClick();
		// With delete mode switched on by toupiao_btn_reduce, row 2 (唱歌) is deleted once the
		// confirm dialog's first button is pressed, which moves 徒步 from index 3 to index 2.
		options.getChildAt(2).findViewById(R.id.item_delete).performClick();
		((ChooseRemindDialog) ShadowDialog.getLatestDialog()).dialog_btn_1.performClick();
		// Going back asks whether to save, and the first dialog button saves the form as a draft
		// on the server.
		create.findViewById(R.id.btn_back).performClick();
		((ChooseRemindDialog) ShadowDialog.getLatestDialog()).dialog_btn_1.performClick();
		AppTestSupport.waitUntil(() -> create.isFinishing());

		// The draft's ClassText holds the vote as JSON, parsed here with the app's own Gson into
		// VoteDetailModel.
		String saved = String.valueOf(server.store().first("Draft", "Type", 7).get("ClassText"));
		List<VoteOptionModel> made = GsonUtil.getGson().fromJson(saved, VoteDetailModel.class).getOptionList();
		// Five options minus one leaves four. 徒步, now at index 2, must still hold its one picture,
		// which shows that the pictures moved with their option; a null file list counts as zero.
		assertEquals(4, made.size());
		assertEquals("徒步", made.get(2).getOptionName());
		List<?> files = made.get(2).getFileList();
		assertEquals(1, files == null ? 0 : files.size());
	}

	/** Rule: a vote needs a title and participants. */
	@Test
	public void createNeedsTitleAndParticipants() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		ToupiaoMainActivity list = openModule(main, "投票", ToupiaoMainActivity.class);
		clickBar(list.findViewById(R.id.layout_right1));
		ToupiaoCreateActivity create = AppTestSupport.next(ToupiaoCreateActivity.class);
		// Saving the empty form stops at the title check.
		clickBar(create.findViewById(R.id.layout_right1));
		assertEquals("投票标题为必填项!", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.toupiao_edittext)).setText("午餐");
		ViewGroup options = (ViewGroup) create.findViewById(R.id.toupiao_all_layout);
		((EditText) options.getChildAt(0).findViewById(R.id.item_edittext)).setText("面");
		((EditText) options.getChildAt(1).findViewById(R.id.item_edittext)).setText("饭");
		// With a title and options filled in, the participant check fails next; the order of the
		// two toasts shows the order of the checks.
		clickBar(create.findViewById(R.id.layout_right1));
		assertEquals("请选择投票参与者！", ShadowToast.getTextOfLatestToast());
		// Neither failed save reached the server.
		assertTrue(server.store().all("Vote").isEmpty());
	}

	/** Voting for an option, then the results and who voted (投票记录); a second vote is refused. */
	@Test
	public void voteAndSeeWhoVoted() throws Exception {
		// Not anonymous, so the record screen can list who voted.
		Map<String, Object> vote = addVote("聚餐时间", false);
		MainActivity main = AppTestSupport.signIn();
		ToupiaoSaleInfoActivty info = openVote(main, "聚餐时间");
		ViewGroup options = (ViewGroup) info.findViewById(R.id.toupiao_xuanxiang_layout);
		// Tapping option 0 casts a ballot, and the summary text includes 共计1票 once the server
		// answers.
		options.getChildAt(0).findViewById(R.id.toupiao_item_layout).performClick();
		AppTestSupport.waitUntil(() -> ((TextView) info.findViewById(R.id.tv_type)).getText().toString().contains("共计1票"));
		assertEquals(1, ((List<?>) vote.get("Ballots")).size());

		// a second ballot by the same member is refused
		info.http_submit_vote(0, Collections.singletonList(((Number) ((Map<?, ?>) ((List<?>) vote.get("Options")).get(1)).get("Id")).intValue()));
		// http_submit_vote is called directly with option 1's id (id*10+1) to send a second ballot
		// from the same member. The server refuses it with this toast and the ballot count stays
		// at 1.
		AppTestSupport.waitUntil(() -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ((List<?>) vote.get("Ballots")).size());

		// layout_right2 opens the more-actions popup, which the screen keeps in popup_oper_more
		// and which is read here by reflection.
		clickBar(info.findViewById(R.id.layout_right2));
		PopupWindow popup = TaskTestSupport.field(info, "popup_oper_more");
		popup.getContentView().findViewById(R.id.toupiao_jilu).performClick();
		ToupiaoJiluActivity records = AppTestSupport.next(ToupiaoJiluActivity.class);
		ViewGroup all = (ViewGroup) records.findViewById(R.id.layout_detail_all);
		// One group per option: option 0 lists the one voter, option 1 lists none.
		AppTestSupport.waitUntil(() -> all.getChildCount() == 2);
		GridView voters = (GridView) all.getChildAt(0).findViewById(R.id.toupiao_detail_people);
		assertEquals(1, voters.getAdapter().getCount());
		assertEquals(0, ((GridView) all.getChildAt(1).findViewById(R.id.toupiao_detail_people)).getAdapter().getCount());
	}

	/** An option's pictures show in the detail and open in the picture viewer. */
	@Test
	public void optionPicturesOpen() throws Exception {
		// A picture entry with FileType 1 and the same path for the full picture and the
		// thumbnail, attached to option 0 through addVote.
		Map<String, Object> pic = new LinkedHashMap<String, Object>();
		pic.put("FileType", "1");
		pic.put("FilePath", "http://files.example/p1.jpg");
		pic.put("ThumbnailFilePath", "http://files.example/p1.jpg");
		// The vote is anonymous, and the option's picture grid still shows.
		addVote("场地", true, pic);
		MainActivity main = AppTestSupport.signIn();
		ToupiaoSaleInfoActivty info = openVote(main, "场地");
		ViewGroup options = (ViewGroup) info.findViewById(R.id.toupiao_xuanxiang_layout);
		GridView pics = (GridView) options.getChildAt(0).findViewById(R.id.gridview_toupiao_pic);
		assertEquals(1, pics.getAdapter().getCount());
		// The click handler is on the cell view the adapter builds, so clicking a freshly built
		// cell starts the viewer.
		pics.getAdapter().getView(0, null, pics).performClick();
		Intent opened = shadowOf(info).getNextStartedActivity();
		assertEquals(ToupiaoGalleryPicActivity.class.getName(), opened.getComponent().getClassName());
		// The viewer's type extra must be exactly nomal.
		assertEquals("nomal", opened.getStringExtra("type"));
	}
}
