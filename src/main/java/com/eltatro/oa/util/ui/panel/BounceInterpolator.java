/*
 * Maps animation progress t in 0..1 onto a bouncing curve. out() is the one bounce shape, and
 * getInterpolation mirrors it, splits it or uses it as is, depending on the EasingType.Type fixed
 * at construction.
 */
package com.eltatro.oa.util.ui.panel;

import android.view.animation.Interpolator;

/**
 * 回弹插值（Penner bounce 缓动）。
 */
public class BounceInterpolator implements Interpolator {

	private final EasingType.Type type;

	public BounceInterpolator(EasingType.Type type) {
		this.type = type;
	}

	@Override
	public float getInterpolation(float t) {
		switch (type) {
		case IN:
			return 1 - out(1 - t);
		case INOUT:
			// INOUT runs IN on 2t, scaled into 0..0.5, then OUT on 2t-1, shifted into 0.5..1;
			// t=0.5 gives out(0)*0.5+0.5 = 0.5.
			return t < 0.5f ? (1 - out(1 - t * 2)) * 0.5f : out(t * 2 - 1) * 0.5f + 0.5f;
		default:
			return out(t);
		}
	}

	/**
	 * Four parabola pieces joined end to end; at t=1 the last piece gives
	 * 7.5625*(1-2.625/2.75)^2+0.984375 = 0.015625+0.984375 = 1.
	 */
	private static float out(float t) {
		if (t < 1 / 2.75f) {
			return 7.5625f * t * t;
		} else if (t < 2 / 2.75f) {
			t -= 1.5f / 2.75f;
			return 7.5625f * t * t + 0.75f;
		} else if (t < 2.5f / 2.75f) {
			t -= 2.25f / 2.75f;
			return 7.5625f * t * t + 0.9375f;
		} else {
			t -= 2.625f / 2.75f;
			return 7.5625f * t * t + 0.984375f;
		}
	}
}
