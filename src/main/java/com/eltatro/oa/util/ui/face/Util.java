/*
 * Converts a density-independent dp value to pixels using the display metrics, truncating any
 * fraction.
 */
package com.eltatro.oa.util.ui.face;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {

	public static int dpToPx(Resources res, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}

}
