/*
 * A horizontal row of equal-width page titles linked to a ViewPager. setViewPager rebuilds one
 * title cell per page, each holding a TextView and a hidden red dot, and registers this view as
 * the pager's page-change listener. Tapping a cell calls setChecked, which highlights the title
 * and moves the pager. Pager selections come back through onPageSelected, which highlights the
 * title and then forwards to the caller's listener. current holds the highlighted index, and
 * setColor reapplies it.
 */
package com.eltatro.oa.util.ui.mian;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面顶部的切换导航：每页一个标题（取自 adapter 的 getPageTitle），点击标题翻到该页，
 * 翻页时选中对应标题。每个标题右上角有一个红点，setUnreadShowOrHide 控制其显示。
 * 绑定 ViewPager 后翻页事件由本控件接收，再转给 setOnPageChangeListener 设置的监听。
 */
public class MainNavigTopView extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener listener;
	private final List<TextView> titles = new ArrayList<TextView>();
	private final List<View> dots = new ArrayList<View>();
	private int normalColor = Color.GRAY;
	private int checkedColor = Color.rgb(0, 166, 228);
	/**
	 * Index of the highlighted title, or -1 before a pager is bound, when no title matches.
	 */
	private int current = -1;

	public MainNavigTopView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public MainNavigTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setColor(int normalColor, int checkedColor) {
		this.normalColor = normalColor;
		this.checkedColor = checkedColor;
		// Colors apply at once to the titles already built and stay in use for later highlighting.
		changeColor(current);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** 与翻页控件关联，按页数建标题 */
	public void setViewPager(ViewPager view) {
		PagerAdapter adapter = view.getAdapter();
		// Fails early, since the titles are built from the adapter's page count and titles.
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		// Takes over the pager's listener slot, so callers must use this view's
		// setOnPageChangeListener to get page events.
		view.setOnPageChangeListener(this);
		removeAllViews();
		titles.clear();
		dots.clear();
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			FrameLayout item = new FrameLayout(getContext());
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
			CharSequence title = adapter.getPageTitle(i);
			// A null page title becomes an empty label.
			tv.setText(title == null ? "" : title);
			item.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			View dot = new View(getContext());
			GradientDrawable red = new GradientDrawable();
			red.setShape(GradientDrawable.OVAL);
			red.setColor(Color.RED);
			dot.setBackgroundDrawable(red);
			dot.setVisibility(View.GONE);
			FrameLayout.LayoutParams dotLp = new FrameLayout.LayoutParams((int) (8 * density), (int) (8 * density),
					Gravity.TOP | Gravity.RIGHT);
			dotLp.setMargins(0, (int) (6 * density), (int) (12 * density), 0);
			item.addView(dot, dotLp);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setChecked(index);
				}
			});
			// Width 0 with weight 1 gives every title an equal share of the row, e.g. three pages
			// each get a third.
			addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			titles.add(tv);
			dots.add(dot);
		}
		// Starts from the pager's current page so the right title is highlighted before any page
		// change.
		current = view.getCurrentItem();
		changeColor(current);
	}

	/** 选中第 id 页（翻页） */
	public void setChecked(int id) {
		// Highlights the title at once; setCurrentItem then reports onPageSelected back to this
		// view when the page actually changes.
		current = id;
		changeColor(id);
		if (mViewPager != null) {
			mViewPager.setCurrentItem(id);
		}
	}

	public void setItemTitle(int i, CharSequence title) {
		// Indexes outside the built titles are ignored, as are dot indexes below.
		if (i >= 0 && i < titles.size()) {
			titles.get(i).setText(title);
		}
	}

	/** 显示或隐藏第 i 个标题上的红点（View.VISIBLE / View.GONE） */
	public void setUnreadShowOrHide(int i, int visibility) {
		if (i >= 0 && i < dots.size()) {
			dots.get(i).setVisibility(visibility);
		}
	}

	private void changeColor(int checked) {
		for (int i = 0; i < titles.size(); i++) {
			titles.get(i).setTextColor(i == checked ? checkedColor : normalColor);
			// The checked title is also larger: 15sp against 13sp for the others.
			titles.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, i == checked ? 15 : 13);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps current in step with swipes, so a later setColor highlights the page actually
		// shown.
		current = position;
		changeColor(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}
}
