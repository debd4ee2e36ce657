/*
 * Groups two kinds of animation helpers: screen-switch transitions that hand a pair of animation
 * resources to the Activity, and view animations built in code. Every transition method goes
 * through transition(), so it only has an effect when called just after startActivity or finish on
 * an Activity context. The vertical scale and translate helpers share start(), which applies
 * duration, fill-after and the optional interpolator and listener before starting the animation.
 */
package com.eltatro.base.util.animation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.eltatro.base.R;

/**
 * 动画工具：界面切换动画和常用的视图动画
 */
public class AnimationUtil {

	private static void transition(Context context, int enterAnim, int exitAnim) {
		// Any other Context, such as an application context, has no pending transition, so nothing
		// happens instead of a failed cast.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(enterAnim, exitAnim);
		}
	}

	/** 打开新界面：新界面从右侧进入，旧界面向左退出 */
	public static void rightIn(Context context) {
		transition(context, R.anim.push_right_in, R.anim.push_left_out);
	}

	/** 返回：上一界面从左侧进入，当前界面向右退出 */
	public static void LeftIn(Context context) {
		transition(context, R.anim.push_left_in, R.anim.push_right_out);
	}

	/** 新界面从下方升起 */
	public static void lowerIn(Context context) {
		transition(context, R.anim.push_lower_in, R.anim.push_lower);
	}

	/** 当前界面向下方退出 */
	public static void lowerOut(Context context) {
		transition(context, R.anim.push_lower, R.anim.push_lower_out);
	}

	/** 缩放进入 */
	public static void scale(Context context) {
		transition(context, R.anim.scale_action, R.anim.alpha_action);
	}

	/** 登录界面缩放切换 */
	public static void scaleLogin(Context context) {
		transition(context, R.anim.scale_action_login, R.anim.scale_action_login2);
	}

	/** 启动页到登录/注册界面的切换 */
	public static void scaleLogin4(Context context) {
		transition(context, R.anim.scale_action_login4_in, R.anim.scale_action_login4_out);
	}

	/**
	 * 透明度动画
	 */
	public static void alphaAnimation(View view, float fromAlpha, float toAlpha, long duration, boolean fillAfter) {
		AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(duration);
		animation.setFillAfter(fillAfter);
		view.startAnimation(animation);
	}

	/**
	 * 绕自身中心旋转
	 */
	public static void rotateAnimation(View view, float fromDegrees, float toDegrees, long duration, boolean fillAfter) {
		// Pivots at half the view's own width and height, so the view turns around its center
		// rather than its top-left corner.
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		animation.setFillAfter(fillAfter);
		view.startAnimation(animation);
	}

	/**
	 * 纵向缩放（以顶部为轴），如下拉菜单展开：0 到 1
	 */
	public static void scaleYAnimation(View view, float fromY, float toY, long duration, boolean fillAfter,
			Interpolator interpolator, AnimationListener listener) {
		// Width stays at 1 so only height changes; the pivot is centered horizontally and at Y 0,
		// the top edge, so going from 0 to 1 unfolds downward.
		ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0f);
		start(view, animation, duration, fillAfter, interpolator, listener);
	}

	/**
	 * 纵向平移，位置以自身高度为单位：0 为原位，1 为向下一个自身高度，-1 为向上
	 */
	public static void transyAnimation(View view, float fromY, float toY, long duration, boolean fillAfter,
			Interpolator interpolator, AnimationListener listener) {
		// The X offset is fixed at 0; fromY and toY are multiples of the view's own height, so -1
		// to 0 starts one full height above and ends in place.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		start(view, animation, duration, fillAfter, interpolator, listener);
	}

	/** 自上方滑入 */
	public static void TransUpIn(View view, AnimationListener listener, long duration) {
		// Fill-after is false here and in the next two helpers, so the view returns to its
		// laid-out position once the animation ends.
		transyAnimation(view, -1f, 0f, duration, false, null, listener);
	}

	/** 向上方滑出 */
	public static void TransUpOut(View view, AnimationListener listener, long duration) {
		transyAnimation(view, 0f, -1f, duration, false, null, listener);
	}

	/** 向下方滑出（收起底部面板） */
	public static void TransUpInOfLower(View view, AnimationListener listener, long duration) {
		// Moves from rest down by one full height.
		transyAnimation(view, 0f, 1f, duration, false, null, listener);
	}

	private static void start(View view, Animation animation, long duration, boolean fillAfter,
			Interpolator interpolator, AnimationListener listener) {
		animation.setDuration(duration);
		animation.setFillAfter(fillAfter);
		// A null interpolator keeps the animation's default, and a null listener leaves none set.
		if (interpolator != null) {
			animation.setInterpolator(interpolator);
		}
		if (listener != null) {
			animation.setAnimationListener(listener);
		}
		view.startAnimation(animation);
	}
}
