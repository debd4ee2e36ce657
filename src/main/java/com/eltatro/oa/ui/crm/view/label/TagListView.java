/*
 * Lays out TagView children built from a list of Tag models and wraps them onto a new row when a
 * row is full, and passes each tag tap to one listener. setTags replaces the model list and the
 * child views together and in the same order, so child i always shows tags.get(i). onMeasure and
 * onLayout walk the children with the same wrapping rule and the same dp-based spacing. Because of
 * that, the measured height matches the rows that get laid out, and changing one rule without the
 * other would clip or overflow rows.
 */
package com.eltatro.oa.ui.crm.view.label;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签云：一行放不下时自动换行，点击标签通知监听
 */
public class TagListView extends ViewGroup {

	public interface OnTagClickListener {
		void onTagClick(TagView view, Tag tag);
	}

	/**
	 * Filled only by setTags in step with the child views; getTags returns this live list, so
	 * editing it adds or removes no views.
	 */
	private final List<Tag> tags = new ArrayList<Tag>();
	private OnTagClickListener onTagClickListener;
	/**
	 * Gap in pixels between tags in a row and between rows, converted from 6dp; e.g. at density
	 * 2.0 it is 12px.
	 */
	private final int spacing;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		this.onTagClickListener = onTagClickListener;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> list) {
		tags.clear();
		removeAllViews();
		if (list == null) {
			return;
		}
		for (final Tag tag : list) {
			tags.add(tag);
			final TagView view = new TagView(getContext());
			view.setTagModel(tag);
			// The listener field is read at click time, so a listener set after setTags still gets
			// the clicks.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTagClickListener != null) {
						onTagClickListener.onTagClick(view, tag);
					}
				}
			});
			addView(view);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Room for tags inside the horizontal padding; the wrap test below compares against it.
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With no width limit every tag fits on one row.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int x = 0;
		int lineHeight = 0;
		int height = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// A tag that is first on its row never wraps, even when wider than maxWidth, so an
			// over-wide tag gets a row of its own.
			if (x > 0 && x + w > maxWidth) {
				height += lineHeight + spacing;
				x = 0;
				lineHeight = 0;
			}
			// Spacing is added after every tag, so widest includes one trailing gap; e.g. tags
			// 40px and 50px wide with 12px spacing give x = 52, then 114.
			x += w + spacing;
			widest = Math.max(widest, x);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		height += lineHeight;
		// An exact width spec wins; otherwise the content width plus padding is capped by the spec
		// size, and when that size is 0 the result is widest without padding.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: Math.min(widest + getPaddingLeft() + getPaddingRight(), MeasureSpec.getSize(widthMeasureSpec) == 0 ? widest : MeasureSpec.getSize(widthMeasureSpec));
		setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Right limit in this view's own coordinates; x starts at paddingLeft here, so this is the
		// onMeasure wrap rule shifted by the left padding.
		int maxWidth = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Same rule as onMeasure: the first tag on a row stays on that row.
			if (x > getPaddingLeft() && x + w > maxWidth) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
