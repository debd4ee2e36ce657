/*
 * Serializable set of drawing settings for a multi-series line chart. It holds the per-series
 * renderers in series order, the titles, axis ranges, label counts, colours, text size, grid and
 * padding, plus pan and zoom switches and limits. It has no logic: each setter only stores its
 * value.
 */
package com.eltatro.oa.ui.zixingli.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 多条折线图的画法：各折线的画法、标题、坐标范围、刻度、颜色，以及平移/缩放设置
 */
public class XYMultipleSeriesRenderer implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();
	private String mChartTitle = "";
	private String mXTitle = "";
	private String mYTitle = "";
	/**
	 * All four axis bounds default to 0; LineChart widens an empty range to one unit.
	 */
	private double mXMin, mXMax, mYMin, mYMax;
	private int mAxesColor = Color.LTGRAY;
	private int mLabelsColor = Color.LTGRAY;
	/**
	 * LineChart also derives its margins, legend height and point radius from this text size.
	 */
	private float mLabelsTextSize = 24;
	/**
	 * Counts of label intervals; LineChart treats values below 1 as 1.
	 */
	private int mXLabels = 5;
	private int mYLabels = 5;
	/**
	 * When true, LineChart draws a faint horizontal line at every y label above the axis.
	 */
	private boolean mShowGridX = false;
	/**
	 * These fields are transient, so they are not kept through serialization and come back null,
	 * because field initializers do not run on deserialization.
	 */
	private transient Paint.Align mXLabelsAlign = Paint.Align.CENTER;
	private transient Paint.Align mYLabelsAlign = Paint.Align.CENTER;
	/**
	 * Gap between the y labels and the y axis; it also widens the left margin by the same amount.
	 */
	private float mYLabelsPadding = 0;
	private boolean mPanXEnabled = true, mPanYEnabled = true;
	private boolean mZoomXEnabled = true, mZoomYEnabled = true;
	private boolean mZoomButtonsVisible = false;
	private double[] mPanLimits;
	private double[] mZoomLimits;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public String getChartTitle() {
		return mChartTitle;
	}

	public void setChartTitle(String title) {
		mChartTitle = title;
	}

	public String getXTitle() {
		return mXTitle;
	}

	public void setXTitle(String title) {
		mXTitle = title;
	}

	public String getYTitle() {
		return mYTitle;
	}

	public void setYTitle(String title) {
		mYTitle = title;
	}

	public double getXAxisMin() {
		return mXMin;
	}

	public void setXAxisMin(double min) {
		mXMin = min;
	}

	public double getXAxisMax() {
		return mXMax;
	}

	public void setXAxisMax(double max) {
		mXMax = max;
	}

	public double getYAxisMin() {
		return mYMin;
	}

	public void setYAxisMin(double min) {
		mYMin = min;
	}

	public double getYAxisMax() {
		return mYMax;
	}

	public void setYAxisMax(double max) {
		mYMax = max;
	}

	public int getAxesColor() {
		return mAxesColor;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	public int getLabelsColor() {
		return mLabelsColor;
	}

	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}

	public void setLabelsTextSize(float size) {
		mLabelsTextSize = size;
	}

	public int getXLabels() {
		return mXLabels;
	}

	public void setXLabels(int xLabels) {
		mXLabels = xLabels;
	}

	public int getYLabels() {
		return mYLabels;
	}

	public void setYLabels(int yLabels) {
		mYLabels = yLabels;
	}

	public boolean isShowGridX() {
		return mShowGridX;
	}

	public void setShowGridX(boolean showGrid) {
		mShowGridX = showGrid;
	}

	public void setXLabelsAlign(Paint.Align align) {
		mXLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		mYLabelsAlign = align;
	}

	public float getYLabelsPadding() {
		return mYLabelsPadding;
	}

	public void setYLabelsPadding(float padding) {
		mYLabelsPadding = padding;
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		mPanXEnabled = enabledX;
		mPanYEnabled = enabledY;
	}

	public void setZoomEnabled(boolean enabledX, boolean enabledY) {
		mZoomXEnabled = enabledX;
		mZoomYEnabled = enabledY;
	}

	public void setZoomButtonsVisible(boolean visible) {
		mZoomButtonsVisible = visible;
	}

	public void setPanLimits(double[] panLimits) {
		mPanLimits = panLimits;
	}

	public void setZoomLimits(double[] zoomLimits) {
		mZoomLimits = zoomLimits;
	}
}
