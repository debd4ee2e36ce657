/*
 * Robolectric tests that sign in against a stub server, open the Contacts tab's invite screen and
 * drive its three routes: typing a number and a name, picking people from a phone book served by
 * the nested content provider, and showing a QR code. Each test reaches the invite screen through
 * openInvite, acts on the child screen that AppTestSupport.next returns, then checks either the
 * latest toast or the InviteUser records the stub server stored. The server is shared by the whole
 * class and started once. reset clears settings and the InviteUser records before every test, and
 * closeMain destroys the signed-in main screen after it.
 */
package com.eltatro.oa.ui.contact.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.contact.doman.ContactModel;
import com.eltatro.oa.ui.invite.InviteActivity;
import com.eltatro.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Colleagues are invited from the phone book, by number, and by the QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteColleaguesTest {

	/**
	 * Started once in up and stopped in down, so every test talks to the same server and the same
	 * store.
	 */
	private static StubServer server;
	/**
	 * Set by openInvite so closeMain can destroy it; it stays null when a test never signed in,
	 * and closeMain then does nothing.
	 */
	private MainActivity main;

	/** The device's phone book: two people, one of them already a member (张三). */
	public static class PhoneBook extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// MatrixCursor.addRow requires a row as long as the projection, so this query works
			// only for a four-column projection. Selection, arguments and sort are ignored, and
			// every query returns the same two rows.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "钱七", "139-0000-0007", 0L, 7L });
			// This number is in spaced international form, while the member's number elsewhere is
			// 13800000001; the phone book test expects the app to match the two and mark this row
			// as joined.
			c.addRow(new Object[] { "张三", "+86 138 0000 0001", 0L, 1L });
			return c;
		}

		/**
		 * The provider is read-only: type, insert, delete and update report nothing and change
		 * nothing.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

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
		// Without this, a number stored by an earlier test would satisfy a later lookup or break
		// the null check in aNumberNeedsAName.
		server.store().all("InviteUser").clear();
	}

	@After
	public void closeMain() {
		if (main != null) {
			// The activity is destroyed through instrumentation so its teardown runs before the
			// next test signs in again.
			org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main);
			main = null;
		}
	}

	/** Signs in, opens the Contacts tab and its "邀请" screen. */
	private InviteActivity openInvite() throws Exception {
		main = AppTestSupport.signIn();
		// The invite button lives in the Contacts tab, so the tab must be selected before
		// tv_name_btn is pressed.
		main.findViewById(R.id.rb_main_contact).performClick();
		main.findViewById(R.id.tv_name_btn).performClick();
		return AppTestSupport.next(InviteActivity.class);
	}

	@Test
	public void aColleagueIsInvitedByNumber() throws Exception {
		InviteActivity invite = openInvite();
		invite.findViewById(R.id.lly_invite_write_number).performClick();
		final PhoneNumberInviteActivity byNumber = AppTestSupport.next(PhoneNumberInviteActivity.class);
		// The number screen keeps its entry rows inside linear_invite_main; the first child is the
		// row that is typed into.
		View row = ((android.view.ViewGroup) byNumber.findViewById(R.id.linear_invite_main)).getChildAt(0);
		((EditText) row.findViewById(R.id.et_phone_number)).setText("13900000009");
		((EditText) row.findViewById(R.id.et_name)).setText("孙八");
		byNumber.findViewById(R.id.btn_invite).performClick();
		// The invitation is sent asynchronously and the screen closes only on success, so the
		// stored record is read after it finishes.
		AppTestSupport.waitUntil(() -> byNumber.isFinishing());
		assertEquals("孙八", server.store().first("InviteUser", "MobilePh", "13900000009").get("UserName"));
		// String.valueOf lets the check pass whether EntId was stored as a number or as text.
		assertEquals("10001", String.valueOf(server.store().first("InviteUser", "MobilePh", "13900000009").get("EntId")));
	}

	@Test
	public void aNumberNeedsAName() throws Exception {
		InviteActivity invite = openInvite();
		invite.findViewById(R.id.lly_invite_write_number).performClick();
		PhoneNumberInviteActivity byNumber = AppTestSupport.next(PhoneNumberInviteActivity.class);
		View row = ((android.view.ViewGroup) byNumber.findViewById(R.id.linear_invite_main)).getChildAt(0);
		((EditText) row.findViewById(R.id.et_phone_number)).setText("13900000009");
		byNumber.findViewById(R.id.btn_invite).performClick();
		// With no name the toast appears at once and nothing is sent. Advancing 500 ms then shows
		// the screen does not close later, and the store has no record.
		assertEquals("请填写被邀请人姓名", ShadowToast.getTextOfLatestToast());
		AppTestSupport.advance(500);
		assertFalse(byNumber.isFinishing());
		assertNull(server.store().first("InviteUser", "MobilePh", "13900000009"));
	}

	@Test
	public void aMemberCannotBeInvitedAgain() throws Exception {
		InviteActivity invite = openInvite();
		invite.findViewById(R.id.lly_invite_write_number).performClick();
		final PhoneNumberInviteActivity byNumber = AppTestSupport.next(PhoneNumberInviteActivity.class);
		View row = ((android.view.ViewGroup) byNumber.findViewById(R.id.linear_invite_main)).getChildAt(0);
		((EditText) row.findViewById(R.id.et_phone_number)).setText("13800000001");
		((EditText) row.findViewById(R.id.et_name)).setText("张三");
		byNumber.findViewById(R.id.btn_invite).performClick();
		// The number belongs to an existing member; the server's answer becomes this toast, and
		// the screen stays open.
		AppTestSupport.waitUntil(() -> "13800000001 已经是组织成员".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(byNumber.isFinishing());
	}

	@Test
	public void colleaguesAreInvitedFromThePhoneBook() throws Exception {
		// The provider must be registered under the contacts authority before the screen is
		// opened, because the screen queries it on opening.
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
		InviteActivity invite = openInvite();
		invite.findViewById(R.id.lly_invite_phone).performClick();
		final ContactInviteByContactActivity book = AppTestSupport.next(ContactInviteByContactActivity.class);
		final ListView list = (ListView) book.findViewById(R.id.contacts_invite_list_view);
		// the member's number is marked as joined once the server answers
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2
				&& "已加入".equals(contact(list, "张三").getHasExists()));
		// The non-member carries an empty mark, and its dashed number 139-0000-0007 is kept as
		// digits only.
		assertEquals("", contact(list, "钱七").getHasExists());
		assertEquals("13900000007", contact(list, "钱七").getPhoneNumber());

		int row = position(list, "钱七");
		// getView builds a fresh row for the position, and that row is clicked; the chosen-count
		// label then shows 1.
		list.getAdapter().getView(row, null, list).performClick();
		AppTestSupport.waitUntil(() -> ((TextView) book.findViewById(R.id.contact_invite_cho_usercnt)).getText().toString().contains("1"));
		// btn_right sends invitations for the chosen rows, and the screen closes once they are
		// stored.
		book.findViewById(R.id.btn_right).performClick();
		AppTestSupport.waitUntil(() -> book.isFinishing());
		assertEquals("钱七", server.store().first("InviteUser", "MobilePh", "13900000007").get("UserName"));
	}

	@Test
	public void theInvitationQrCodeIsShown() throws Exception {
		InviteActivity invite = openInvite();
		invite.findViewById(R.id.lly_invite_erweima).performClick();
		final BuildTwoDimensionActivity qr = AppTestSupport.next(BuildTwoDimensionActivity.class);
		// The QR image is set asynchronously, so the test waits for a drawable before asserting
		// it.
		AppTestSupport.waitUntil(() -> ((ImageView) qr.findViewById(R.id.iv_code)).getDrawable() != null);
		assertNotNull(((ImageView) qr.findViewById(R.id.iv_code)).getDrawable());
	}

	private static ContactModel contact(ListView list, String name) {
		return (ContactModel) list.getItemAtPosition(position(list, name));
	}

	/**
	 * Scans in adapter order and returns the first row whose contact name equals the name, or -1
	 * when there is none.
	 */
	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((ContactModel) list.getItemAtPosition(i)).getContactName())) {
				return i;
			}
		}
		return -1;
	}
}
