/*
 * Draws a 3×3 grid of dots centred in the view and turns one finger stroke into an ordered list of
 * Cells. onTouchEvent clears state on down and adds each dot the finger enters through hit and
 * add. On up it hands a copy of the list to OnPatternListener. onDraw paints lines and dots from
 * the same pattern and drawn state. After that, the owner controls feedback with setDisplayMode
 * and clearPattern.
 */
package com.eltatro.oa.ui.setinfo.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的九宫格：手指依次划过的点连成图案，抬起时交给 OnPatternListener
 */
public class LockPatternView extends View {

	/** 九宫格中的一点，可序列化保存（SharedpreferncesUtil.setShoushiLock） */
	public static class Cell implements Serializable {
		private static final long serialVersionUID = 1L;
		private final int row;
		private final int column;

		public Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
		}

		@Override
		public int hashCode() {
			// Consistent with equals and unique for grid cells: (0,0) gives 0, through (2,2),
			// which gives 8.
			return row * 3 + column;
		}

		@Override
		public String toString() {
			return "(" + row + "," + column + ")";
		}
	}

	/** 图案显示状态：正常、错误（红色） */
	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		/** 开始画 */
		void onPatternStart();

		/** 抬手，得到画出的图案 */
		void onPatternDetected(List<Cell> pattern);
	}

	/**
	 * Cells in the order touched. drawn mirrors it by grid position, so a dot enters at most once.
	 */
	private final List<Cell> pattern = new ArrayList<Cell>();
	private final boolean[][] drawn = new boolean[3][3];
	private OnPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	/**
	 * When false, touches are not consumed and the current pattern stays as it is.
	 */
	private boolean inputEnabled = true;
	/**
	 * Last finger position; onDraw uses it for the trailing line while inProgress.
	 */
	private float touchX, touchY;
	private boolean inProgress = false;
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		for (boolean[] r : drawn) {
			java.util.Arrays.fill(r, false);
		}
		displayMode = DisplayMode.Correct;
		inProgress = false;
		invalidate();
	}

	public void disableInput() {
		inputEnabled = false;
	}

	public void enableInput() {
		inputEnabled = true;
	}

	private float cellSize() {
		// Side of one grid square: a third of the smaller inner dimension. A 300×400 view with no
		// padding gives 100.
		return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float left() {
		// left and top centre the square grid in the longer dimension. With 300×400 the grid
		// starts at x 0 and y 50, so centerX(1) is 150 and centerY(0) is 100.
		return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - cellSize() * 3) / 2;
	}

	private float top() {
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - cellSize() * 3) / 2;
	}

	private float centerX(int column) {
		return left() + cellSize() * (column + 0.5f);
	}

	private float centerY(int row) {
		return top() + cellSize() * (row + 0.5f);
	}

	/** 触点落在某点的圆内（半径为格宽的三分之一）时返回该点 */
	private Cell hit(float x, float y) {
		// Neighbouring centres are a whole cell apart, so at most one circle can match. A new Cell
		// is returned each time, which works because equality is by row and column.
		float r = cellSize() / 3;
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				float dx = x - centerX(col), dy = y - centerY(row);
				if (dx * dx + dy * dy <= r * r) {
					return new Cell(row, col);
				}
			}
		}
		return null;
	}

	private void add(Cell cell) {
		// A null (finger between dots) or an already drawn dot is ignored, so passing back over a
		// dot does not add it twice.
		if (cell != null && !drawn[cell.row][cell.column]) {
			// 经过两点之间的中点（如0,0到0,2经过0,1）也一并连上
			if (!pattern.isEmpty()) {
				Cell last = pattern.get(pattern.size() - 1);
				int dr = cell.row - last.row, dc = cell.column - last.column;
				// True only when both offsets are 0 or ±2. (0,0)→(2,2) adds (1,1) and (0,0)→(0,2)
				// adds (0,1), while (0,0)→(1,2) adds nothing.
				if (Math.abs(dr) != 1 && Math.abs(dc) != 1 && (dr % 2 == 0) && (dc % 2 == 0)) {
					int mr = last.row + dr / 2, mc = last.column + dc / 2;
					// A skipped-over dot that is already in the pattern is not added again.
					if (!drawn[mr][mc]) {
						drawn[mr][mc] = true;
						pattern.add(new Cell(mr, mc));
					}
				}
			}
			drawn[cell.row][cell.column] = true;
			pattern.add(cell);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the event reach parent views while input is disabled.
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new stroke starts from an empty pattern, discarding the previous result and its
			// Wrong colour.
			clearPattern();
			inProgress = true;
			add(hit(touchX, touchY));
			if (listener != null) {
				listener.onPatternStart();
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			add(hit(touchX, touchY));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			add(hit(touchX, touchY));
			inProgress = false;
			invalidate();
			if (listener != null) {
				// The listener gets a copy, so its list is unaffected when the next stroke clears
				// pattern.
				listener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled stroke is discarded without calling the listener.
			clearPattern();
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = cellSize();
		// Before layout the size is zero, so nothing is drawn.
		if (size <= 0) {
			return;
		}
		int color = displayMode == DisplayMode.Wrong ? Color.rgb(230, 60, 40) : Color.rgb(47, 127, 216);
		linePaint.setColor(color);
		// Line width scales with the cell: a 100px cell gives about 8.3px.
		linePaint.setStrokeWidth(size / 12);
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1), b = pattern.get(i);
			canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
		}
		// While the finger is down, a line follows it from the last dot.
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
		}
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				dotPaint.setStyle(Paint.Style.STROKE);
				dotPaint.setStrokeWidth(size / 30);
				dotPaint.setColor(drawn[row][col] ? color : Color.rgb(200, 200, 200));
				// Every dot gets a ring a third of a cell in radius, grey until drawn. Drawn dots
				// also get a filled centre a ninth of a cell in radius, in the current colour.
				canvas.drawCircle(centerX(col), centerY(row), size / 3, dotPaint);
				if (drawn[row][col]) {
					dotPaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(centerX(col), centerY(row), size / 9, dotPaint);
				}
			}
		}
	}
}
