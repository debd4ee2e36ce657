/*
 * Grid of unselected conditions that never scrolls on its own. It always measures to the full
 * height of its rows, so an enclosing scrolling layout can show all of them.
 */
package com.eltatro.oa.ui.zixingli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 未选条件的网格：在滚动布局中展开显示全部行
 */
public class OtherGridView extends GridView {

	public OtherGridView(Context context) {
		super(context);
	}

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
