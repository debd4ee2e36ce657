/*
 * Closes the given BaseZxlActivity on a quick left-to-right horizontal fling, then runs
 * AnimationUtil.LeftIn on it. Every other fling is left unhandled.
 */
package com.eltatro.oa.ui.zixingli.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.ui.zixingli.BaseZxlActivity;

/**
 * 执行力页面的返回手势：从左向右快速横滑时关闭页面
 */
public class BackZXLGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final BaseZxlActivity activity;

	public BackZXLGestureListener(BaseZxlActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The starting event can be missing, in which case the fling is ignored.
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = Math.abs(e2.getY() - e1.getY());
		// 横向距离大于纵向距离的两倍才算返回手势
		if (dx > 100 && dx > dy * 2) {
			activity.finish();
			AnimationUtil.LeftIn(activity);
			return true;
		}
		return false;
	}
}
