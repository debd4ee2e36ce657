/*
 * Helpers that chart classes use to build a line chart's dataset and renderer, and to set its
 * titles, axis ranges and colours.
 */
package com.eltatro.oa.ui.zixingli.achartengine;

import com.eltatro.oa.ui.zixingli.achartengine.chart.PointStyle;
import com.eltatro.oa.ui.zixingli.achartengine.model.XYMultipleSeriesDataset;
import com.eltatro.oa.ui.zixingli.achartengine.model.XYSeries;
import com.eltatro.oa.ui.zixingli.achartengine.renderer.XYMultipleSeriesRenderer;
import com.eltatro.oa.ui.zixingli.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

/**
 * 图表的公共方法：建数据、建画法、设置标题和坐标范围
 */
public abstract class AbstractDemoChart implements IDemoChart {

	/**
	 * 每个名称一条折线，x、y 值一一对应
	 */
	protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues, List<double[]> yValues) {
		// The loop runs over titles, so xValues and yValues need at least titles.length entries.
		// Each series takes as many points as the shorter of its two arrays: 5 x values and 3 y
		// values give 3 points.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		for (int i = 0; i < titles.length; i++) {
			XYSeries series = new XYSeries(titles[i]);
			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			for (int k = 0; k < Math.min(xV.length, yV.length); k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	/**
	 * 每种颜色、点形状一条折线的画法
	 */
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// The loop runs over colors, so styles must be at least as long; renderer i draws series i
		// of the dataset.
		for (int i = 0; i < colors.length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle, double xMin,
			double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}
}
