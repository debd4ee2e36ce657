/*
 * Robolectric tests that drive the approval screens end to end against an in-process test server,
 * which is started once per class with the team members and stopped after the last test. Each test
 * seeds approval or approval-type records into the server's store, signs in, opens the 审批 tile and
 * clicks through real views. It then checks either the records the app wrote back to the store or
 * the request lines the server logged. The setup before each test empties the four approval
 * collections and the settings, so counts such as size() == 1 refer only to that test's records.
 * The static builders produce nested maps in the shape the server serves. The private walkers
 * startCreate, editAndCommit and openToApprove repeat the navigation that several tests share.
 */
package com.eltatro.oa.ui.approveinfo;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.chooseMember;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.field;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.loadMore;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.openModule;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.page;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.returnResult;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.row;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.approveinfo.search.ApproveExportActivity;
import com.eltatro.oa.ui.approveinfo.search.ApproveSearchActivity;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
import com.eltatro.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Approval lists, submitting an approval of a type, and approving one, from the
 * workbench's 审批 tile against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApproveJobsTest {

	/**
	 * Shared by every test in the class; it lives from up() to down(), so only the per-test
	 * clearing in reset() separates the tests' data.
	 */
	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		// The server is seeded with the shared member list, so member ids 1 to 3 exist for sign-in
		// and for the member choosers.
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
		// Only these four collections are emptied, so counters kept through nextId, such as the
		// one for Approver, can carry over from earlier tests.
		for (String c : new String[] { "Approval", "ApprovalType", "ApprovalComment", "ApprovalPrss" }) {
			server.store().all(c).clear();
		}
	}

	@After
	public void close() {
		// Finishes the screens recorded since trackScreens() in reset(), so no activity from one
		// test is still open in the next.
		TaskTestSupport.closeScreens();
	}

	/** A type 请假 with a required number field 天数. */
	static Map<String, Object> addLeaveType(StubServer server) {
		// The single template field is required; its DisplayName 天数 is the text that the
		// required-field toast in requiredFieldIsChecked quotes.
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("Name", "Fields[0]");
		f.put("DisplayName", "天数");
		f.put("FiedType", "2");
		f.put("MustInput", true);
		f.put("Items", new ArrayList<Object>());
		List<Object> fields = new ArrayList<Object>();
		fields.add(f);
		Map<String, Object> templ = new LinkedHashMap<String, Object>();
		templ.put("TemplId", "1");
		templ.put("AbstractFieldDisplayName", "请假事由");
		templ.put("Fields", fields);
		templ.put("DetailFields", new ArrayList<Object>());
		Map<String, Object> type = new LinkedHashMap<String, Object>();
		// The type carries both a plain numeric TypeId and a TypeID id/version map; submitApproval
		// expects the created approval to carry TypeId 1.
		type.put("TypeId", 1L);
		type.put("TypeID", id(1, 1));
		type.put("EntId", "10001");
		type.put("TypeName", "请假");
		type.put("Templ", templ);
		type.put("IsStop", false);
		server.store().add("ApprovalType", type);
		return type;
	}

	/** An approval of 请假 from the applicant to the approver, waiting for the approver. */
	public static Map<String, Object> addApproval(StubServer server, String abstractText, long applicant, long approver, int status,
			long... informed) {
		// Indexed by member id, with slot 0 left empty so that ids 1 to 3 index directly; an
		// applicant, approver or informed id above 3 throws ArrayIndexOutOfBoundsException.
		String[] names = { "", "张三", "李四", "王五" };
		// The same store-issued id fills ApprovalId, the ApprovalID map and the minute of the
		// apply time.
		long id = server.store().nextId("Approval", "ApprovalId");
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("ApprovalId", id);
		a.put("ApprovalID", id(id, 1));
		a.put("EntId", "10001");
		// Every seeded approval uses type 0 with an empty template, so its only user text is the
		// abstract; addLeaveType's type is never attached here.
		a.put("TypeId", "0");
		a.put("TypeName", "普通审批");
		Map<String, Object> templ = new LinkedHashMap<String, Object>();
		templ.put("TemplId", "0");
		templ.put("AbstractFieldDisplayName", "申请事由");
		templ.put("Fields", new ArrayList<Object>());
		templ.put("DetailFields", new ArrayList<Object>());
		a.put("Templ", templ);
		a.put("Status", status);
		a.put("Applicant", user(applicant, names[(int) applicant]));
		a.put("ApplicantId", applicant);
		// The minute is id % 60, so for example id 11 gives 10:11:00 and the eleven approvals in
		// listsSearchAndExport get distinct times.
		a.put("ApplyTime", String.format("2026-01-05 10:%02d:00", id % 60));
		a.put("Abstract", abstractText);
		a.put("FieldValues", new ArrayList<Object>());
		a.put("DetailValues", new ArrayList<Object>());
		a.put("AdditionalFiles", new ArrayList<Object>());
		List<Object> inform = new ArrayList<Object>();
		// Each informed id becomes a user entry in InformPeople; with no varargs the list stays
		// empty.
		for (long u : informed) {
			inform.add(user(u, names[(int) u]));
		}
		a.put("InformPeople", inform);
		// There is always exactly one approver step, and its own ApproverID comes from a separate
		// Approver counter.
		Map<String, Object> ap = user(approver, names[(int) approver]);
		ap.put("ApproverID", id(server.store().nextId("Approver", "Id"), 1));
		// Status 1 gives the waiting message, 4 the refused one, and any other value the passed
		// one; OperateTime is empty only while the status is waiting.
		ap.put("Message", status == 1 ? "等待审批" : status == 4 ? "已拒绝" : "已通过");
		ap.put("OperateTime", status == 1 ? "" : "2026-01-06 09:00:00");
		ap.put("Suggestion", "");
		List<Object> approvers = new ArrayList<Object>();
		approvers.add(ap);
		a.put("ApproverList", approvers);
		a.put("InUse", true);
		server.store().add("Approval", a);
		return a;
	}

	/**
	 * Builds the id/version pair used for TypeID, ApprovalID, ApproverID and file ids; every
	 * caller passes version 1.
	 */
	static Map<String, Object> id(long id, long version) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Id", id);
		m.put("Version", version);
		return m;
	}

	/** My applications (with load more), the ones for me to approve, the ones I am told of; search; export. */
	@Test
	public void listsSearchAndExport() throws Exception {
		// Eleven waiting applications from member 1 to member 2 is one more than the first page of
		// ten, so the list has to load more to reach 11.
		for (int i = 1; i <= 11; i++) {
			addApproval(server, "采购申请" + i, 1, 2, 1);
		}
		// Member 1, the default sign-in user, is the approver here, so this record is the single
		// row on the second tab.
		addApproval(server, "出差申请", 2, 1, 1);
		// Member 1 is only informed of this one, so it fills the third tab.
		addApproval(server, "报销申请", 2, 3, 1, 1);
		MainActivity main = AppTestSupport.signIn();
		ApproveListActivity list = openModule(main, "审批", ApproveListActivity.class);

		ListView one = (ListView) page(list, "viewList", 0).findViewById(R.id.lv_app_ing);
		// The first page holds ten of the eleven applications; loadMore must fetch the eleventh.
		AppTestSupport.waitUntil(() -> count(one) == 10);
		loadMore(one);
		AppTestSupport.waitUntil(() -> count(one) == 11);
		ViewPager pager = (ViewPager) list.findViewById(R.id.main_viewpage_approve);
		pager.setCurrentItem(1);
		ListView two = (ListView) page(list, "viewList", 1).findViewById(R.id.lv_app_pass);
		AppTestSupport.waitUntil(() -> count(two) == 1);
		// Passes if either helper finds the abstract, the first by hasText and the second by the
		// concatenated text of every TextView in the row.
		assertTrue(hasText(row(two, 0), "出差申请") || rowText(two, 0).contains("出差申请"));
		pager.setCurrentItem(2);
		ListView three = (ListView) page(list, "viewList", 2).findViewById(R.id.lv_app_reject);
		AppTestSupport.waitUntil(() -> count(three) == 1);

		// search
		list.findViewById(R.id.bar_search_btn).performClick();
		// Clicking search starts ApproveSearchActivity, and next() returns that started screen.
		ApproveSearchActivity search = AppTestSupport.next(ApproveSearchActivity.class);
		((EditText) search.findViewById(R.id.approve_edit_search)).setText("采购申请1");
		search.findViewById(R.id.btn_right).performClick();
		// 采购申请1, 10 and 11
		ListView found = (ListView) search.findViewById(R.id.lv_app_model_list);
		// The query matches three of the eleven abstracts.
		AppTestSupport.waitUntil(() -> count(found) == 3);

		// export (from the third tab's header)
		View exportButton = ((View) field(list, "threeHeadView")).findViewById(R.id.task_lv_export);
		// The export button sits in the third tab's header and is clicked only once it is shown.
		AppTestSupport.waitUntil(() -> exportButton.isShown());
		exportButton.performClick();
		ApproveExportActivity export = AppTestSupport.next(ApproveExportActivity.class);
		export.findViewById(R.id.export_btn_sure).performClick();
		// The requests are copied into a new list before streaming. The condition holds only for a
		// GET of the approval list that carries a typeId parameter and neither role nor isSearch.
		AppTestSupport.waitUntil(() -> new java.util.ArrayList<String>(server.requests()).stream().anyMatch(r -> r.toLowerCase().startsWith("get api/approvallist") && r.contains("typeId")
				&& !r.contains("role") && !r.contains("isSearch")));
	}

	/**
	 * Concatenates the text of row i, each TextView's text followed by a space.
	 */
	private static String rowText(ListView list, int i) {
		StringBuilder sb = new StringBuilder();
		collect(row(list, i), sb);
		return sb.toString();
	}

	/**
	 * Depth-first walk: a view that is a TextView, including subclasses, adds its text, and a
	 * ViewGroup's children are visited in order.
	 */
	private static void collect(View v, StringBuilder sb) {
		if (v instanceof android.widget.TextView) {
			sb.append(((android.widget.TextView) v).getText()).append(' ');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/**
	 * Waits until the list screen's isManager field reads true, then goes through the add popup to
	 * the type chooser and opens the first row whose text contains typeName.
	 */
	private ApproveCreateActivity startCreate(ApproveListActivity list, String typeName) throws Exception {
		// The field is unboxed from Boolean, so a null value throws instead of waiting.
		AppTestSupport.waitUntil(() -> (Boolean) field(list, "isManager"));
		list.findViewById(R.id.bar_add_btn).performClick();
		android.widget.PopupWindow popup = field(list, "popup_oper_more");
		popup.getContentView().findViewById(R.id.app_btn_create).performClick();
		ApproveCreateChooseActivity choose = AppTestSupport.next(ApproveCreateChooseActivity.class);
		ListView types = (ListView) choose.findViewById(R.id.lv_app_model_list);
		AppTestSupport.waitUntil(() -> count(types) > 0);
		// If no row matches, nothing is clicked, yet next() is still asked for an
		// ApproveCreateActivity.
		for (int i = 0; i < count(types); i++) {
			if (hasText(row(types, i), typeName)) {
				row(types, i).performClick();
				break;
			}
		}
		return AppTestSupport.next(ApproveCreateActivity.class);
	}

	/** Submit an approval of a type: its field, an approver and a person to notify. */
	@Test
	public void submitApproval() throws Exception {
		addLeaveType(server);
		MainActivity main = AppTestSupport.signIn();
		ApproveListActivity list = openModule(main, "审批", ApproveListActivity.class);
		ApproveCreateActivity create = startCreate(list, "请假");
		ViewGroup fields = (ViewGroup) create.findViewById(R.id.app_lly_add_field);
		// The leave type has one field, so exactly one field row is expected once the template has
		// loaded.
		AppTestSupport.waitUntil(() -> fields.getChildCount() == 1);

		((EditText) create.findViewById(R.id.app_et_reason_content)).setText("回家探亲");
		((EditText) fields.getChildAt(0).findViewById(R.id.app_et_model_field_content)).setText("3");

		ViewGroup approvers = (ViewGroup) create.findViewById(R.id.layout_shenpiren);
		// The last child of the approver layout is the add control that opens the member chooser.
		approvers.getChildAt(approvers.getChildCount() - 1).performClick();
		ChooseMemberActivity chooser = AppTestSupport.next(ChooseMemberActivity.class);
		chooseMember((ListView) chooser.findViewById(R.id.depart_lv_choose_member), "李四");
		// Delivers the chooser's result back to the create screen, which adds 李四 as approver.
		returnResult(create, chooser);

		create.findViewById(R.id.layout_notify_user_add).performClick();
		ChooseMemberActivity notify = AppTestSupport.next(ChooseMemberActivity.class);
		chooseMember((ListView) notify.findViewById(R.id.depart_lv_choose_member), "王五");
		// Unlike the approver chooser, the notify chooser is confirmed with its right button
		// before its result is returned.
		notify.findViewById(R.id.btn_right).performClick();
		returnResult(create, notify);

		create.findViewById(R.id.btn_right).performClick();
		// reset() emptied Approval, so the single record is the one just submitted.
		AppTestSupport.waitUntil(() -> server.store().all("Approval").size() == 1);
		Map<String, Object> a = server.store().all("Approval").get(0);
		assertEquals("回家探亲", a.get("Abstract"));
		assertEquals("1", String.valueOf(a.get("TypeId")));
		// 李四 was chosen as approver and has id 2; 王五, chosen to be notified, has id 3, and the
		// field value is the 3 typed for 天数.
		assertEquals("2", String.valueOf(((Map<?, ?>) ((List<?>) a.get("ApproverList")).get(0)).get("Id")));
		assertEquals("3", String.valueOf(((Map<?, ?>) ((List<?>) a.get("InformPeople")).get(0)).get("Id")));
		assertEquals("3", String.valueOf(((Map<?, ?>) ((List<?>) a.get("FieldValues")).get(0)).get("FieldValue")));
		// the list reloads on the create broadcast and keeps its three tabs
		AppTestSupport.waitUntil(() -> create.isFinishing());
		// viewList still holds its three pages after the reload.
		assertEquals(3, ((List<?>) field(list, "viewList")).size());
	}

	/** Leaving a new approval keeps a draft, its field values too, for the next one of the type. */
	@Test
	public void draftKeepsFieldValues() throws Exception {
		addLeaveType(server);
		MainActivity main = AppTestSupport.signIn();
		ApproveListActivity list = openModule(main, "审批", ApproveListActivity.class);
		ApproveCreateActivity create = startCreate(list, "请假");
		ViewGroup fields = (ViewGroup) create.findViewById(R.id.app_lly_add_field);
		AppTestSupport.waitUntil(() -> fields.getChildCount() == 1);
		((EditText) fields.getChildAt(0).findViewById(R.id.app_et_model_field_content)).setText("3");
		// Pressing back on a started form asks whether to leave; clicking 确定 in that dialog leaves
		// and keeps the draft.
		create.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TaskTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");

		ApproveCreateActivity again = startCreate(list, "请假");
		ViewGroup restored = (ViewGroup) again.findViewById(R.id.app_lly_add_field);
		AppTestSupport.waitUntil(() -> restored.getChildCount() == 1);
		String days = ((EditText) restored.getChildAt(0).findViewById(R.id.app_et_model_field_content)).getText().toString();
		// The draft is cleared before the assertion, so it is gone even when the assertion fails.
		again.setTempData("approveTempData1", ""); // the draft would fill the other tests' forms
		assertEquals("3", days);
	}

	/** Rule: the required field of the type must be filled. */
	@Test
	public void requiredFieldIsChecked() throws Exception {
		addLeaveType(server);
		MainActivity main = AppTestSupport.signIn();
		ApproveListActivity list = openModule(main, "审批", ApproveListActivity.class);
		ApproveCreateActivity create = startCreate(list, "请假");
		ViewGroup fields = (ViewGroup) create.findViewById(R.id.app_lly_add_field);
		AppTestSupport.waitUntil(() -> fields.getChildCount() == 1);
		((EditText) create.findViewById(R.id.app_et_reason_content)).setText("回家探亲");
		ViewGroup approvers = (ViewGroup) create.findViewById(R.id.layout_shenpiren);
		approvers.getChildAt(approvers.getChildCount() - 1).performClick();
		ChooseMemberActivity chooser = AppTestSupport.next(ChooseMemberActivity.class);
		chooseMember((ListView) chooser.findViewById(R.id.depart_lv_choose_member), "李四");
		returnResult(create, chooser);
		create.findViewById(R.id.btn_right).performClick();
		// The condition is already true.
		AppTestSupport.waitUntil(() -> true);
		assertEquals("必须填写[天数]字段，请核实", ShadowToast.getTextOfLatestToast());
		// The refused submit wrote nothing to the store.
		assertTrue(server.store().all("Approval").isEmpty());
	}

	/** A refused approval of mine is changed and sent again (编辑并提交) as a new one. */
	@Test
	public void resubmitRefused() throws Exception {
		// Status 4 makes this a refused approval by member 1 for member 2, so it is offered for
		// 编辑并提交.
		Map<String, Object> old = addApproval(server, "采购电脑", 1, 2, 4);
		ApproveCreateActivity create = editAndCommit();
		EditText content = (EditText) create.findViewById(R.id.app_et_default_content);
		assertEquals("采购电脑", content.getText().toString());
		content.setText("采购两台电脑");
		create.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> server.store().all("Approval").size() == 2);
		// Index 1 is the new record; the refused one stays first, and its status is checked
		// unchanged below.
		Map<String, Object> again = server.store().all("Approval").get(1);
		assertEquals("采购两台电脑", again.get("Abstract"));
		assertEquals("2", String.valueOf(((Map<?, ?>) ((List<?>) again.get("ApproverList")).get(0)).get("Id")));
		assertEquals(Integer.valueOf(4), old.get("Status"));
	}

	/** The refused approval's attachment goes with it again, with its path on the server. */
	@Test
	@SuppressWarnings("unchecked")
	public void resubmitKeepsAttachment() throws Exception {
		Map<String, Object> file = new LinkedHashMap<String, Object>();
		file.put("Id", id(7, 1));
		file.put("FileType", "4");
		file.put("FileKey", "quote.doc");
		file.put("FilePath", "http://files.example/quote.doc");
		file.put("AliasFileName", "报价单.doc");
		file.put("ExtensionName", ".doc");
		file.put("FileLength", "2048");
		((List<Object>) addApproval(server, "采购电脑", 1, 2, 4).get("AdditionalFiles")).add(file);
		// Submits the prefilled form unchanged, so the only content carried over is what came from
		// the refused approval.
		editAndCommit().findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> server.store().all("Approval").size() == 2);
		// The resubmission's request must repeat the attachment's server path as a form parameter.
		assertTrue(server.requests().stream()
				.anyMatch(q -> q.contains("AdditionalFiles[0].FilePath=http://files.example/quote.doc")));
	}

	/** 张三 opens his one refused approval and takes 编辑并提交. */
	private static ApproveCreateActivity editAndCommit() throws Exception {
		// Signs in as the default member 1 and expects exactly one row on the first tab, so it
		// suits only tests that seed a single approval of member 1.
		MainActivity main = AppTestSupport.signIn();
		ApproveListActivity list = openModule(main, "审批", ApproveListActivity.class);
		ListView one = (ListView) page(list, "viewList", 0).findViewById(R.id.lv_app_ing);
		AppTestSupport.waitUntil(() -> count(one) == 1);
		row(one, 0).findViewById(R.id.task_rly_member_info).performClick();
		ApproveInfoActivity info = AppTestSupport.next(ApproveInfoActivity.class);
		// Waits until the detail page shows the abstract before opening the right-button popup.
		AppTestSupport.waitUntil(() -> hasText(page(info, "mViewList", 0), "采购电脑"));
		info.findViewById(R.id.btn_right).performClick();
		View pop = TaskTestSupport.field(info, "view_pop");
		// The edit-and-commit entry must be visible for this refused approval before it is
		// clicked.
		assertEquals(View.VISIBLE, pop.findViewById(R.id.pop_approve_editandcommit).getVisibility());
		info.click(pop.findViewById(R.id.pop_approve_editandcommit));
		return AppTestSupport.next(ApproveCreateActivity.class);
	}

	/** The approver opens the approval, comments, sees who is told of it, and agrees. */
	@Test
	public void approveAsApprover() throws Exception {
		// Member 1 applies, member 2 approves and member 3 is informed.
		Map<String, Object> a = addApproval(server, "采购电脑", 1, 2, 1, 3);
		// Signs in as member 2, the approver.
		MainActivity main = AppTestSupport.signIn("13800000002", "123456");
		ApproveListActivity list = openModule(main, "审批", ApproveListActivity.class);
		ViewPager pager = (ViewPager) list.findViewById(R.id.main_viewpage_approve);
		pager.setCurrentItem(1);
		ListView two = (ListView) page(list, "viewList", 1).findViewById(R.id.lv_app_pass);
		AppTestSupport.waitUntil(() -> count(two) == 1);
		row(two, 0).findViewById(R.id.task_rly_member_info).performClick();
		ApproveInfoActivity info = AppTestSupport.next(ApproveInfoActivity.class);
		View infoPage = page(info, "mViewList", 0);
		ViewGroup steps = (ViewGroup) infoPage.findViewById(R.id.layout_shenpi_op);
		// The step's operation layout becomes visible only for the approver;
		// onlyTheApproverApproves checks that it is GONE for anyone else.
		AppTestSupport.waitUntil(() -> steps.getChildCount() == 1
				&& steps.getChildAt(0).findViewById(R.id.layout_info_op).getVisibility() == View.VISIBLE);

		// comment (on the 评论 tab)
		((ViewPager) info.findViewById(R.id.main_viewpage_task_info)).setCurrentItem(1);
		View commentPage = page(info, "mViewList", 1);
		((EditText) commentPage.findViewById(R.id.comm_et_info_edit)).setText("请尽快");
		View send = commentPage.findViewById(R.id.comm_iv_btn_send);
		// the comment bar shows once the comments have loaded, while the approval is in use
		AppTestSupport.waitUntil(() -> send.isShown());
		send.performClick();
		// Passes once the comment is stored and the edit box has been emptied after sending.
		AppTestSupport.waitUntil(() -> server.store().find("ApprovalComment", "Content", "请尽快").size() == 1
				&& ((EditText) commentPage.findViewById(R.id.comm_et_info_edit)).getText().length() == 0);

		// the people told of it
		infoPage.findViewById(R.id.app_part_member_name).performClick();
		ApproveMemberActivity members = AppTestSupport.next(ApproveMemberActivity.class);
		android.widget.GridView grid = (android.widget.GridView) members.findViewById(R.id.create_gv_part);
		// The first cell of the informed-people grid is member 3, 王五.
		assertTrue(hasText(grid.getAdapter().getView(0, null, grid), "王五"));

		// agree
		View step = steps.getChildAt(0);
		((EditText) step.findViewById(R.id.edit_msg)).setText("同意购买");
		step.findViewById(R.id.btn_agree).performClick();
		((com.eltatro.oa.util.ui.dialog.ChooseRemindDialog) ShadowDialog.getLatestDialog()).dialog_btn_1.performClick();
		// Agreeing moves the shared record's status from 1 to 2, and the typed text becomes the
		// approver's suggestion.
		AppTestSupport.waitUntil(() -> Integer.valueOf(2).equals(a.get("Status")));
		Map<?, ?> ap = (Map<?, ?>) ((List<?>) a.get("ApproverList")).get(0);
		assertEquals("同意购买", ap.get("Suggestion"));
	}

	/** The approver passes the approval on to another member (转交他人审批). */
	@Test
	public void passOnToAnother() throws Exception {
		// Member 2 is the approver of this waiting approval.
		Map<String, Object> a = addApproval(server, "采购电脑", 1, 2, 1);
		ApproveInfoActivity info = openToApprove();
		View step = ((ViewGroup) page(info, "mViewList", 0).findViewById(R.id.layout_shenpi_op)).getChildAt(0);
		step.findViewById(R.id.btn_other).performClick();
		View pop = TaskTestSupport.field(info, "viewChatPop_top");
		pop.findViewById(R.id.check_by_edit).performClick();
		ChooseMemberActivity chooser = AppTestSupport.next(ChooseMemberActivity.class);
		chooseMember((ListView) chooser.findViewById(R.id.depart_lv_choose_member), "王五");
		returnResult(info, chooser);
		// Passing the approval on replaces the approver's id 2 with the chosen member's id 3.
		AppTestSupport.waitUntil(() -> "3".equals(String.valueOf(((Map<?, ?>) ((List<?>) a.get("ApproverList")).get(0)).get("Id"))));
		// The approval stays waiting after it is passed on.
		assertEquals(Integer.valueOf(1), a.get("Status"));
	}

	/** The approver refuses with a reason. */
	@Test
	public void refuseWithReason() throws Exception {
		Map<String, Object> a = addApproval(server, "采购电脑", 1, 2, 1);
		ApproveInfoActivity info = openToApprove();
		View step = ((ViewGroup) page(info, "mViewList", 0).findViewById(R.id.layout_shenpi_op)).getChildAt(0);
		((EditText) step.findViewById(R.id.edit_msg)).setText("预算不足");
		step.findViewById(R.id.btn_refuse).performClick();
		((com.eltatro.oa.util.ui.dialog.ChooseRemindDialog) ShadowDialog.getLatestDialog()).dialog_btn_1.performClick();
		// Refusing moves the status from 1 to 4 and stores the typed reason as the suggestion.
		AppTestSupport.waitUntil(() -> Integer.valueOf(4).equals(a.get("Status")));
		assertEquals("预算不足", ((Map<?, ?>) ((List<?>) a.get("ApproverList")).get(0)).get("Suggestion"));
	}

	/** 李四 (the approver) opens the one approval waiting for him. */
	private static ApproveInfoActivity openToApprove() throws Exception {
		// Signs in as member 2 and opens the single row of the second tab, then waits until the
		// approve buttons are visible.
		MainActivity main = AppTestSupport.signIn("13800000002", "123456");
		ApproveListActivity list = openModule(main, "审批", ApproveListActivity.class);
		((ViewPager) list.findViewById(R.id.main_viewpage_approve)).setCurrentItem(1);
		ListView two = (ListView) page(list, "viewList", 1).findViewById(R.id.lv_app_pass);
		AppTestSupport.waitUntil(() -> count(two) == 1);
		row(two, 0).findViewById(R.id.task_rly_member_info).performClick();
		ApproveInfoActivity info = AppTestSupport.next(ApproveInfoActivity.class);
		ViewGroup steps = (ViewGroup) page(info, "mViewList", 0).findViewById(R.id.layout_shenpi_op);
		AppTestSupport.waitUntil(() -> steps.getChildCount() == 1
				&& steps.getChildAt(0).findViewById(R.id.layout_info_op).getVisibility() == View.VISIBLE);
		return info;
	}

	/** Rule: someone who is not the approver cannot approve. */
	@Test
	public void onlyTheApproverApproves() throws Exception {
		// Member 2 applies to member 3, with member 1 informed, so the signed-in member 1 sees it
		// only on the third tab.
		Map<String, Object> a = addApproval(server, "采购电脑", 2, 3, 1, 1);
		MainActivity main = AppTestSupport.signIn();
		ApproveListActivity list = openModule(main, "审批", ApproveListActivity.class);
		ViewPager pager = (ViewPager) list.findViewById(R.id.main_viewpage_approve);
		pager.setCurrentItem(2);
		ListView three = (ListView) page(list, "viewList", 2).findViewById(R.id.lv_app_reject);
		AppTestSupport.waitUntil(() -> count(three) == 1);
		row(three, 0).findViewById(R.id.task_rly_member_info).performClick();
		ApproveInfoActivity info = AppTestSupport.next(ApproveInfoActivity.class);
		ViewGroup steps = (ViewGroup) page(info, "mViewList", 0).findViewById(R.id.layout_shenpi_op);
		AppTestSupport.waitUntil(() -> steps.getChildCount() == 1);
		// 张三 only sees the step, without the approve buttons
		assertEquals(View.GONE, steps.getChildAt(0).findViewById(R.id.layout_info_op).getVisibility());
		// Nothing changed the waiting status.
		assertEquals(Integer.valueOf(1), a.get("Status"));
	}
}
