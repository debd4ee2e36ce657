/*
 * Adds no behavior of its own: all three constructors forward unchanged to GestureImageView, so
 * the zoomable image view can be created in code or inflated from XML with attributes and an
 * optional default style.
 */
package com.eltatro.oa.ui.doc.showpic.defineview;

import android.content.Context;
import android.util.AttributeSet;

import com.eltatro.base.util.ui.imgutil.GestureImageView;

/**
 * 图片浏览用的可多点触控缩放的图片控件（双指缩放、拖动、双击放大/还原）
 */
public class MultiTouchImageView extends GestureImageView {

	public MultiTouchImageView(Context context) {
		super(context);
	}

	public MultiTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiTouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
