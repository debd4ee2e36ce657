/*
 * Custom-drawn vertical picker that draws the adapter's item texts around a centered current item,
 * between two divider lines. Vertical drags build up in scrollingOffset, which shifts the drawn
 * texts. Each time the offset passes half an item height it is traded for one step of currentItem,
 * and it resets to 0 when the finger lifts. Every step goes through setCurrentItem, which notifies
 * the registered OnWheelChangedListener objects. Swapping the adapter only clamps currentItem and
 * notifies no one.
 */
package com.eltatro.oa.ui.crm.view.shengshi.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltatro.oa.ui.crm.view.shengshi.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择用的滚轮：上下拖动切换当前项，当前项居中显示
 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> viewAdapter;
	/**
	 * Index of the centered item; stays within 0..count-1 once the adapter has items, and is 0
	 * when there are none.
	 */
	private int currentItem = 0;
	private int visibleItems = 5;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int itemHeight;
	private float lastY;
	/**
	 * Pixel shift of all drawn texts caused by the current drag; a positive value moves the texts
	 * down.
	 */
	private float scrollingOffset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
	}

	public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Clamps without a callback; e.g. currentItem 7 with a 3-item adapter becomes 2.
		if (currentItem >= getItemsCount())
			currentItem = Math.max(0, getItemsCount() - 1);
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public ArrayWheelAdapter<?> getViewAdapter() {
		return viewAdapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项；项号超出范围时不变。变化时通知监听
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// Out-of-range indexes and an empty wheel are ignored without a callback or redraw.
		if (count == 0 || index < 0 || index >= count)
			return;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Iterates over a copy so a listener may add or remove listeners during its callback.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is visibleItems rows plus padding, e.g. 5 rows of 36dp; width takes whatever size
		// the spec offers.
		int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		paint.setColor(Color.parseColor("#DDDDDD"));
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		// One extra item is drawn beyond each visible half so that texts sliding in during a drag
		// are already painted; with 5 visible items, half is 3 and indexes current-3 through
		// current+3 are tried.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count)
				continue;
			CharSequence text = viewAdapter.getItemText(i);
			if (text == null)
				continue;
			// Row center measured from the view center and shifted by the drag offset.
			float y = centerY + (i - currentItem) * itemHeight + scrollingOffset;
			paint.setColor(i == currentItem ? Color.parseColor("#333333") : Color.parseColor("#999999"));
			// Subtracting the mean of descent and ascent centers the glyphs vertically on y.
			canvas.drawText(text.toString(), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0)
			return true;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// Keeps parent views from taking over the gesture in the middle of a drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				scrollingOffset += event.getY() - lastY;
				lastY = event.getY();
				// 拖过半个行高就切换一项
				while (scrollingOffset > itemHeight / 2f && currentItem > 0) {
					// Each step uses up one item height; e.g. a 40px downward drag with 36px items
					// moves up one item and leaves an offset of 4.
					scrollingOffset -= itemHeight;
					setCurrentItem(currentItem - 1);
				}
				// At the first or last item the loops stop, so the offset keeps growing and the
				// texts follow the finger past the end until release.
				while (scrollingOffset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
					scrollingOffset += itemHeight;
					setCurrentItem(currentItem + 1);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing snaps back to the current item without animation.
				scrollingOffset = 0;
				invalidate();
				break;
		}
		return true;
	}
}
