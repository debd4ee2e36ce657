/*
 * Drives the approval module's template screens under Robolectric and checks what they write to
 * the StubServer's "ApprovalType" collection. One server is started for the whole class, and its
 * store is read directly by the assertions. Before each test, reset clears the settings and every
 * stored template, so each test starts with none. openTypes holds the shared path: sign in, open
 * the approval list, wait for the manager flag, then use the add button's popup to reach the
 * template list. Each child editor is confirmed with its right button and then handed back to its
 * parent through returnResult.
 */
package com.eltatro.oa.ui.approveinfo;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.field;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.openModule;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.returnResult;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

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

import java.util.List;
import java.util.Map;

/** Create an approval type with a field, then change it. */
@RunWith(RobolectricTestRunner.class)
public class ApproveTemplateTest {

	/**
	 * Shared by every test in the class: it is started in up, stopped in down, and queried through
	 * store() by the assertions.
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

	@After
	public void close() {
		TaskTestSupport.closeScreens();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		TaskTestSupport.trackScreens();
		// With the collection emptied, get(0) later on is the template this test saved, and a size
		// of 1 shows that an edit added no second record.
		server.store().all("ApprovalType").clear();
	}

	private ApproveCreateModelMainActivity openTypes() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		ApproveListActivity list = openModule(main, "审批", ApproveListActivity.class);
		// Reads the private isManager field by reflection and waits until the list has loaded the
		// user as a manager before touching the add button.
		AppTestSupport.waitUntil(() -> (Boolean) field(list, "isManager"));
		list.findViewById(R.id.bar_add_btn).performClick();
		// The popup's buttons live in its own content view, which is a separate window, so they
		// are looked up there and not through list.findViewById.
		PopupWindow popup = field(list, "popup_oper_more");
		popup.getContentView().findViewById(R.id.app_btn_create_model).performClick();
		return AppTestSupport.next(ApproveCreateModelMainActivity.class);
	}

	@Test
	public void createAndEditType() throws Exception {
		ApproveCreateModelMainActivity types = openTypes();
		types.findViewById(R.id.rly_create_new).performClick();
		ApproveCreateModelActivity design = AppTestSupport.next(ApproveCreateModelActivity.class);
		((EditText) design.findViewById(R.id.app_et_type_name)).setText("加班");
		((EditText) design.findViewById(R.id.app_tv_model_reason)).setText("加班原因");

		// The field editor opens as a separate activity; next picks up the one this click started.
		design.findViewById(R.id.app_btn_add_field).performClick();
		ApproveCreateModelFieldActivity f = AppTestSupport.next(ApproveCreateModelFieldActivity.class);
		((EditText) f.findViewById(R.id.app_et_field_name)).setText("时长");
		// Chooses the number type for the field; the saved record later shows this choice as
		// FiedType "2".
		f.findViewById(R.id.app_rly_number).performClick();
		f.findViewById(R.id.btn_right).performClick();
		returnResult(design, f);

		// 启用明细, then 设置明细字段: two detail fields, shown in the preview rows
		design.findViewById(R.id.app_cb_info).performClick();
		// The details row must be visible once the checkbox is ticked; the assertion checks
		// exactly that before opening it.
		View details = design.findViewById(R.id.app_miv_info);
		assertTrue(details.isShown());
		details.performClick();
		ApproveCreateModeInfoFieldActivity info = AppTestSupport.next(ApproveCreateModeInfoFieldActivity.class);
		// Each pass opens a fresh field editor from the detail screen and returns it to info, so
		// the two names add up to two detail fields.
		for (String n : new String[] { "物品", "数量" }) {
			info.findViewById(R.id.app_btn_add_field).performClick();
			ApproveCreateModelFieldActivity df = AppTestSupport.next(ApproveCreateModelFieldActivity.class);
			((EditText) df.findViewById(R.id.app_et_field_name)).setText(n);
			df.findViewById(R.id.btn_right).performClick();
			returnResult(info, df);
		}
		info.findViewById(R.id.btn_right).performClick();
		returnResult(design, info);
		assertTrue(hasText(details, "物品") && hasText(details, "数量"));

		// Saving goes through the server, so the test waits for the designer to finish before it
		// reads the store.
		design.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> design.isFinishing());
		Map<String, Object> type = server.store().all("ApprovalType").get(0);
		assertEquals("加班", type.get("TypeName"));
		// The saved record nests its fields under Templ: the ordinary ones in Fields and the
		// detail ones in DetailFields.
		List<?> fields = (List<?>) ((Map<?, ?>) type.get("Templ")).get("Fields");
		assertEquals("时长", ((Map<?, ?>) fields.get(0)).get("DisplayName"));
		assertEquals("2", ((Map<?, ?>) fields.get(0)).get("FiedType"));
		assertEquals(2, ((List<?>) ((Map<?, ?>) type.get("Templ")).get("DetailFields")).size());
		// Passes the finished designer's result back to the template list before that list is
		// searched for the new row.
		returnResult(types, design);

		// edit it from the list
		ListView list = (ListView) types.findViewById(R.id.lv_app_model_list);
		// Waits for a row that carries the name, not just for any row, because the list can be
		// filled before it shows the saved template.
		AppTestSupport.waitUntil(() -> count(list) > 0 && hasTextIn(list, "加班"));
		for (int i = 0; i < count(list); i++) {
			if (hasText(row(list, i), "加班")) {
				row(list, i).performClick();
				break;
			}
		}
		ApproveCreateModelActivity edit = AppTestSupport.next(ApproveCreateModelActivity.class);
		EditText name = (EditText) edit.findViewById(R.id.app_et_type_name);
		// Waits for the stored name to load into the editor before typing, so the new text is not
		// written over by the load.
		AppTestSupport.waitUntil(() -> "加班".equals(name.getText().toString()));
		name.setText("加班申请");
		edit.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> edit.isFinishing());
		// type is the map fetched before the edit, so this only passes if the server updated that
		// same record in place.
		assertEquals("加班申请", type.get("TypeName"));
		assertEquals(1, server.store().all("ApprovalType").size());
	}

	/**
	 * Linear scan over the list's rows that returns false when the list is empty.
	 */
	private static boolean hasTextIn(ListView list, String text) {
		for (int i = 0; i < count(list); i++) {
			if (hasText(row(list, i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void tapOnFieldRowOpensEditor() throws Exception {
		ApproveCreateModelMainActivity types = openTypes();
		types.findViewById(R.id.rly_create_new).performClick();
		ApproveCreateModelActivity design = AppTestSupport.next(ApproveCreateModelActivity.class);
		design.findViewById(R.id.app_btn_add_field).performClick();
		ApproveCreateModelFieldActivity f = AppTestSupport.next(ApproveCreateModelFieldActivity.class);
		((EditText) f.findViewById(R.id.app_et_field_name)).setText("时长");
		f.findViewById(R.id.btn_right).performClick();
		returnResult(design, f);

		// a real tap at 80% of the row's width, past its name
		View row = ((ViewGroup) design.findViewById(R.id.app_lly_add_field)).getChildAt(0);
		// The row has zero width until layout, and the tap coordinates need its size.
		AppTestSupport.waitUntil(() -> row.getWidth() > 0);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		// For example, a row at window position (0, 300) that is 500 by 100 gives a tap at x =
		// 400, y = 350.
		float x = at[0] + row.getWidth() * 0.8f, y = at[1] + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		View root = design.getWindow().getDecorView();
		// Dispatching to the decor view sends the touch through the full hit-testing of the view
		// tree, which performClick skips; DOWN and UP share the down time t and are 50 ms apart.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppTestSupport.waitUntil(() -> true);
		// Robolectric records started intents, and this returns null when the tap started nothing,
		// which the assertion reports.
		Intent opened = shadowOf(design).getNextStartedActivity();
		assertTrue("the tap opened no editor", opened != null
				&& ApproveCreateModelFieldActivity.class.getName().equals(opened.getComponent().getClassName()));
	}

	@Test
	public void typeNeedsAName() throws Exception {
		// Saving a new template with an empty name must show the toast and store nothing.
		ApproveCreateModelMainActivity types = openTypes();
		types.findViewById(R.id.rly_create_new).performClick();
		ApproveCreateModelActivity design = AppTestSupport.next(ApproveCreateModelActivity.class);
		design.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> true);
		assertEquals("请先填写模板名称", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store().all("ApprovalType").isEmpty());
	}
}
