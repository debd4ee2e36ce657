/*
 * Exercises the business-card screens under Robolectric against a StubServer that is started once
 * for the whole class. card() signs in and walks from the Me tab to the card screen. The test then
 * checks the QR image, opens the details screen and finally the editor. Settings are reset before
 * each test, and the server's request log and store let the test prove what was sent and what was
 * not.
 */
package com.eltatro.oa.ui.mycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.util.ui.dialog.LoadingSuccessDialog;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My business card (Me tab → 我的名片): its QR code, its details, edited. */
@RunWith(RobolectricTestRunner.class)
public class MyCardTest {

	/**
	 * Shared by every test in the class: it is started before the first test and stopped after the
	 * last, so store changes persist from one test to the next.
	 */
	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = AppTestSupport.startServer();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
	}

	/**
	 * Signs in, opens the Me tab and clicks the card entry; AppTestSupport.next is expected to
	 * return the card screen that the last click started.
	 */
	static MyCardMainActivity card() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		main.findViewById(R.id.rb_main_me).performClick();
		main.findViewById(R.id.me_layout_mycard).performClick();
		return AppTestSupport.next(MyCardMainActivity.class);
	}

	@Test
	public void viewTheCardAndItsCodeThenEditIt() throws Exception {
		final MyCardMainActivity card = card();
		final ImageView code = (ImageView) card.findViewById(R.id.img_show_erweima);
		// The code image is set asynchronously, so the test polls until a bitmap is present before
		// checking that its width is 500 pixels.
		AppTestSupport.waitUntil(() -> code.getDrawable() instanceof BitmapDrawable);
		assertEquals(500, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());

		card.findViewById(R.id.me_layout_mycard).performClick();
		MyCardInfoActivity info = AppTestSupport.next(MyCardInfoActivity.class);
		assertEquals("张三", ((EditText) info.findViewById(R.id.ed_name)).getText().toString());
		assertEquals("示例科技", ((EditText) info.findViewById(R.id.ed_company)).getText().toString());
		info.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text).performClick();

		final MyCardEditActivity edit = AppTestSupport.next(MyCardEditActivity.class);
		// a card needs a name: nothing is sent and the screen stays
		((EditText) edit.findViewById(R.id.ed_name)).setText("");
		// Counting requests before the click lets the test prove that saving with an empty name
		// sent nothing, because the count must be unchanged afterwards.
		int before = server.requests().size();
		edit.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text).performClick();
		assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.requests().size());
		assertFalse(edit.isFinishing());

		((EditText) edit.findViewById(R.id.ed_name)).setText("张三");
		((EditText) edit.findViewById(R.id.ed_address)).setText("北京市海淀区");
		edit.findViewById(R.id.layout_right2).findViewById(R.id.btn_right_text).performClick();
		// the screen shows its success once the app has the stand-in's answer
		AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LoadingSuccessDialog);
		// Reads the MyCard row for PersonId 1 straight from the store, which confirms the new
		// address reached the server and not only the screen.
		assertEquals("北京市海淀区", server.store().first("MyCard", "PersonId", 1).get("Address"));
	}
}
