/*
 * Exercises the work report module under Robolectric against a StubServer started once per class:
 * writing a daily report from its three-field template, the required-field checks, the sent,
 * received and copied-to-me lists, opening a report, commenting on it and deleting it, and
 * restoring a draft that has a photo. Reports are seeded straight into the server's store by
 * addReport, and the assertions read the stored maps, which the app changes in place. The member
 * chooser never appears; chooseReceiver answers its request with a fixed member instead. reset
 * clears the settings, Report and ReportComment before each test, while draftKeepsItsPhoto clears
 * Draft itself.
 */
package com.eltatro.oa.ui.workreport;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.field;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.openModule;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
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
import com.eltatro.oa.ui.draft.DraftListActivity;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.UserModel;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Work reports, from the workbench's 工作汇报 tile against the stand-in: write a daily report from
 * its template, the sent / received / copied-to-me lists, open one, comment, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkReportJobsTest {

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
		server.store().all("Report").clear();
		server.store().all("ReportComment").clear();
	}

	/**
	 * Same right-bar click as in the other module tests: the text button when it has text,
	 * otherwise the image.
	 */
	static void clickBar(View bar) {
		TextView text = (TextView) bar.findViewById(R.id.btn_right_text);
		(text.getText().length() > 0 ? text : bar.findViewById(R.id.img_right_logo)).performClick();
	}

	/** The member chooser (another area's screen) returns 李四 as the receiver. */
	private static void chooseReceiver(Activity create) throws Exception {
		// Takes the chooser's start request and answers it with type 20 and a UserModel with id 2
		// under friendModel, which the create screen reads as the receiver.
		create.findViewById(R.id.layout_send_user).performClick();
		ShadowActivity.IntentForResult started = shadowOf(create).getNextStartedActivityForResult();
		UserModel u = new UserModel();
		u.setId("2");
		u.setName("李四");
		Intent data = new Intent();
		data.putExtra("type", 20);
		data.putExtra("friendModel", u);
		shadowOf(create).receiveResult(started.intent, Activity.RESULT_OK, data);
		AppTestSupport.waitUntil(() -> true);
	}

	/**
	 * Opens a new daily report and waits until the template's three fields have loaded from the
	 * server; the tests then index fields 0 and 1.
	 */
	private static WorkReportCreateActivity newDaily(MainActivity main) throws Exception {
		WorkReportMainActivity home = openModule(main, "工作汇报", WorkReportMainActivity.class);
		home.findViewById(R.id.layout_add_dayreport).performClick();
		WorkReportCreateActivity create = AppTestSupport.next(WorkReportCreateActivity.class);
		ViewGroup fields = (ViewGroup) create.findViewById(R.id.layout_model_values);
		AppTestSupport.waitUntil(() -> fields.getChildCount() == 3);
		return create;
	}

	/**
	 * Stores a daily report (Type 1, TypeName 日报) from creator from to receiver to, copied to
	 * copy, whose only field value is Summary. The ReportId is stored both as a flat key and
	 * inside the ID map with Version 1. SendToId is kept as a string while CreatorId stays a
	 * number. The returned map is the stored one, so a test can watch Deleted change on it.
	 */
	private static Map<String, Object> addReport(long from, long to, List<Object> copy, String summary) {
		long id = server.store().nextId("Report", "ReportId");
		Map<String, Object> rid = new LinkedHashMap<String, Object>();
		rid.put("Id", id);
		rid.put("Version", 1L);
		Map<String, Object> value = new LinkedHashMap<String, Object>();
		value.put("FieldName", "Summary");
		value.put("FieldValue", summary);
		return server.store().add("Report", null, "ReportId", id, "ID", rid, "EntId", "10001", "Type", 1, "TypeId", 1, "TypeName", "日报",
				"StartDate", "2026-01-05", "EndDate", "2026-01-05", "FieldValues", new ArrayList<Object>(Arrays.asList(value)),
				"DetailValues", new ArrayList<Object>(), "SendToId", String.valueOf(to), "SendCopyToIds", copy, "Files",
				new ArrayList<Object>(), "Description", "", "CreatorId", from, "SendTime", "2026-01-05 18:00:00", "ReadBy",
				new ArrayList<Object>(), "Deleted", false);
	}

	/**
	 * The list screens keep their tab pages in viewList, read here by reflection; page 0 holds the
	 * daily list.
	 */
	private static ListView dailyList(Activity lists) throws Exception {
		List<View> pages = field(lists, "viewList");
		return (ListView) pages.get(0).findViewById(R.id.list_workreport);
	}

	/** A daily report written from the template with a receiver is sent. */
	@Test
	public void writeDailyReport() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		WorkReportCreateActivity create = newDaily(main);
		ViewGroup fields = (ViewGroup) create.findViewById(R.id.layout_model_values);
		assertTrue(hasText(fields.getChildAt(0), "今日工作总结"));
		((EditText) fields.getChildAt(0).findViewById(R.id.app_et_model_field_content)).setText("完成了需求评审");
		((EditText) fields.getChildAt(1).findViewById(R.id.app_et_model_field_content)).setText("开始开发");
		// The receiver has id 2, so the stored SendToId must be 2.
		chooseReceiver(create);
		clickBar(create.findViewById(R.id.layout_right2));
		AppTestSupport.waitUntil(() -> !server.store().all("Report").isEmpty());
		// Moves the clock two seconds, because the screen does not close the moment the report is
		// stored.
		AppTestSupport.advance(2000);
		AppTestSupport.waitUntil(() -> create.isFinishing());
		Map<String, Object> rep = server.store().all("Report").get(0);
		assertEquals("2", rep.get("SendToId"));
		// The same Type value that addReport uses for daily reports.
		assertEquals(1, rep.get("Type"));
		assertTrue(String.valueOf(rep.get("FieldValues")).contains("完成了需求评审"));
	}

	/** Rules: a receiver is needed, and the template's required field. */
	@Test
	public void reportNeedsReceiverAndRequiredField() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		WorkReportCreateActivity create = newDaily(main);
		// With no receiver and empty fields, the receiver check is reported first.
		clickBar(create.findViewById(R.id.layout_right2));
		assertEquals("请选择发送人", ShadowToast.getTextOfLatestToast());
		chooseReceiver(create);
		// Once a receiver is set, the empty required field 今日工作总结 blocks the send.
		clickBar(create.findViewById(R.id.layout_right2));
		assertEquals("必须填写[今日工作总结]字段，请核实", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store().all("Report").isEmpty());
	}

	/** The sent list, open a report, comment on it and delete it. */
	@Test
	public void sentListOpenCommentDelete() throws Exception {
		// Sent by id 1 to id 2, so it appears in the signed-in user's sent list.
		Map<String, Object> rep = addReport(1, 2, new ArrayList<Object>(), "周一的总结");
		MainActivity main = AppTestSupport.signIn();
		WorkReportMainActivity home = openModule(main, "工作汇报", WorkReportMainActivity.class);
		home.findViewById(R.id.layout_mysend).performClick();
		WorkReportMySendListActivity sent = AppTestSupport.next(WorkReportMySendListActivity.class);
		ListView daily = dailyList(sent);
		AppTestSupport.waitUntil(() -> count(daily) == 1);
		row(daily, 0).findViewById(R.id.linear_reportlist_item_layout).performClick();
		WorkReportInfoActivity info = AppTestSupport.next(WorkReportInfoActivity.class);
		ViewGroup values = (ViewGroup) info.findViewById(R.id.layout_model_values);
		// Three value rows load, and row 0 shows the seeded Summary.
		AppTestSupport.waitUntil(() -> values.getChildCount() == 3);
		assertTrue(hasText(values.getChildAt(0), "周一的总结"));

		((EditText) info.findViewById(R.id.chat_msg_et)).setText("收到");
		// Typing a comment makes the send button visible.
		assertEquals(View.VISIBLE, info.findViewById(R.id.chat_send_btn).getVisibility());
		info.findViewById(R.id.chat_send_btn).performClick();
		AppTestSupport.waitUntil(() -> server.store().all("ReportComment").size() == 1);
		// The comment count label includes 1 once the server has stored the comment.
		AppTestSupport.waitUntil(() -> ((TextView) info.findViewById(R.id.tv_comment)).getText().toString().contains("1"));

		clickBar(info.findViewById(R.id.layout_right2));
		// topPop is the popup opened by the bar's right action, and its second button deletes the
		// report.
		PopupWindow pop = field(info, "topPop");
		pop.getContentView().findViewById(R.id.popwindow_btn_2).performClick();
		// Deleting sets Deleted on the stored map; the entry itself stays in the store.
		AppTestSupport.waitUntil(() -> Boolean.TRUE.equals(rep.get("Deleted")));
		// the sent list reloads on the change broadcast and keeps its three tabs
		AppTestSupport.waitUntil(() -> count(daily) == 0);
		// After reloading, the sent screen must still have all three tab pages.
		assertEquals(3, ((List<View>) field(sent, "viewList")).size());
	}

	/** A draft with a photo comes back from 草稿箱 with the uploaded picture (not file://http://...). */
	@Test
	public void draftKeepsItsPhoto() throws Exception {
		// reset does not clear Draft, so it is cleared here for the check that exactly one draft
		// is saved.
		server.store().all("Draft").clear();
		MainActivity main = AppTestSupport.signIn();
		WorkReportCreateActivity create = newDaily(main);
		create.findViewById(R.id.btn_takephoto).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
		// The photo path comes from the camera intent's EXTRA_OUTPUT uri; a small JPEG is written
		// there before RESULT_OK is returned.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
		create.findViewById(R.id.btn_back).performClick();
		// The dialog's 保存 button is found by its text in the dialog's decor view.
		TaskTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
		// Saving stores exactly one draft on the server.
		AppTestSupport.waitUntil(() -> server.store().all("Draft").size() == 1);
		DraftListActivity drafts = openModule(main, "草稿箱", DraftListActivity.class);
		ListView list = (ListView) drafts.findViewById(R.id.listView1);
		AppTestSupport.waitUntil(() -> count(list) == 1);
		row(list, 0).findViewById(R.id.layout_item).performClick();
		WorkReportCreateActivity again = AppTestSupport.next(WorkReportCreateActivity.class);
		// The restored picture must be flagged as coming over HTTP and keep a server thumbnail
		// path, not a local file path built from a remote one.
		FileModels pic = (FileModels) ((GridView) again.findViewById(R.id.gridview_img)).getAdapter().getItem(0);
		assertTrue(pic.isFromHttp());
		assertTrue(pic.getThumbnailfilepath().startsWith("http://files.example/"));
	}

	/** What colleagues sent to me and copied to me; nobody else may open a report. */
	@Test
	public void receivedAndCopiedLists() throws Exception {
		// Three reports: one sent to id 1, one copied to id 1, and one between ids 2 and 3 that
		// has nothing to do with the signed-in id 1.
		addReport(2, 1, new ArrayList<Object>(), "李四给张三");
		addReport(3, 2, new ArrayList<Object>(Arrays.asList("1")), "王五抄送张三");
		Map<String, Object> other = addReport(2, 3, new ArrayList<Object>(), "与张三无关");
		MainActivity main = AppTestSupport.signIn();
		WorkReportMainActivity home = openModule(main, "工作汇报", WorkReportMainActivity.class);
		home.findViewById(R.id.layout_myreceive).performClick();
		WorkReportMyReceiveListActivity received = AppTestSupport.next(WorkReportMyReceiveListActivity.class);
		ListView daily = dailyList(received);
		AppTestSupport.waitUntil(() -> count(daily) == 1);
		// Each row title joins the sender's name, the report type and the date.
		assertTrue(hasText(row(daily, 0), "李四的日报(2026-01-05)"));

		home.findViewById(R.id.layout_mycanyu).performClick();
		WorkReportMyCanyuListActivity copied = AppTestSupport.next(WorkReportMyCanyuListActivity.class);
		ListView copiedDaily = dailyList(copied);
		AppTestSupport.waitUntil(() -> count(copiedDaily) == 1);
		assertTrue(hasText(row(copiedDaily, 0), "王五的日报(2026-01-05)"));

		// The unrelated report is opened directly by reportId, skipping the lists, so the
		// permission refusal is reached.
		Intent open = new Intent(main, WorkReportInfoActivity.class);
		open.putExtra("reportId", String.valueOf(other.get("ReportId")));
		// setup runs the activity through its start-up lifecycle, so it begins loading the report.
		org.robolectric.Robolectric.buildActivity(WorkReportInfoActivity.class, open).setup();
		AppTestSupport.waitUntil(() -> "您没有查看该汇报的权限".equals(ShadowToast.getTextOfLatestToast()));
	}
}
