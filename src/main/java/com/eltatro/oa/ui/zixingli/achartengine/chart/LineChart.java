/*
 * Draws a line chart straight onto a Canvas from a dataset and its renderer. It reserves margins
 * for labels, titles and a legend with three entries per row. Every x and y value is mapped
 * linearly into the remaining plot area. It then draws the axes, the y labels with optional grid
 * lines, the x labels and the titles; for each series it draws the points, the connecting line and
 * the legend entry.
 */
package com.eltatro.oa.ui.zixingli.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.eltatro.oa.ui.zixingli.achartengine.model.XYMultipleSeriesDataset;
import com.eltatro.oa.ui.zixingli.achartengine.model.XYSeries;
import com.eltatro.oa.ui.zixingli.achartengine.renderer.XYMultipleSeriesRenderer;
import com.eltatro.oa.ui.zixingli.achartengine.renderer.XYSeriesRenderer;

/**
 * 折线图：坐标轴、网格、刻度、各条折线及其数据点、标题和图例
 */
public class LineChart extends AbstractChart {

	private static final long serialVersionUID = 1L;

	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;

	public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		mDataset = dataset;
		mRenderer = renderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return mDataset;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return mRenderer;
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		paint.setAntiAlias(true);
		float textSize = mRenderer.getLabelsTextSize();
		paint.setTextSize(textSize);
		// Each legend row holds three series, so the row count is the series count divided by
		// three and rounded up, with at least one row; each row is two text heights tall. For
		// example, 4 series at text size 24 give 2 rows and 96 pixels.
		int legendHeight = (int) (textSize * 2 * Math.max(1, (mDataset.getSeriesCount() + 2) / 3));
		float left = x + textSize * 3 + mRenderer.getYLabelsPadding();
		float top = y + textSize * 2;
		float right = x + width - textSize;
		float bottom = y + height - textSize * 3 - legendHeight;
		// If the margins leave no room, nothing at all is drawn.
		if (right <= left || bottom <= top) {
			return;
		}
		double xMin = mRenderer.getXAxisMin(), xMax = mRenderer.getXAxisMax();
		double yMin = mRenderer.getYAxisMin(), yMax = mRenderer.getYAxisMax();
		// An empty or reversed range is widened to one unit so the mappings below never divide by
		// zero; the renderer's default bounds of 0 and 0 become 0 to 1.
		if (xMax <= xMin) {
			xMax = xMin + 1;
		}
		if (yMax <= yMin) {
			yMax = yMin + 1;
		}
		// 坐标轴
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(mRenderer.getAxesColor());
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);
		// 纵坐标刻度和横向网格
		paint.setStyle(Paint.Style.FILL);
		int yLabels = Math.max(1, mRenderer.getYLabels());
		for (int i = 0; i <= yLabels; i++) {
			// yLabels intervals give yLabels + 1 labels from bottom to top, each rounded to a
			// whole number. For example, a range of 0 to 10 with 5 intervals gives 0, 2, 4, 6, 8
			// and 10.
			double value = yMin + (yMax - yMin) * i / yLabels;
			float py = bottom - (bottom - top) * i / yLabels;
			paint.setColor(mRenderer.getLabelsColor());
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(String.valueOf(Math.round(value)), left - mRenderer.getYLabelsPadding(), py + textSize / 3, paint);
			// The first grid line is skipped because it would lie on the x axis.
			if (mRenderer.isShowGridX() && i > 0) {
				paint.setColor(Color.argb(60, 128, 128, 128));
				canvas.drawLine(left, py, right, py, paint);
			}
		}
		// 横坐标刻度：整数位置
		paint.setColor(mRenderer.getLabelsColor());
		paint.setTextAlign(Paint.Align.CENTER);
		// Labels sit on whole numbers, and the step is rounded up so that about xLabels of them
		// fit. For example, 1 to 12 with 5 gives a step of 3 and labels 1, 4, 7 and 10.
		int step = (int) Math.max(1, Math.ceil((xMax - xMin) / Math.max(1, mRenderer.getXLabels())));
		for (double vx = Math.ceil(xMin); vx <= xMax; vx += step) {
			float px = (float) (left + (right - left) * (vx - xMin) / (xMax - xMin));
			canvas.drawText(String.valueOf((int) vx), px, bottom + textSize * 1.2f, paint);
		}
		// 横坐标标题(查询方式)和图表标题
		if (mRenderer.getXTitle() != null) {
			canvas.drawText(mRenderer.getXTitle(), (left + right) / 2, bottom + textSize * 2.5f, paint);
		}
		if (mRenderer.getChartTitle() != null) {
			canvas.drawText(mRenderer.getChartTitle(), (left + right) / 2, y + textSize * 1.2f, paint);
		}
		// 各条折线
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			// A series without a matching renderer falls back to the defaults of XYSeriesRenderer.
			XYSeriesRenderer sr = s < mRenderer.getSeriesRendererCount() ? mRenderer.getSeriesRendererAt(s) : new XYSeriesRenderer();
			paint.setColor(sr.getColor());
			Path path = new Path();
			for (int i = 0; i < series.getItemCount(); i++) {
				float px = (float) (left + (right - left) * (series.getX(i) - xMin) / (xMax - xMin));
				float py = (float) (bottom - (bottom - top) * (series.getY(i) - yMin) / (yMax - yMin));
				if (i == 0) {
					path.moveTo(px, py);
				} else {
					path.lineTo(px, py);
				}
				float r = textSize / 4;
				// Each point is drawn as it is added to the path; the line itself is stroked after
				// all the points, on top of them.
				paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
				if (sr.getPointStyle() == PointStyle.CIRCLE) {
					canvas.drawCircle(px, py, r, paint);
				} else {
					canvas.drawRect(px - r, py - r, px + r, py + r, paint);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			canvas.drawPath(path, paint);
			paint.setStrokeWidth(1);
			// 图例：每行三个
			paint.setStyle(Paint.Style.FILL);
			// Legend entry s sits in column s mod 3 and row s / 3 of the band reserved at the
			// bottom, and is drawn in the series colour that is still set on the paint.
			float lx = x + textSize + (s % 3) * (width / 3f);
			float ly = y + height - legendHeight + (s / 3) * textSize * 2 + textSize;
			canvas.drawRect(lx, ly - textSize / 2, lx + textSize, ly + textSize / 2, paint);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(series.getTitle(), lx + textSize * 1.5f, ly + textSize / 3, paint);
		}
	}
}
