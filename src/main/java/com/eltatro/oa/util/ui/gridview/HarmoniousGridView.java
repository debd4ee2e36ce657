package com.eltatro.oa.util.ui.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 成员头像网格：按全部内容测量高度，放在 ScrollView 里使用。
 */
public class HarmoniousGridView extends GridView {

	public HarmoniousGridView(Context context) {
		super(context);
	}

	public HarmoniousGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HarmoniousGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
