package com.eltatro.oa.util.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.util.ui.listview.PullToRefreshListView;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The list screens rest on the refresh lists: a pull down asks for page 0 (onRefresh), a pull up or
 * a tap on the footer asks for the next page (onLoadMore), once at a time until stopLoadMore.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RefreshListViewTest {

	private int refreshes, loads;

	private <T extends ListView> T show(T list) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b", "c")));
		activity.setContentView(list);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	/** finger down at the first y, moved through the others, lifted at the last */
	private static void drag(View v, float... ys) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + ys.length * 10, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
	}

	private UpOrDownRefreshListView upOrDown() {
		UpOrDownRefreshListView list = new UpOrDownRefreshListView(Robolectric.buildActivity(Activity.class).get());
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoadMore() {
				loads++;
			}
		});
		return show(list);
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsMore() {
		UpOrDownRefreshListView list = upOrDown();
		drag(list, 10, 20, 200, 400);
		assertEquals(1, refreshes);
		assertEquals(0, loads);
		list.stopRefresh();

		drag(list, 400, 390, 200, 20);
		assertEquals(1, refreshes);
		assertEquals(1, loads);
	}

	@Test
	public void footerLoadsOnceUntilStopped() {
		UpOrDownRefreshListView list = upOrDown();
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		footer.performClick();
		footer.performClick();
		assertEquals(1, loads);
		list.stopLoadMore();
		footer.performClick();
		assertEquals(2, loads);

		// the last page: the footer says so, and a tap still asks (the screen decides)
		list.loadAll();
		assertEquals("已全部加载", ((TextView) ((android.view.ViewGroup) footer).getChildAt(1)).getText().toString());
		footer.performClick();
		assertEquals(3, loads);

		// startRefresh calls onRefresh at once
		list.startRefresh();
		assertEquals(1, refreshes);
	}

	@Test
	public void pullToRefreshListCallsOnRefresh() {
		PullToRefreshListView list = new PullToRefreshListView(Robolectric.buildActivity(Activity.class).get());
		list.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {
			public void onRefresh() {
				refreshes++;
			}
		});
		show(list);
		drag(list, 10, 20, 30);
		assertEquals(0, refreshes);
		drag(list, 10, 20, 200, 400);
		assertEquals(1, refreshes);
		list.onRefreshComplete();
	}
}
