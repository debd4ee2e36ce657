/*
 * Grid of chosen conditions that reorders by swapping two cells. A long press records the pressed
 * position and tells the DragAdapter to hide it. Every touch event is then consumed until release,
 * and releasing over a cell calls exchange on the adapter. The adapter must be a DragAdapter,
 * because getDragAdapter casts to it. The grid also measures itself tall enough to show all rows
 * inside a scrolling parent.
 */
package com.eltatro.oa.ui.zixingli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.eltatro.oa.ui.zixingli.adapter.DragAdapter;

/**
 * 已选条件的网格：长按一项后拖到另一项的位置松手，两者交换顺序（DragAdapter.exchange）；
 * 在滚动布局中展开显示全部行
 */
public class DragGrid extends GridView {

	/** 正在拖动的位置，-1为没有拖动 */
	private int dragPosition = -1;

	public DragGrid(Context context) {
		this(context, null);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			// Returning true consumes the long press, so no item click follows it.
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				getDragAdapter().setHidePosition(position);
				return true;
			}
		});
	}

	private DragAdapter getDragAdapter() {
		return (DragAdapter) getAdapter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a drag is active, the grid's own scrolling and click handling are bypassed and
		// move events are swallowed.
		if (dragPosition != -1) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				// Yields INVALID_POSITION when released over no cell, such as empty space after
				// the last item.
				int dropPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
				int from = dragPosition;
				// Drag state and the hidden cell are reset whether or not there is a drop target.
				// Example: long press on 1, release on 4 calls exchange(1, 4).
				dragPosition = -1;
				getDragAdapter().setHidePosition(-1);
				if (dropPosition != INVALID_POSITION) {
					getDragAdapter().exchange(from, dropPosition);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				dragPosition = -1;
				getDragAdapter().setHidePosition(-1);
				return true;
			default:
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
		// fit the size bits. AT_MOST with this huge size lets the grid take the full height of all
		// its rows instead of scrolling itself.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
