/*
 * One view in the calendar collapse animation, updated with a progress factor and told at the end
 * whether it ended collapsed.
 */
package com.eltatro.oa.ui.schedulenew.calendarView.models;

/**
 * 日历折叠动画中的一个视图：按进度(0~1)变化，结束时得知是否已折叠
 */
public abstract class AbstractViewHolder {

	protected abstract void onAnimate(float factor);

	public abstract void onFinish(boolean collapsed);

}
