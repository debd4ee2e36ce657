/*
 * A ListView that lets a row be dragged vertically. A drag starts from a touch on the handle view
 * named by the drag_handle_id attribute, or from a long press when no handle is set. While
 * dragging, the list intercepts the whole gesture and moves the row with translationY. On UP it
 * resolves the target row and calls drop(from, to) with data indexes that exclude headers, leaving
 * the reordering to the listener. mFrom = -1 marks "no drag"; startDrag sets it, and the UP or
 * CANCEL branch clears it.
 */
package com.eltatro.oa.util.ui.listview.drag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eltatro.oa.R;

/**
 * 可拖动排序的列表。行内有 drag_handle_id（布局属性）指定的视图时，按住它即开始拖动；
 * 没有指定时长按一行开始拖动。拖动的行跟随手指上下移动，松手时回调 DropListener.drop(原位置, 新位置)，
 * 列表本身不调整数据。开始和结束拖动时回调 StartOrStopDragListener。
 * adapter 实现 DropListener 时自动作为 DropListener。
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		public void drop(int from, int to);
	}

	public interface RemoveListener {
		public void remove(int which);
	}

	public interface StartOrStopDragListener {
		public void start();

		public void stop();
	}

	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private StartOrStopDragListener mStartOrStopDragListener;
	/**
	 * Resource id of the handle view inside each row; 0 means no handle, and a long press starts
	 * the drag instead.
	 */
	private int mDragHandleId;
	private GestureDetector mLongPressDetector;
	private View mDragView;
	/**
	 * Data index, headers excluded, of the row being dragged, or -1 when no drag is active.
	 */
	private int mFrom = -1;
	private float mDownY;

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			// Reads the handle id only when inflated from XML; views built in code keep 0 and use
			// long press.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragSortListView);
			mDragHandleId = a.getResourceId(R.styleable.DragSortListView_drag_handle_id, 0);
			a.recycle();
		}
		mLongPressDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				if (mDragHandleId == 0) {
					startDrag((int) e.getX(), (int) e.getY());
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Checks the caller's adapter, not a wrapping header/footer adapter, so an adapter that
		// implements DropListener receives drops without further setup.
		if (adapter instanceof DropListener) {
			setDropListener((DropListener) adapter);
		}
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	public void setStartOrStopDragListener(StartOrStopDragListener l) {
		mStartOrStopDragListener = l;
	}

	private boolean startDrag(int x, int y) {
		int position = pointToPosition(x, y);
		// Converts the adapter position to a data index: with 1 header, position 3 is data row 2.
		// The adapter count includes headers and footers, so they are subtracted for the upper
		// bound.
		int from = position - getHeaderViewsCount();
		if (position == INVALID_POSITION || from < 0 || getAdapter() == null
				|| from >= getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
			return false;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		if (mDragHandleId != 0) {
			View handle = row.findViewById(mDragHandleId);
			if (handle == null || !handle.isShown()) {
				return false;
			}
			// getHitRect gives the handle's box in its parent's coordinates; adding each
			// ancestor's offset up to the row turns it into row coordinates, which are compared
			// with the touch point relative to the row.
			Rect r = new Rect();
			handle.getHitRect(r);
			View p = (View) handle.getParent();
			while (p != row && p != null) {
				r.offset(p.getLeft(), p.getTop());
				p = (View) p.getParent();
			}
			if (!r.contains(x - row.getLeft(), y - row.getTop())) {
				return false;
			}
		}
		mFrom = from;
		mDragView = row;
		mDownY = y;
		// Keeps ancestors from stealing the vertical drag.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (mStartOrStopDragListener != null) {
			mStartOrStopDragListener.start();
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mLongPressDetector.onTouchEvent(ev);
		// With a handle, a DOWN on it starts the drag at once and the list intercepts from that
		// first event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mDragHandleId != 0
				&& startDrag((int) ev.getX(), (int) ev.getY())) {
			return true;
		}
		// While dragging, every event is intercepted, so the row's children never see the rest of
		// the gesture.
		return mFrom != -1 || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no drag, events go to the long-press detector and normal list handling; a long
		// press can start a drag mid-gesture, and the next event takes the drag branch below.
		if (mFrom == -1) {
			mLongPressDetector.onTouchEvent(ev);
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The row follows the finger by the vertical distance from where the drag started.
			mDragView.setTranslationY(ev.getY() - mDownY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragView.setTranslationY(0);
			int count = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			int to;
			if (position != INVALID_POSITION) {
				to = position - getHeaderViewsCount();
			} else {
				// A release over no row (a gap or outside the list) goes to the first row when
				// above the start point and to the last row otherwise.
				to = ev.getY() < mDownY ? 0 : count - 1;
			}
			// Keeps the target within the data rows; releasing over a footer with 5 data rows
			// gives to = 4.
			to = Math.max(0, Math.min(count - 1, to));
			int from = mFrom;
			mDragView = null;
			mFrom = -1;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			if (mStartOrStopDragListener != null) {
				mStartOrStopDragListener.stop();
			}
			// Cleanup happens on both UP and CANCEL, but only an UP reports a drop, so a cancelled
			// drag leaves the data unchanged.
			if (ev.getAction() == MotionEvent.ACTION_UP && mDropListener != null) {
				mDropListener.drop(from, to);
			}
			break;
		}
		return true;
	}
}
