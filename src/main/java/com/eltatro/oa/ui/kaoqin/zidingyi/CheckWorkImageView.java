/*
 * Fixed-size square image view for attendance photos on the map. It always measures 120 dp per
 * side, whatever the parent allows, and crops the image to fill. A 3 dp padding over a white
 * background leaves a white border around the picture.
 */
package com.eltatro.oa.ui.kaoqin.zidingyi;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 地图上显示考勤照片的小图：固定120dp见方，白边
 */
public class CheckWorkImageView extends ImageView {

	public CheckWorkImageView(Context context) {
		this(context, null);
	}

	public CheckWorkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = GlobalFuction.dip2px(context, 3);
		setPadding(pad, pad, pad, pad);
		setBackgroundColor(Color.WHITE);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored entirely, so layout parameters cannot make the view larger
		// or smaller.
		int size = GlobalFuction.dip2px(getContext(), 120);
		setMeasuredDimension(size, size);
	}
}
