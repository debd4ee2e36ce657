/*
 * Serializable drawing style for one series; its defaults, blue outlined squares, also apply in
 * LineChart to any series that has no renderer of its own.
 */
package com.eltatro.oa.ui.zixingli.achartengine.renderer;

import android.graphics.Color;

import com.eltatro.oa.ui.zixingli.achartengine.chart.PointStyle;

import java.io.Serializable;

/**
 * 一条折线的画法：颜色、点的形状、点是否实心
 */
public class XYSeriesRenderer implements Serializable {

	private static final long serialVersionUID = 1L;

	private int mColor = Color.BLUE;
	private PointStyle mPointStyle = PointStyle.SQUARE;
	/**
	 * When false, points are drawn as outlines.
	 */
	private boolean mFillPoints = false;

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public PointStyle getPointStyle() {
		return mPointStyle;
	}

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}

	public boolean isFillPoints() {
		return mFillPoints;
	}

	public void setFillPoints(boolean fill) {
		mFillPoints = fill;
	}
}
