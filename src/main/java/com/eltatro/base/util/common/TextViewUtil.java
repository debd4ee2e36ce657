/*
 * Converts dp to pixels and rounds by adding 0.5 before truncation, so 3 dp at density 1.5 gives 5
 * px.
 */
package com.eltatro.base.util.common;

import android.content.Context;

/**
 * 文字/尺寸工具
 */
public class TextViewUtil {

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, int dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
