package com.eltatro.oa.ui.toupiao;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.openModule;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * J36 votes, from the workbench's 投票 tile against the stand-in: create a vote (options,
 * participants), vote, see the results and who voted; the option pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteJobsTest {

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
		server.store().all("Vote").clear();
		server.store().all("VoteComment").clear();
	}

	static void clickBar(View bar) {
		TextView text = (TextView) bar.findViewById(R.id.btn_right_text);
		(text.getText().length() > 0 ? text : bar.findViewById(R.id.img_right_logo)).performClick();
	}

	private static UserModel user(String id, String name) {
		UserModel u = new UserModel();
		u.setId(id);
		u.setName(name);
		return u;
	}

	/** The member chooser (another area's screen) returns 张三 and 李四 to the create screen. */
	private static void chooseParticipants(Activity create) throws Exception {
		ShadowActivity.IntentForResult started = shadowOf(create).getNextStartedActivityForResult();
		FriendChooseModel chosen = new FriendChooseModel();
		chosen.setChooseList(new ArrayList<UserModel>(Arrays.asList(user("1", "张三"), user("2", "李四"))));
		Intent data = new Intent();
		data.putExtra("friendChooseModel", chosen);
		shadowOf(create).receiveResult(started.intent, Activity.RESULT_OK, data);
		AppTestSupport.waitUntil(() -> true);
	}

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

	private static ToupiaoSaleInfoActivty openVote(MainActivity main, String title) throws Exception {
		ToupiaoMainActivity list = openModule(main, "投票", ToupiaoMainActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.toupiao_main_listview);
		AppTestSupport.waitUntil(() -> count(lv) > 0);
		View row = row(lv, 0);
		assertTrue(hasText(row, title));
		row.findViewById(R.id.toupiao_main_layout).performClick();
		ToupiaoSaleInfoActivty info = AppTestSupport.next(ToupiaoSaleInfoActivty.class);
		ViewGroup options = (ViewGroup) info.findViewById(R.id.toupiao_xuanxiang_layout);
		AppTestSupport.waitUntil(() -> options.getChildCount() == 2);
		return info;
	}

	/** J36: a new single-choice vote with two options and two participants. */

	/** J36 rule: a vote needs a title and participants. */
	@Test
	public void createNeedsTitleAndParticipants() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		ToupiaoMainActivity list = openModule(main, "投票", ToupiaoMainActivity.class);
		clickBar(list.findViewById(R.id.layout_right1));
		ToupiaoCreateActivity create = AppTestSupport.next(ToupiaoCreateActivity.class);
		clickBar(create.findViewById(R.id.layout_right1));
		assertEquals("投票标题为必填项!", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.toupiao_edittext)).setText("午餐");
		ViewGroup options = (ViewGroup) create.findViewById(R.id.toupiao_all_layout);
		((EditText) options.getChildAt(0).findViewById(R.id.item_edittext)).setText("面");
		((EditText) options.getChildAt(1).findViewById(R.id.item_edittext)).setText("饭");
		clickBar(create.findViewById(R.id.layout_right1));
		assertEquals("请选择投票参与者！", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store().all("Vote").isEmpty());
	}

	/** J36: voting for an option, then the results and who voted (投票记录); a second vote is refused. */
	@Test
	public void voteAndSeeWhoVoted() throws Exception {
		Map<String, Object> vote = addVote("聚餐时间", false);
		MainActivity main = AppTestSupport.signIn();
		ToupiaoSaleInfoActivty info = openVote(main, "聚餐时间");
		ViewGroup options = (ViewGroup) info.findViewById(R.id.toupiao_xuanxiang_layout);
		options.getChildAt(0).findViewById(R.id.toupiao_item_layout).performClick();
		AppTestSupport.waitUntil(() -> ((List<?>) vote.get("Ballots")).size() == 1);
		AppTestSupport.waitUntil(() -> ((TextView) info.findViewById(R.id.tv_type)).getText().toString().contains("共计1票"));

		// a second ballot by the same member is refused
		info.http_submit_vote(0, Collections.singletonList(((Number) ((Map<?, ?>) ((List<?>) vote.get("Options")).get(1)).get("Id")).intValue()));
		AppTestSupport.waitUntil(() -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ((List<?>) vote.get("Ballots")).size());

		clickBar(info.findViewById(R.id.layout_right2));
		PopupWindow popup = TaskTestSupport.field(info, "popup_oper_more");
		popup.getContentView().findViewById(R.id.toupiao_jilu).performClick();
		ToupiaoJiluActivity records = AppTestSupport.next(ToupiaoJiluActivity.class);
		ViewGroup all = (ViewGroup) records.findViewById(R.id.layout_detail_all);
		AppTestSupport.waitUntil(() -> all.getChildCount() == 2);
		GridView voters = (GridView) all.getChildAt(0).findViewById(R.id.toupiao_detail_people);
		assertEquals(1, voters.getAdapter().getCount());
		assertEquals(0, ((GridView) all.getChildAt(1).findViewById(R.id.toupiao_detail_people)).getAdapter().getCount());
	}

	/** J36: an option's pictures show in the detail and open in the picture viewer. */
	@Test
	public void optionPicturesOpen() throws Exception {
		Map<String, Object> pic = new LinkedHashMap<String, Object>();
		pic.put("FileType", "1");
		pic.put("FilePath", "http://files.example/p1.jpg");
		pic.put("ThumbnailFilePath", "http://files.example/p1.jpg");
		addVote("场地", true, pic);
		MainActivity main = AppTestSupport.signIn();
		ToupiaoSaleInfoActivty info = openVote(main, "场地");
		ViewGroup options = (ViewGroup) info.findViewById(R.id.toupiao_xuanxiang_layout);
		GridView pics = (GridView) options.getChildAt(0).findViewById(R.id.gridview_toupiao_pic);
		assertEquals(1, pics.getAdapter().getCount());
		pics.getAdapter().getView(0, null, pics).performClick();
		Intent opened = shadowOf(info).getNextStartedActivity();
		assertEquals(ToupiaoGalleryPicActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("nomal", opened.getStringExtra("type"));
	}
}
