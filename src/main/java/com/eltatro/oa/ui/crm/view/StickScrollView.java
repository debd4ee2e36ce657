/*
 * ScrollView subclass with no added behaviour; its three constructors only forward to ScrollView,
 * so it can be built in code or inflated from layout XML, with or without a default style.
 */
package com.eltatro.oa.ui.crm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 详情页外层的滚动视图（内含不滚动的列表），调用方只用 ScrollView 本身的功能
 */
public class StickScrollView extends ScrollView {

	public StickScrollView(Context context) {
		super(context);
	}

	public StickScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
