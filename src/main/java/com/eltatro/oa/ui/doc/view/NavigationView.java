/*
 * Bar laid over the document list's title area during multi-select, built from a layout inflated
 * into this RelativeLayout. Its cancel and select-all buttons forward clicks to a
 * NavigationListener, and the owner sets the title text, for example the selected count. In copy
 * or move mode both buttons are hidden. openView and closeView slide the bar in and out, and
 * closeView only hides it once the animation has finished.
 */
package com.eltatro.oa.ui.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.doc.view.util.NavigationListener;

/**
 * 类名：NavigationView
 * 说明：文档列表多选时盖在标题栏上的导航栏：取消 / 已选择N项 / 全选；
 * 复制、移动模式下两个按钮隐藏（由列表底部的确认栏操作）
 */
public class NavigationView extends RelativeLayout implements View.OnClickListener {
	private Button btn_nav_cancel;
	private Button btn_nav_choose_all;
	private TextView tv_nav_title;
	private NavigationListener listener;
	private boolean isCopyOrCutModel = false;

	public NavigationView(Context context) {
		super(context);
		initView(context);
	}

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NavigationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Every constructor ends here, so the child fields are never null once construction returns.
	 * The layout must contain btn_nav_cancel, btn_nav_choose_all and tv_nav_title, or the casts
	 * and setOnClickListener calls fail.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.doc_navigation_view, this);
		btn_nav_cancel = (Button) findViewById(R.id.btn_nav_cancel);
		btn_nav_choose_all = (Button) findViewById(R.id.btn_nav_choose_all);
		tv_nav_title = (TextView) findViewById(R.id.tv_nav_title);
		btn_nav_cancel.setOnClickListener(this);
		btn_nav_choose_all.setOnClickListener(this);
	}

	public void setNavigationListener(NavigationListener listener) {
		this.listener = listener;
	}

	public void setTitleName(String title) {
		tv_nav_title.setText(title);
	}

	/**
	 * INVISIBLE rather than GONE keeps the buttons' space in the RelativeLayout, so siblings
	 * positioned relative to them stay where they were; the flag is kept so callers can ask which
	 * mode is active.
	 */
	public void setCopyOrCutModel(boolean isCopyOrCut) {
		isCopyOrCutModel = isCopyOrCut;
		int visibility = isCopyOrCut ? View.INVISIBLE : View.VISIBLE;
		btn_nav_cancel.setVisibility(visibility);
		btn_nav_choose_all.setVisibility(visibility);
	}

	public boolean isCopyOrCutModel() {
		return isCopyOrCutModel;
	}

	/** 从上方滑入显示 */
	public void openView() {
		// Made visible before the animation starts, because an animation on a GONE view is never
		// drawn.
		setVisibility(View.VISIBLE);
		AnimationUtil.transyAnimation(this, -1, 0, 250, false, null, null);
	}

	/** 向上滑出，动画结束后隐藏 */
	public void closeView() {
		AnimationUtil.transyAnimation(this, 0, -1, 250, false, null, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding waits for the end callback, so the bar stays on screen while it slides
				// out; after this it takes no layout space.
				setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps on both buttons are ignored.
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.btn_nav_cancel) {
			listener.onCancel();
		} else if (v.getId() == R.id.btn_nav_choose_all) {
			listener.onChoose();
		}
	}
}
