package com.eltatro.oa.util.ui.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的网格（按全部内容测量高度）。
 * 每次布局后，若 adapter 实现了 CalculateChildrenPosition，就告诉它每个子项所在的行和列。
 */
public class SpanVariableGridView extends GridView {

	public interface CalculateChildrenPosition {
		void onCalculatePosition(View childView, int position, int row, int column);
	}

	public SpanVariableGridView(Context context) {
		super(context);
	}

	public SpanVariableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpanVariableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getAdapter() instanceof CalculateChildrenPosition) {
			int columns = Math.max(1, getNumColumns());
			for (int i = 0; i < getChildCount(); i++) {
				int position = getFirstVisiblePosition() + i;
				((CalculateChildrenPosition) getAdapter()).onCalculatePosition(getChildAt(i), position,
						position / columns, position % columns);
			}
		}
	}
}
