/*
 * Custom View that draws a ring and a progress arc over it, clockwise from the top. setSubProgress
 * clamps the value and invalidates, and onDraw fits the ring to the smaller side of the view on
 * every draw.
 */
package com.eltatro.oa.ui.doc.showpic.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上按进度（0-100）画一段蓝色圆弧
 */
public class CircleProgress extends View {
	private int subProgress = 0;
	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgress(Context context) {
		super(context);
		init();
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The stroke is 4dp converted to pixels, e.g. 8 px at density 2.
		float stroke = 4 * getResources().getDisplayMetrics().density;
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setStrokeWidth(stroke);
		bgPaint.setColor(Color.parseColor("#55FFFFFF"));
		fgPaint.setStyle(Paint.Style.STROKE);
		fgPaint.setStrokeWidth(stroke);
		fgPaint.setColor(Color.parseColor("#2A9CF0"));
	}

	/** 设置进度，0-100 */
	public void setSubProgress(int progress) {
		// Out-of-range values are clamped, e.g. 150 becomes 100 and -5 becomes 0.
		subProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public int getSubProgress() {
		return subProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = bgPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		// Inset by half the stroke so the stroke stays inside the square. The square sits at the
		// top-left when the view is not square.
		oval.set(half, half, size - half, size - half);
		canvas.drawArc(oval, 0, 360, false, bgPaint);
		// Starts at -90 degrees, the top, and sweeps 3.6 degrees per percent, e.g. 25 draws a
		// quarter ring.
		canvas.drawArc(oval, -90, 360f * subProgress / 100, false, fgPaint);
	}
}
