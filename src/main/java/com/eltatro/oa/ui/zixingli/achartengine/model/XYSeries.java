/*
 * One named, serializable line. add appends x and y to parallel lists, so index i in both lists is
 * the same point, and the point count is the number of x values.
 */
package com.eltatro.oa.ui.zixingli.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条折线的数据：名称、各点的 x、y 值和注释
 */
public class XYSeries implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String mTitle;
	private final List<Double> mX = new ArrayList<Double>();
	private final List<Double> mY = new ArrayList<Double>();
	private final List<String> mAnnotations = new ArrayList<String>();

	public XYSeries(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void add(double x, double y) {
		mX.add(x);
		mY.add(y);
	}

	public int getItemCount() {
		return mX.size();
	}

	public double getX(int index) {
		// Values are stored boxed and unboxed on read; an index outside 0 to count - 1 throws.
		return mX.get(index);
	}

	public double getY(int index) {
		return mY.get(index);
	}

	public void addAnnotation(String annotation, double x, double y) {
		mAnnotations.add(annotation);
	}

}
