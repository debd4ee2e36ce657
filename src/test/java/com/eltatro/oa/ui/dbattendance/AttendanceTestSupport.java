package com.eltatro.oa.ui.dbattendance;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.HttpBaseTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shared test support of the attendance and field check-in tests (not a test): open a workbench tile
 * of the main screen, bind list rows, follow started activities.
 */
public class AttendanceTestSupport {

	/** Today as the stand-in stores attendance days. */
	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** Clicks the workbench tile with this title and creates the activity it starts. */
	public static <T extends Activity> T openTile(MainActivity main, String title, Class<T> cls) throws Exception {
		final ViewGroup bench = (ViewGroup) main.findViewById(R.id.lly_workbench);
		final View[] tile = new View[1];
		AppTestSupport.waitUntil(() -> (tile[0] = find(bench, title)) != null);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		tile[0].performClick();
		return AppTestSupport.next(cls);
	}

	private static View find(ViewGroup bench, String title) {
		for (int i = 0; i < bench.getChildCount(); i++) {
			if (!(bench.getChildAt(i) instanceof ViewGroup))
				continue;
			ViewGroup row = (ViewGroup) bench.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				View cell = row.getChildAt(j);
				TextView name = (TextView) cell.findViewById(R.id.tv_title);
				if (name != null && title.equals(name.getText().toString()) && cell.hasOnClickListeners())
					return cell;
			}
		}
		return null;
	}

	/** The row view the list's adapter makes for a position (its listeners bound). */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Writes a small JPEG where the camera was asked to put its picture. */
	public static void writePicture(String path) throws Exception {
		java.io.File f = new java.io.File(path);
		f.getParentFile().mkdirs();
		android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		bm.eraseColor(0xFF3366AA);
		java.io.FileOutputStream out = new java.io.FileOutputStream(f);
		bm.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** Taps the day (yyyy-MM-dd) in the calendar pager of the attendance screen. */
	public static void tapDay(Activity att, String day) {
		android.view.ViewGroup pager = (android.view.ViewGroup) att.findViewById(R.id.viewPager1);
		for (int i = 0; i < pager.getChildCount(); i++) {
			android.widget.GridView g = (android.widget.GridView) pager.getChildAt(i);
			for (int j = 0; j < g.getAdapter().getCount(); j++) {
				Object m = g.getAdapter().getItem(j);
				if (m instanceof com.eltatro.oa.ui.dbattendance.utils.CalendarDateDayModel
						&& day.equals(((com.eltatro.oa.ui.dbattendance.utils.CalendarDateDayModel) m).getTimeData())) {
					g.getAdapter().getView(j, null, g).findViewById(R.id.layout_item).performClick();
					return;
				}
			}
		}
		throw new AssertionError("no calendar cell for " + day);
	}

	/** Clicks the title bar's right button (ActionBarRightLayout) of the screen. */
	public static void clickBar(Activity activity, int layoutId) {
		activity.findViewById(layoutId).findViewById(R.id.btn_right_text).performClick();
	}

	/** What the member chooser answers when one member, with this id and name, is chosen. */
	public static Intent chosenMember(String id, String name) {
		UserModel user = new UserModel();
		user.setId(id);
		user.setName(name);
		FriendChooseModel chosen = new FriendChooseModel();
		chosen.setChooseList(new ArrayList<UserModel>(List.of(user)));
		return new Intent().putExtra("friendChooseModel", chosen);
	}

	/** The intent of the next activity the app starts (waits for it). */
	public static Intent nextIntent() throws Exception {
		final Intent[] found = new Intent[1];
		AppTestSupport.waitUntil(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return found[0];
	}

	/**
	 * Opens attendance from its tile and waits until the app has handled the answers to the
	 * requests the screen sent as it opened (the user's rights among them).
	 */
	public static DBAttendanceMainActivity openAttendance(MainActivity main) throws Exception {
		DBAttendanceMainActivity att = openTile(main, "考勤打卡", DBAttendanceMainActivity.class);
		AppTestSupport.advance(100);
		AppTestSupport.waitUntil(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t instanceof HttpBaseTask && t.isAlive())
					return false;
			return true;
		});
		AppTestSupport.waitUntil(() -> true);
		return att;
	}

	/** Creates the activity of an intent the app started. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		assertNotNull(intent);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
