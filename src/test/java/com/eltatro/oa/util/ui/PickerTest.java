package com.eltatro.oa.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eltatro.oa.R;
import com.eltatro.oa.util.ui.checkin.dialog.WheelView;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.dialog.TimeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The time dialogs return what their wheels show after a drag, and the confirm dialogs call back
 * the button the user taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PickerTest {

	@Test
	public void timeDialogReturnsThePickedDate() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] picked = { null };
		TimeDialog dialog = new TimeDialog(activity, "2015-02-27", TimeDialog.type_yyMMdd, "选择时间") {
			@Override
			public void doBtn1Click(String time) {
				picked[0] = time;
				super.doBtn1Click(time);
			}
		};
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, dialog.findViewById(R.id.hour).getVisibility());

		// dragging the day wheel up by two rows picks two days later; February 2015 has 28 days
		WheelView day = (WheelView) dialog.findViewById(R.id.day);
		float row = day.getMeasuredHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		day.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		day.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 300 - row, 0));
		day.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 300 - 2 * row, 0));
		day.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 300 - 2 * row, 0));
		dialog.findViewById(R.id.dialog_btn_1).performClick();
		assertEquals("2015-02-01", picked[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void confirmDialogCallsBackTheTappedButton() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] confirmed = { false };
		ChooseRemindDialog dialog = new ChooseRemindDialog(activity, "提示", "确定删除？", "确定", "") {
			@Override
			public void doBtn1Click() {
				confirmed[0] = true;
				super.doBtn1Click();
			}
		};
		dialog.show();
		assertEquals(View.GONE, dialog.dialog_btn_2.getVisibility());
		dialog.dialog_btn_1.performClick();
		assertTrue(confirmed[0]);
		assertFalse(dialog.isShowing());
	}
}
