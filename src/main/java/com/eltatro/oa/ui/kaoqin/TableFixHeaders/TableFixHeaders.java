/*
 * Table view with a frozen header row (row -1) and a frozen first column (column -1); the body
 * scrolls in both directions under them. rebuild reads row and column counts and sizes from the
 * TableAdapter into widths and heights, with index 0 holding the header, and creates every cell
 * view at once without recycling. onLayout places cells from those sizes minus the scroll offsets,
 * clamping the offsets first. Touch handling takes over a gesture once it moves past the touch
 * slop and turns drags into scroll changes plus a new layout. Data changes reach rebuild through a
 * DataSetObserver registered on the adapter.
 */
package com.eltatro.oa.ui.kaoqin.TableFixHeaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.eltatro.oa.ui.kaoqin.TableFixHeaders.adapter.TableAdapter;

/**
 * 固定表头的表格：第-1行为表头，第-1列为首列，其余单元格可上下左右拖动，表头与首列随之滚动。
 * 单元格视图由TableAdapter提供，列宽、行高取自getWidth/getHeight。
 */
public class TableFixHeaders extends ViewGroup {

	private TableAdapter adapter;
	/**
	 * Indexed [row + 1][column + 1], so [0][0] is the corner cell, row 0 is the header and column
	 * 0 is the first column; entries are null where the adapter returned no view.
	 */
	private View[][] cells = new View[0][0];
	private int rowCount, columnCount;
	private int[] widths = new int[0];
	private int[] heights = new int[0];
	private int scrollX, scrollY;
	private float lastX, lastY, downX, downY;
	private boolean dragging;
	private final int touchSlop;
	/**
	 * Both change and invalidation rebuild every cell, since no cells are kept apart from the
	 * current grid.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public TableFixHeaders(Context context) {
		this(context, null);
	}

	public TableFixHeaders(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public TableAdapter getAdapter() {
		return adapter;
	}

	/**
	 * The old adapter is unregistered first, so it can no longer trigger rebuilds; scroll is reset
	 * because the new data may be smaller.
	 */
	public void setAdapter(TableAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		scrollX = 0;
		scrollY = 0;
		rebuild();
	}

	/** 按适配器重新生成所有单元格 */
	private void rebuild() {
		removeAllViews();
		if (adapter == null) {
			cells = new View[0][0];
			rowCount = columnCount = 0;
			requestLayout();
			return;
		}
		rowCount = adapter.getRowCount();
		columnCount = adapter.getColumnCount();
		// For columnCount 3 the array has 4 slots: widths[0] is column -1 (the first column) and
		// widths[1..3] are the body columns.
		widths = new int[columnCount + 1];
		heights = new int[rowCount + 1];
		for (int c = -1; c < columnCount; c++)
			widths[c + 1] = adapter.getWidth(c);
		for (int r = -1; r < rowCount; r++)
			heights[r + 1] = adapter.getHeight(r);
		cells = new View[rowCount + 1][columnCount + 1];
		// 先加内容单元格，再加首列、表头、左上角，使固定部分绘制在上层
		for (int r = 0; r < rowCount; r++)
			for (int c = 0; c < columnCount; c++)
				cells[r + 1][c + 1] = addCell(r, c);
		for (int r = 0; r < rowCount; r++)
			cells[r + 1][0] = addCell(r, -1);
		for (int c = 0; c < columnCount; c++)
			cells[0][c + 1] = addCell(-1, c);
		cells[0][0] = addCell(-1, -1);
		requestLayout();
		invalidate();
	}

	private View addCell(int row, int column) {
		// Passing null as the convert view means the adapter always builds a new view.
		View v = adapter.getView(row, column, null, this);
		if (v == null)
			return null;
		LayoutParams lp = v.getLayoutParams();
		if (lp == null)
			lp = new LayoutParams(widths[column + 1], heights[row + 1]);
		// Sizes from the adapter always override the view's own layout params, so onMeasure can
		// measure every child at exactly lp.width by lp.height.
		lp.width = widths[column + 1];
		lp.height = heights[row + 1];
		// addViewInLayout skips the request-layout each normal addView would trigger; rebuild asks
		// for one layout at the end.
		addViewInLayout(v, -1, lp, true);
		return v;
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		// Clearing cells here means onLayout sees an empty grid until rebuild fills it again.
		cells = new View[0][0];
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		int totalW = sum(widths), totalH = sum(heights);
		// With EXACTLY the parent's size is kept; with AT_MOST it is capped at the table's total
		// size; when unspecified the table asks for its full size.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY)
			w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(w, totalW) : totalW;
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
			h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(h, totalH) : totalH;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Clamping happens here because drags change the scroll without any bounds; doing it at
		// layout time also covers a resize that shrinks the range.
		clampScroll();
		if (cells.length == 0)
			return;
		int headW = widths[0], headH = heights[0];
		for (int row = 0; row <= rowCount; row++) {
			// The header row always sits at top 0. Body row r starts below the header at the sum
			// of the earlier body heights minus scrollY, so it can slide under the header.
			int top = row == 0 ? 0 : headH + offset(heights, row) - scrollY;
			for (int col = 0; col <= columnCount; col++) {
				View v = cells[row][col];
				if (v == null)
					continue;
				// With widths {80, 100, 120} and scrollX 30, column 2 is placed at 80 + 100 - 30 =
				// 150.
				int left = col == 0 ? 0 : headW + offset(widths, col) - scrollX;
				v.layout(left, top, left + widths[col], top + heights[row]);
			}
		}
	}

	/** 第index格之前（不含表头）的累计尺寸 */
	private static int offset(int[] sizes, int index) {
		// Starting at 1 skips the header slot; for index 1 the result is 0, so the first body row
		// or column sits right after the header.
		int s = 0;
		for (int i = 1; i < index; i++)
			s += sizes[i];
		return s;
	}

	private static int sum(int[] sizes) {
		int s = 0;
		for (int v : sizes)
			s += v;
		return s;
	}

	private void clampScroll() {
		// Example: widths totalling 500 in a 300-pixel view allow scrollX from 0 to 200; a table
		// that fits gives a maximum of 0, so it cannot scroll.
		int maxX = Math.max(0, sum(widths) - getWidth());
		int maxY = Math.max(0, sum(heights) - getHeight());
		scrollX = Math.max(0, Math.min(scrollX, maxX));
		scrollY = Math.max(0, Math.min(scrollY, maxY));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the pointer moves past the slop in either axis from the down point, the gesture
			// is taken from the children. Until then children receive taps normally.
			if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)
				dragging = true;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records the start when a down event is not taken by any child and comes here
			// directly; returning true keeps the rest of the gesture coming.
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging left or up moves the content the same way; after an intercept, lastX and
			// lastY still hold the down point, so the first move also covers the slop distance.
			scrollX += (int) (lastX - event.getX());
			scrollY += (int) (lastY - event.getY());
			lastX = event.getX();
			lastY = event.getY();
			requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		}
		return super.onTouchEvent(event);
	}
}
