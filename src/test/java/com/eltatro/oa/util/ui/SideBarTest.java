package com.eltatro.oa.util.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eltatro.oa.util.doman.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The member lists jump to a letter through the side bar: it shows the first letters of the
 * sorted list and reports the one under the finger, showing it in the overlay while touched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SideBarTest {

	@Test
	public void reportsTheTouchedLetter() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SideBar sideBar = new SideBar(activity);
		TextView overlay = new TextView(activity);
		sideBar.setTextView(overlay);
		final List<String> touched = new ArrayList<String>();
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String s) {
				touched.add(s);
			}
		});
		List<UserModel> users = new ArrayList<UserModel>();
		for (String letter : new String[] { "B", "B", "L", "W", "#" }) {
			UserModel u = new UserModel();
			u.setSortLetters(letter);
			users.add(u);
		}
		sideBar.initRightTxt(users);
		sideBar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		sideBar.layout(0, 0, 40, 400);

		// four letters of 100 px each: B L W #
		long t = SystemClock.uptimeMillis();
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 150, 0));
		assertEquals("L", overlay.getText().toString());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20, 160, 0));
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 20, 350, 0));
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 20, 350, 0));
		assertEquals("[L, #]", touched.toString());
		assertEquals(View.INVISIBLE, overlay.getVisibility());
	}
}
