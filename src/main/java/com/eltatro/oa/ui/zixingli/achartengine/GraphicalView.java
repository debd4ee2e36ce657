/*
 * View that draws whatever chart it is given. setGraphicalView stores the chart and requests a
 * redraw, and onDraw hands the chart the area inside the padding. With no chart set, it draws
 * nothing.
 */
package com.eltatro.oa.ui.zixingli.achartengine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eltatro.oa.ui.zixingli.achartengine.chart.AbstractChart;

/**
 * 显示一个图表的视图
 */
public class GraphicalView extends View {

	private AbstractChart mChart;
	private final Paint mPaint = new Paint();

	public GraphicalView(Context context) {
		super(context);
	}

	public GraphicalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGraphicalView(Activity activity, AbstractChart chart) {
		mChart = chart;
		invalidate();
	}

	public AbstractChart getChart() {
		return mChart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mChart != null) {
			// The chart gets the top-left corner after the padding, and the size that remains once
			// the padding is removed on both sides.
			mChart.draw(canvas, getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingLeft() - getPaddingRight(),
					getHeight() - getPaddingTop() - getPaddingBottom(), mPaint);
		}
	}
}
