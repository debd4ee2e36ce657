package com.eltatro.oa.util.ui.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 主界面的翻页布局：前面的子视图是菜单，最后一个子视图是当前页面。
 * open() 把当前页面向右推开露出菜单（再调一次则合上），打开时点页面露出的部分也会合上。
 * 页面管理类通过 OnOpenListener 请求打开菜单。
 */
public class FlipperLayout extends ViewGroup {

	public interface OnOpenListener {
		public void open();
	}

	private static final int SCREEN_STATE_CLOSE = 0;
	private static final int SCREEN_STATE_OPEN = 1;

	private int mScreenState = SCREEN_STATE_CLOSE;
	private final int mVisibleWhenOpen;

	public FlipperLayout(Context context) {
		this(context, null);
	}

	public FlipperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mVisibleWhenOpen = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = i == getChildCount() - 1 && mScreenState == SCREEN_STATE_OPEN ? w - mVisibleWhenOpen : 0;
			child.layout(left, 0, left + w, h);
		}
	}

	/** 打开菜单；已打开时合上 */
	public void open() {
		mScreenState = mScreenState == SCREEN_STATE_OPEN ? SCREEN_STATE_CLOSE : SCREEN_STATE_OPEN;
		requestLayout();
	}

	public void close() {
		mScreenState = SCREEN_STATE_CLOSE;
		requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mScreenState == SCREEN_STATE_OPEN && ev.getX() >= getWidth() - mVisibleWhenOpen;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mScreenState == SCREEN_STATE_OPEN && ev.getAction() == MotionEvent.ACTION_UP) {
			close();
		}
		return mScreenState == SCREEN_STATE_OPEN;
	}
}
