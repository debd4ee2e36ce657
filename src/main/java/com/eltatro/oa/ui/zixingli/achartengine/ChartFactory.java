/*
 * Builds the Intent that opens GraphicalActivity with a LineChart made from the given dataset and
 * renderer.
 */
package com.eltatro.oa.ui.zixingli.achartengine;

import android.content.Context;
import android.content.Intent;

import com.eltatro.oa.ui.zixingli.achartengine.chart.LineChart;
import com.eltatro.oa.ui.zixingli.achartengine.model.XYMultipleSeriesDataset;
import com.eltatro.oa.ui.zixingli.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 打开图表页面的 Intent
 */
public class ChartFactory {

	public static final String CHART = "chart";
	public static final String TITLE = "title";

	private ChartFactory() {
	}

	/**
	 * 折线图页面(GraphicalActivity)：图表放在 "chart"
	 */
	public static Intent getLineChartIntent(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			String activityTitle) {
		Intent intent = new Intent(context, GraphicalActivity.class);
		// The chart travels as a Serializable extra, so LineChart and everything it holds must be
		// serializable; CHART and TITLE are the extra keys.
		intent.putExtra(CHART, new LineChart(dataset, renderer));
		intent.putExtra(TITLE, activityTitle);
		return intent;
	}
}
