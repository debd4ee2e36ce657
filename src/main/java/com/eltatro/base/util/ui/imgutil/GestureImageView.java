/*
 * Shows a drawable through an image matrix that is a fit-to-view base combined with a user
 * transform. Pinch, double tap and drag edit only suppMatrix. Every edit goes through
 * checkAndApply, which centers the image or keeps it against the view's edges before the combined
 * matrix is set. Setting a drawable or resizing the view resets both matrices, and zoom stays
 * between 1, the fitted size, and MAX_SCALE.
 */
package com.eltatro.base.util.ui.imgutil;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可手势缩放的图片：双指缩放、拖动、双击放大/还原；单击和长按仍走点击/长按监听
 */
public class GestureImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	/**
	 * baseMatrix fits the drawable centered in the padded view, suppMatrix holds zoom and pan, and
	 * drawMatrix is scratch space for their product.
	 */
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF rect = new RectF();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public GestureImageView(Context context) {
		super(context);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				// The factor is cut so the total stays in range: at scale 3 a factor of 2 becomes
				// 4/3, and at scale 1.2 a factor of 0.5 becomes 1/1.2.
				if (scale * factor > MAX_SCALE) {
					factor = MAX_SCALE / scale;
				} else if (scale * factor < 1f) {
					factor = 1f / scale;
				}
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				checkAndApply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom is cleared back to the fitted size; otherwise the image doubles around
				// the tapped point.
				if (getScale() > 1f) {
					suppMatrix.reset();
				} else {
					suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				checkAndApply();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getScale() > 1f) {
					// Scroll distances run opposite to finger movement, hence the negation; at
					// fitted size panning is ignored.
					suppMatrix.postTranslate(-distanceX, -distanceY);
					checkAndApply();
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		// During a pinch the gesture detector is skipped, so two-finger movement is not also taken
		// as a scroll.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Every touch is consumed while a drawable is set, so clicks reach listeners only through
		// performClick and performLongClick.
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	/** 当前相对适应屏幕大小的缩放倍数 */
	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// The X scale entry equals the zoom because suppMatrix is only scaled uniformly and
		// translated.
		return values[Matrix.MSCALE_X];
	}

	/** 图片按居中适应大小显示，清除缩放 */
	private void resetMatrix() {
		// ImageView's constructor runs before this class's field initializers, so suppMatrix can
		// still be null at this point.
		if (suppMatrix == null) {
			return; // 父类构造时调用
		}
		suppMatrix.reset();
		baseMatrix.reset();
		Drawable d = getDrawable();
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, vw, vh);
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/** 限制拖动范围：图片比视图小时居中，大时不露出边缘 */
	private void checkAndApply() {
		Drawable d = getDrawable();
		if (d != null) {
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			int vw = getWidth(), vh = getHeight();
			float dx = 0, dy = 0;
			// On each axis a smaller image is centered and a larger one is moved only to close a
			// gap: with a view 1000 wide and an image from 100 to 1300, dx is -100.
			if (rect.width() <= vw) {
				dx = (vw - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < vw) {
				dx = vw - rect.right;
			}
			if (rect.height() <= vh) {
				dy = (vh - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < vh) {
				dy = vh - rect.bottom;
			}
			suppMatrix.postTranslate(dx, dy);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}
}
