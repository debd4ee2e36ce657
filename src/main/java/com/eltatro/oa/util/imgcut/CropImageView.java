/*
 * Shows one bitmap fitted and centered through baseMatrix and draws a square crop frame over it,
 * shading the area outside. cropRect is stored in bitmap pixels; baseMatrix maps it to view
 * coordinates for drawing and hit testing, and its inverse maps touches back. A touch-down chooses
 * the mode: near a corner resizes around the opposite corner, inside the frame moves it, and
 * anywhere else the event is not taken. Moves and resizes keep the frame inside the bitmap.
 */
package com.eltatro.oa.util.imgcut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 头像裁剪视图：图片居中适应显示，上面一个正方形裁剪框，拖动框内移动，拖动框角缩放
 */
public class CropImageView extends ImageView {

	/** 框角的触摸范围（px） */
	private static final float TOUCH_SLOP = 48f;
	/** 裁剪框最小边长（图片像素） */
	private static final float MIN_SIZE = 32f;

	/**
	 * The bitmap-to-view transform, rebuilt on size changes and new images; both drawing and touch
	 * handling read it.
	 */
	private final Matrix baseMatrix = new Matrix();
	private Bitmap bitmap;
	/** 裁剪框，图片坐标 */
	private RectF cropRect;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadePaint = new Paint();

	private static final int MODE_NONE = 0, MODE_MOVE = 1, MODE_RESIZE = 2;
	private int mode = MODE_NONE;
	private float lastX, lastY;
	/** 缩放时不动的对角（图片坐标） */
	private float anchorX, anchorY;

	public CropImageView(Context context) {
		super(context);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The MATRIX scale type makes ImageView draw through setImageMatrix, so baseMatrix alone
		// decides where the image sits.
		setScaleType(ScaleType.MATRIX);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(3f);
		borderPaint.setColor(Color.WHITE);
		shadePaint.setColor(0x99000000);
	}

	/**
	 * 设置要裁剪的图片；resetBase为true时重新计算居中适应的显示
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetBase) {
		this.bitmap = bitmap;
		super.setImageBitmap(bitmap);
		if (resetBase) {
			resetMatrix();
		}
	}

	/** 清除图片和裁剪框 */
	public void clear() {
		bitmap = null;
		cropRect = null;
		mode = MODE_NONE;
		super.setImageBitmap(null);
		baseMatrix.reset();
		setImageMatrix(baseMatrix);
	}

	/** 当前图片 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/** 裁剪框（图片坐标） */
	public RectF getCropRect() {
		return cropRect;
	}

	/** 设置裁剪框（图片坐标） */
	public void setCropRect(RectF rect) {
		this.cropRect = rect;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	private void resetMatrix() {
		baseMatrix.reset();
		int vw = getWidth(), vh = getHeight();
		// Before layout the view size is 0, so the matrix stays identity until onSizeChanged
		// rebuilds it with real sizes.
		if (bitmap != null && vw > 0 && vh > 0) {
			// CENTER keeps the aspect ratio: a 1000 x 500 bitmap in a 500 x 500 view is scaled by
			// 0.5 and shifted 125 down.
			baseMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, vw, vh),
					Matrix.ScaleToFit.CENTER);
		}
		setImageMatrix(baseMatrix);
		invalidate();
	}

	private RectF displayRect() {
		// Copies the frame first, because mapRect changes the rectangle it is given.
		RectF r = new RectF(cropRect);
		baseMatrix.mapRect(r);
		return r;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null || cropRect == null) {
			return;
		}
		RectF r = displayRect();
		canvas.save();
		Path path = new Path();
		path.addRect(r, Path.Direction.CW);
		// DIFFERENCE clips the frame out so only the area around it is shaded; save and restore
		// remove the clip before the border is drawn.
		canvas.clipPath(path, Region.Op.DIFFERENCE);
		canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
		canvas.restore();
		canvas.drawRect(r, borderPaint);
	}

	/** 视图坐标转图片坐标 */
	private float[] toBitmap(float x, float y) {
		Matrix inverse = new Matrix();
		baseMatrix.invert(inverse);
		float[] pts = { x, y };
		inverse.mapPoints(pts);
		return pts;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null || cropRect == null) {
			return super.onTouchEvent(event);
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			RectF r = displayRect();
			mode = MODE_NONE;
			// corners are in view coordinates for hit testing, while opposite holds the diagonal
			// corner of each in bitmap coordinates, which is what resizeTo expects.
			float[][] corners = { { r.left, r.top }, { r.right, r.top }, { r.left, r.bottom }, { r.right, r.bottom } };
			float[][] opposite = { { cropRect.right, cropRect.bottom }, { cropRect.left, cropRect.bottom },
					{ cropRect.right, cropRect.top }, { cropRect.left, cropRect.top } };
			for (int i = 0; i < 4; i++) {
				// Corners are tested in the order top-left, top-right, bottom-left, bottom-right,
				// and the first within 48 px on both axes wins.
				if (Math.abs(x - corners[i][0]) < TOUCH_SLOP && Math.abs(y - corners[i][1]) < TOUCH_SLOP) {
					mode = MODE_RESIZE;
					anchorX = opposite[i][0];
					anchorY = opposite[i][1];
					break;
				}
			}
			if (mode == MODE_NONE && r.contains(x, y)) {
				mode = MODE_MOVE;
			}
			lastX = x;
			lastY = y;
			// Returning false for a touch outside the frame lets the event go elsewhere, and the
			// view then receives no moves for that gesture.
			return mode != MODE_NONE;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_MOVE) {
				// Both points go through the inverse so the step is in bitmap pixels: at scale
				// 0.5, a 10 px drag moves the frame 20 pixels.
				float[] p0 = toBitmap(lastX, lastY);
				float[] p1 = toBitmap(x, y);
				moveBy(p1[0] - p0[0], p1[1] - p0[1]);
			} else if (mode == MODE_RESIZE) {
				float[] p = toBitmap(x, y);
				resizeTo(p[0], p[1]);
			}
			lastX = x;
			lastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = MODE_NONE;
			return true;
		default:
			return true;
		}
	}

	/** 移动裁剪框，不出图片 */
	private void moveBy(float dx, float dy) {
		// Limits the step to the room left on each side: with left at 10 and a step of -30, dx
		// becomes -10 and the frame stops at 0.
		dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
		dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
		cropRect.offset(dx, dy);
	}

	/** 以对角为定点缩放为正方形，不出图片 */
	private void resizeTo(float px, float py) {
		// The larger of the two axis distances sets the side length, which keeps the frame square.
		float size = Math.max(Math.abs(px - anchorX), Math.abs(py - anchorY));
		float signX = px >= anchorX ? 1 : -1, signY = py >= anchorY ? 1 : -1;
		float maxX = signX > 0 ? bitmap.getWidth() - anchorX : anchorX;
		float maxY = signY > 0 ? bitmap.getHeight() - anchorY : anchorY;
		// The size is capped by the room from the anchor to the image edge in the drag direction,
		// then raised to at least 32. Example: anchor (100,100) and finger at (400,250) on a 300 x
		// 300 bitmap give size 300, capped to 200, so the frame becomes (100,100)-(300,300).
		size = Math.max(MIN_SIZE, Math.min(size, Math.min(maxX, maxY)));
		float x2 = anchorX + signX * size, y2 = anchorY + signY * size;
		// min and max order the edges, so dragging past the anchor still gives a properly ordered
		// rectangle.
		cropRect.set(Math.min(anchorX, x2), Math.min(anchorY, y2), Math.max(anchorX, x2), Math.max(anchorY, y2));
	}
}
