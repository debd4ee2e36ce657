/*
 * A ScrollView that shows a vertical list of fixed-height TextViews, padded with offset blank rows
 * above and below so that the first and last real items can reach the centre. Its height is fixed
 * at 2*offset+1 rows. After a touch ends, a polling Runnable waits for the scroll to stop, then
 * settle snaps to the nearest row, recolours the rows and reports the choice; setSeletion instead
 * scrolls directly and reports nothing.
 */
package com.eltatro.oa.util.ui.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：竖排显示字符串，选中项居中，上下各留 offset 项。滑动停下后对齐到最近一项，
 * 并回调 OnWheelViewListener.onSelected(选中项在 items 中的序号, 该项)。
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private final LinearLayout views;
	private final List<String> items = new ArrayList<String>();
	/**
	 * Set this before setItems, because the blank padding rows are created there while onMeasure
	 * and refreshColors read the current value.
	 */
	private int offset = 1;
	/**
	 * 40 dp in pixels; scrollY divided by it is the index of the centred item, since the padding
	 * shifts item i to child i+offset.
	 */
	private int itemHeight;
	private int selectedIndex = 0;
	private OnWheelViewListener onWheelViewListener;
	/**
	 * Polls every 50 ms after the finger lifts, and takes the scroll as finished when two reads of
	 * getScrollY agree; resetting lastY to -1 makes the next round start with a fresh read.
	 */
	private final Runnable scrollStopCheck = new Runnable() {
		private int lastY = -1;

		@Override
		public void run() {
			if (getScrollY() == lastY) {
				lastY = -1;
				settle();
			} else {
				lastY = getScrollY();
				postDelayed(this, 50);
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		// items holds only real entries, while the views hold the padded list, so a view's index
		// is the item's index plus offset.
		items.addAll(list);
		views.removeAllViews();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < offset; i++) {
			shown.add("");
		}
		shown.addAll(items);
		for (int i = 0; i < offset; i++) {
			shown.add("");
		}
		for (String s : shown) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(18);
			tv.setText(s);
			views.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		}
		refreshColors();
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is forced to exactly 2*offset+1 rows; with offset 1 and 40 dp rows the wheel is
		// 120 dp tall, whatever the parent offers.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	/** 选中第 position 项（不回调） */
	public void setSeletion(final int position) {
		// Clamped into the item range; with no items, min gives -1 and max turns it into 0.
		selectedIndex = Math.max(0, Math.min(items.size() - 1, position));
		refreshColors();
		// Posted so the scroll happens after layout, once the content is tall enough to scroll
		// that far.
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, selectedIndex * itemHeight);
			}
		});
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		onWheelViewListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// Removing the callback first keeps only one polling chain per gesture.
			removeCallbacks(scrollStopCheck);
			postDelayed(scrollStopCheck, 50);
		}
		return super.onTouchEvent(ev);
	}

	/** 对齐到最近一项并回调 */
	private void settle() {
		if (items.isEmpty()) {
			return;
		}
		// Rounds to the nearest row: scrollY 100 with 80 px rows gives round(1.25) = 1, which
		// snaps to 80.
		int index = Math.max(0, Math.min(items.size() - 1, Math.round((float) getScrollY() / itemHeight)));
		smoothScrollTo(0, index * itemHeight);
		// Updated at once, while smoothScrollTo is still animating, so the colours and the
		// callback already show the final choice.
		selectedIndex = index;
		refreshColors();
		if (onWheelViewListener != null) {
			onWheelViewListener.onSelected(index, items.get(index));
		}
	}

	private void refreshColors() {
		// The highlighted child is at selectedIndex + offset, because of the blank rows before the
		// items.
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex + offset ? Color.BLACK : Color.LTGRAY);
		}
	}
}
