/*
 * Robolectric tests of the main screen, run against one StubServer that the whole class shares,
 * with settings reset and a fresh sign-in through AppTestSupport for each test. One test clicks
 * each bottom tab and reads the page title, then checks what the Today and workbench tabs put into
 * the main holder. The other counts the workbench tiles against the WtWorkTabModule records in the
 * server's store, clicks each tile and checks that it starts an activity whose class can be
 * loaded. Both tests find the tiles with the private tiles helper.
 */
package com.eltatro.oa.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.today.TodayAndClaenderUiManager;
import com.eltatro.oa.ui.main.today.TodayUiManager;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: each tab opens its page; the workbench lists the modules the stand-in
 * returns and each tile opens its module.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Started once in up and stopped in down, so every test in the class talks to the same server
	 * and the same store.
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

	@Test
	public void eachTabOpensItsPage() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		int[] tabs = { R.id.rb_main_session, R.id.rb_main_contact, R.id.rb_main_find, R.id.rb_main_me };
		// Indexed in step with tabs: the title expected after clicking tabs[i] is titles[i].
		String[] titles = { "会话", "通讯录", "发现", "我" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// The condition is true from the start, so this only runs waitUntil's own single pass
			// before the title is read.
			AppTestSupport.waitUntil(() -> true);
			TextView title = (TextView) main.findViewById(R.id.main_viewholder).findViewById(R.id.bar_title_name);
			assertEquals(titles[i], title.getText().toString());
		}
		// the Today page, on its "今天" list
		ViewGroup holder = (ViewGroup) main.findViewById(R.id.main_viewholder);
		main.findViewById(R.id.rb_main_today).performClick();
		assertEquals(1, holder.getChildCount());
		// The holder keeps exactly one child, and for this tab it must be the very view the
		// TodayAndClaenderUiManager singleton hands out, not a copy.
		assertSame(TodayAndClaenderUiManager.getInstance().getView(), holder.getChildAt(0));
		ViewGroup today = (ViewGroup) holder.findViewById(R.id.today_calender_viewholder);
		assertSame(TodayUiManager.getInstance().getView(), today.getChildAt(0));
		// the workbench, under the organization's name, with its tiles
		main.findViewById(R.id.rb_main_work).performClick();
		assertEquals(1, holder.getChildCount());
		assertEquals("示例科技", ((TextView) holder.findViewById(R.id.bar_title_name)).getText().toString());
		// The tiles come from the server, so the test waits until at least one clickable cell
		// shows up in the workbench.
		AppTestSupport.waitUntil(() -> tiles((ViewGroup) holder.findViewById(R.id.lly_workbench)).size() > 0);
	}

	@Test
	public void eachWorkbenchTileOpensItsModule() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		final ViewGroup bench = (ViewGroup) main.findViewById(R.id.lly_workbench);
		AppTestSupport.waitUntil(() -> tiles(bench).size() > 0);
		List<View> tiles = tiles(bench);
		// every module of the user's workbench (by default all of them) has a tile
		assertEquals(server.store().all("WtWorkTabModule").size(), tiles.size());
		// Clears activity starts left over from sign-in, so that each getNextStartedActivity below
		// returns the start caused by that tile's click.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		for (View tile : tiles) {
			String name = ((TextView) tile.findViewById(R.id.tv_title)).getText().toString();
			tile.performClick();
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertNotNull("tile " + name + " opens nothing", opened);
			// Throws ClassNotFoundException if the started component names a class that does not
			// exist, which fails the test.
			Class.forName(opened.getComponent().getClassName());
		}
	}

	/**
	 * Walks two levels: the bench's ViewGroup children are rows, and a row's cells count as tiles
	 * only if they have a click listener. Empty filler cells and any bench child that is not a
	 * ViewGroup are skipped.
	 */
	private static List<View> tiles(ViewGroup bench) {
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < bench.getChildCount(); i++) {
			if (bench.getChildAt(i) instanceof ViewGroup) {
				ViewGroup row = (ViewGroup) bench.getChildAt(i);
				for (int j = 0; j < row.getChildCount(); j++) {
					View cell = row.getChildAt(j);
					if (cell.hasOnClickListeners()) {
						out.add(cell);
					}
				}
			}
		}
		return out;
	}
}
