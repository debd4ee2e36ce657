/*
 * Base for a chart that draws itself into the rectangle at x, y of the given width and height with
 * the caller's Paint; it is Serializable so it can travel in an Intent.
 */
package com.eltatro.oa.ui.zixingli.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.Serializable;

/**
 * 图表：在给定区域内画出自己（随 Intent 传给图表页面，故可序列化）
 */
public abstract class AbstractChart implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

}
