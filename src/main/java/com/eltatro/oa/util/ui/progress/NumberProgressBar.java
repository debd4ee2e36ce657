/*
 * Draws a one-line progress bar as a reached bar, a percentage label and an unreached bar, with
 * the label riding at the end of the reached part. Setters store the value and invalidate, or
 * requestLayout for a height change, and setProgress also reports every accepted value to the
 * listener. One Paint is shared by measuring and drawing, so its colour is set again before each
 * shape.
 */
package com.eltatro.oa.util.ui.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的横向进度条：已完成部分、百分比文字、未完成部分依次画在一行。
 * 进度变化时回调 OnProgressBarListener。
 */
public class NumberProgressBar extends View {

	private int mMax = 100;
	private int mProgress = 0;
	private int mReachedBarColor = Color.rgb(66, 145, 241);
	private int mUnreachedBarColor = Color.rgb(204, 204, 204);
	private int mTextColor = Color.rgb(66, 145, 241);
	private float mReachedBarHeight;
	private float mUnreachedBarHeight;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnProgressBarListener mListener;

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Heights are converted from dp to pixels; the text size uses scaledDensity so it follows
		// the user's font scale.
		mReachedBarHeight = 1.5f * density;
		mUnreachedBarHeight = 1f * density;
		mPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is the taller of one text line and the reached bar, plus vertical padding; width
		// always takes the full offered size.
		int h = (int) Math.max(mPaint.descent() - mPaint.ascent(), mReachedBarHeight) + getPaddingTop()
				+ getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Integer division truncates: progress 1 of 3 shows 33%.
		String text = (mMax > 0 ? mProgress * 100 / mMax : 0) + "%";
		float textWidth = mPaint.measureText(text);
		float gap = 3 * getResources().getDisplayMetrics().density;
		float left = getPaddingLeft();
		// The bar width leaves room for the label and a gap on each side of it, so at 100% the
		// label ends one gap short of the right padding.
		float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * gap;
		float cy = getHeight() / 2f;
		// Example: a width of 200 px and progress 30 of 100 give a 60 px reached bar.
		float reached = mMax > 0 ? width * mProgress / mMax : 0;
		if (reached > 0) {
			mPaint.setColor(mReachedBarColor);
			canvas.drawRect(left, cy - mReachedBarHeight / 2, left + reached, cy + mReachedBarHeight / 2, mPaint);
		}
		mPaint.setColor(mTextColor);
		float textStart = left + reached + gap;
		// Subtracting the mean of descent and ascent from cy puts the middle of the glyphs on the
		// centre line.
		canvas.drawText(text, textStart, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		float unreachedStart = textStart + textWidth + gap;
		// The unreached bar is drawn only when space remains after the label.
		if (unreachedStart < getWidth() - getPaddingRight()) {
			mPaint.setColor(mUnreachedBarColor);
			canvas.drawRect(unreachedStart, cy - mUnreachedBarHeight / 2, getWidth() - getPaddingRight(),
					cy + mUnreachedBarHeight / 2, mPaint);
		}
	}

	public void setMax(int max) {
		if (max > 0) {
			mMax = max;
			invalidate();
		}
	}

	public void setProgress(int progress) {
		// Values outside 0..mMax are dropped silently, with no redraw and no callback.
		if (progress <= mMax && progress >= 0) {
			mProgress = progress;
			invalidate();
			if (mListener != null) {
				mListener.onProgressChange(mProgress, mMax);
			}
		}
	}

	public void incrementProgressBy(int by) {
		if (by > 0) {
			// Clamped to mMax, so overshooting lands at 100%; steps of zero or less are ignored.
			setProgress(Math.min(mMax, mProgress + by));
		}
	}

	public void setReachedBarColor(int color) {
		mReachedBarColor = color;
		invalidate();
	}

	public void setProgressTextColor(int color) {
		mTextColor = color;
		invalidate();
	}

	public void setReachedBarHeight(float height) {
		mReachedBarHeight = height;
		// Bar height feeds onMeasure, so a new layout is needed and not only a redraw.
		requestLayout();
	}

	public void setOnProgressBarListener(OnProgressBarListener listener) {
		mListener = listener;
	}
}
