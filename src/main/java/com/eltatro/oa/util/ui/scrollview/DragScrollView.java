/*
 * Adds no behaviour to ScrollView; the three constructors pass straight through, and the
 * AttributeSet ones are those that layout inflation calls.
 */
package com.eltatro.oa.util.ui.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 包着可拖动网格的 ScrollView；拖动时由 SimpleScrollingStrategy 滚动它。
 */
public class DragScrollView extends ScrollView {

	public DragScrollView(Context context) {
		super(context);
	}

	public DragScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
