/*
 * A vertical LinearLayout that shows or hides one content child when its handle child is clicked,
 * optionally sliding the content in and notifying a listener. The constructor reads the handle and
 * content ids, onFinishInflate resolves the views and wires the click, and setOpen is the single
 * place that changes state, visibility, animation and callbacks.
 */
package com.eltatro.oa.util.ui.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.eltatro.oa.R;

/**
 * 可展开收起的面板：点把手（handle）切换内容（content）的显示，开合时回调 OnPanelListener。
 * 把手与内容由布局属性 panel_handle / panel_content 指定，缺省时第一个子视图是把手、第二个是内容。
 */
public class Panel extends LinearLayout {

	public interface OnPanelListener {
		public void onPanelClosed(Panel panel);

		public void onPanelOpened(Panel panel);
	}

	/**
	 * Zero when the attribute is absent or attrs is null; onFinishInflate then falls back to child
	 * 0 and child 1.
	 */
	private int mHandleId, mContentId;
	private View mHandle, mContent;
	private boolean mOpen = false;
	private OnPanelListener mListener;
	private Interpolator mInterpolator;

	public Panel(Context context) {
		this(context, null);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
			mHandleId = a.getResourceId(R.styleable.Panel_panel_handle, 0);
			mContentId = a.getResourceId(R.styleable.Panel_panel_content, 0);
			a.recycle();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// This must run after inflation so the ids can be found among the children; a handle that
		// is still null is replaced by an empty View added at the end, so the click listener
		// always has a target.
		mHandle = mHandleId != 0 ? findViewById(mHandleId) : getChildAt(0);
		mContent = mContentId != 0 ? findViewById(mContentId) : getChildAt(1);
		if (mHandle == null) {
			mHandle = new View(getContext());
			addView(mHandle);
		}
		mHandle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setOpen(!mOpen, true);
			}
		});
		// A null content is allowed: setOpen then only flips mOpen and notifies the listener.
		if (mContent != null) {
			// Starts hidden to match mOpen = false.
			mContent.setVisibility(GONE);
		}
	}

	public View getHandle() {
		return mHandle;
	}

	public boolean isOpen() {
		return mOpen;
	}

	public void setInterpolator(Interpolator i) {
		mInterpolator = i;
	}

	public void setOnPanelListener(OnPanelListener l) {
		mListener = l;
	}

	/** 打开或收起内容；animate 为 true 时内容从把手处滑出 */
	public boolean setOpen(boolean open, boolean animate) {
		// Returns false and does nothing when the panel is already in the requested state, so
		// listeners fire only on real changes.
		if (open == mOpen) {
			return false;
		}
		mOpen = open;
		if (mContent != null) {
			mContent.setVisibility(open ? VISIBLE : GONE);
			if (animate && open) {
				// Y moves from one own height above (-1 relative to self) down to 0; closing has
				// no animation and hides at once.
				TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1,
						TranslateAnimation.RELATIVE_TO_SELF, 0);
				anim.setDuration(500);
				if (mInterpolator != null) {
					anim.setInterpolator(mInterpolator);
				}
				mContent.startAnimation(anim);
			}
		}
		if (mListener != null) {
			if (open) {
				mListener.onPanelOpened(this);
			} else {
				mListener.onPanelClosed(this);
			}
		}
		return true;
	}
}
