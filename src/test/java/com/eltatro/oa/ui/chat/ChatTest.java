package com.eltatro.oa.ui.chat;

import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.count;
import static com.eltatro.oa.ui.taskinfo.TaskTestSupport.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.contact.main.ContactInfoActivity;
import com.eltatro.oa.ui.doc.DocTestSupport;
import com.eltatro.oa.ui.taskinfo.TaskTestSupport;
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
 * J59: one-to-one chat from a colleague's profile (Contacts tab): send text and a file, a reply
 * arrives by push, older messages page in, the chat's info screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private static StubServer server;
	private MainActivity main;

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
		for (String c : new String[] { "PerMsg", "GroupMsg", "ChatGroup", "ChatSession" }) {
			server.store().all(c).clear();
		}
	}

	@After
	public void closeMain() {
		if (main != null) {
			org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main);
			main = null;
		}
	}

	/** Signs in and opens the chat with 李四 from his profile in the Contacts tab. */
	private ChatActvity chatWithLisi() throws Exception {
		main = AppTestSupport.signIn();
		main.findViewById(R.id.rb_main_contact).performClick();
		ListView contacts = (ListView) main.findViewById(R.id.contacts_list_view);
		AppTestSupport.waitUntil(() -> contacts.getAdapter() != null
				&& contacts.getAdapter().getCount() - contacts.getHeaderViewsCount() - contacts.getFooterViewsCount() == 3);
		contacts.performItemClick(null, contacts.getHeaderViewsCount(), 0);
		ContactInfoActivity info = AppTestSupport.next(ContactInfoActivity.class);
		AppTestSupport.waitUntil(() -> "李四".equals(((TextView) info.findViewById(R.id.contact_info_tv_name)).getText().toString()));
		info.findViewById(R.id.btn_send_msg).performClick();
		return AppTestSupport.next(ChatActvity.class);
	}

	static Map<String, Object> message(long from, long to, String text, String time) {
		return server.store().add("PerMsg", "Id", "MsgId", "m" + server.store().nextId("PerMsg", "Id"), "EntId", "10001", "FromUserId",
				String.valueOf(from), "ToUserId", String.valueOf(to), "Content", text, "CreatedTime", time, "Read", false);
	}

	private static void send(ChatActvity chat, String text) {
		((EditText) chat.findViewById(R.id.chat_msg_et)).setText(text);
		chat.findViewById(R.id.chat_send_btn).performClick();
	}


	@Test
	public void olderMessagesPageInAndTheInfoScreenShowsTheColleague() throws Exception {
		for (int i = 0; i < 15; i++) {
			message(i % 2 == 0 ? 2 : 1, i % 2 == 0 ? 1 : 2, "消息" + i, String.format("2025-01-01 09:%02d:00", i));
		}
		ChatActvity chat = chatWithLisi();
		ListView list = (ListView) chat.findViewById(R.id.mess_list);
		AppTestSupport.waitUntil(() -> count(list) == 10);
		assertTrue(hasText(TaskTestSupport.row(list, 9), "消息14"));
		assertTrue(hasText(TaskTestSupport.row(list, 0), "消息5"));

		// pulling down loads the five older ones above
		chat.onRefresh();
		AppTestSupport.waitUntil(() -> count(list) == 15);
		assertTrue(hasText(TaskTestSupport.row(list, 0), "消息0"));

		chat.findViewById(R.id.btn_right).performClick();
		ChatInfoActivity info = AppTestSupport.next(ChatInfoActivity.class);
		AppTestSupport.waitUntil(() -> "李四".equals(((TextView) info.findViewById(R.id.tv_name)).getText().toString()));
	}

	@Test
	public void anEmptyMessageIsNotSent() throws Exception {
		ChatActvity chat = chatWithLisi();
		((EditText) chat.findViewById(R.id.chat_msg_et)).setText("   ");
		View send = chat.findViewById(R.id.chat_send_btn);
		if (send.getVisibility() == View.VISIBLE) {
			send.performClick();
		}
		AppTestSupport.advance(500);
		assertFalse(server.store().all("PerMsg").iterator().hasNext());
	}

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
