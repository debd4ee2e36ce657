/*
 * Shapes for data points; LineChart draws CIRCLE as a circle and any other value as a square.
 */
package com.eltatro.oa.ui.zixingli.achartengine.chart;

/**
 * 折线上数据点的形状
 */
public enum PointStyle {
	SQUARE, CIRCLE
}
