/*
 * Paints the prize wheel background: one pie slice per gift in alternating colours, with the
 * gift's cached image and name on the slice's middle line. setDataGift fills gifts and bitmaps at
 * matching indexes and requests a redraw. onDraw reads both lists by the same index, so they must
 * stay the same length. With no gifts, a single filled circle is drawn.
 */
package com.eltatro.oa.ui.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.eltatro.oa.util.doman.share.ShareGiftModel;
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖转盘的背景：每个奖品一格，格内画奖品图片和名称。第i格的中线在 (i+1)*格角 处，
 * 正是SlyderView.stop(i)时火箭停下所指的方向。
 * 图片取抽奖页下载到本地缓存的文件（HttpConstants.SAVE_IMAGELOAD_CACHE_PATH + 图片key）。
 */
public class SlyderBgView extends View {

	private static final int[] COLORS = { Color.rgb(255, 204, 102), Color.rgb(255, 244, 214) };

	private final List<ShareGiftModel> gifts = new ArrayList<ShareGiftModel>();
	private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private Paint paint;
	private Paint textPaint;

	public SlyderBgView(Context context) {
		super(context);
		init();
	}

	public SlyderBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlyderBgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.rgb(153, 51, 0));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	/** 设置奖品并重画 */
	public void setDataGift(List<ShareGiftModel> data) {
		gifts.clear();
		bitmaps.clear();
		if (data != null) {
			gifts.addAll(data);
			for (ShareGiftModel gift : data) {
				// decodeFile yields null when the file is missing or cannot be decoded. The null
				// is kept so indexes still match gifts, and onDraw then draws only the name.
				bitmaps.add(BitmapFactory.decodeFile(HttpConstants.SAVE_IMAGELOAD_CACHE_PATH + gift.getImgKey()));
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// A 10px margin on the tighter side keeps the wheel inside the view.
		float radius = Math.min(centerX - 10, centerY - 10);
		if (radius <= 0) {
			return;
		}
		RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		int count = gifts.size();
		if (count == 0) {
			paint.setColor(COLORS[0]);
			canvas.drawCircle(centerX, centerY, radius, paint);
			return;
		}
		// 与SlyderView相同的格子角度（整数除法）
		float degree = 360 / count;
		for (int i = 0; i < count; i++) {
			// Slice i is centred on (i+1)*degree, with angles measured clockwise from the 3
			// o'clock direction. With 4 gifts, degree is 90 and slice 0 spans 45° to 135°, centred
			// straight down. With 7 gifts, degree is 51, because 360/7 is divided as integers
			// before becoming float.
			float start = (i + 1) * degree - degree / 2;
			// Even slices use the first colour and odd ones the second. With an odd count, the
			// last slice and slice 0 share a colour side by side.
			paint.setColor(COLORS[i % 2]);
			canvas.drawArc(oval, start, degree, true, paint);

			double mid = Math.toRadians(start + degree / 2);
			// Image and name are anchored at 65% of the radius on the slice's middle line.
			float x = centerX + (float) (Math.cos(mid) * radius * 0.65);
			float y = centerY + (float) (Math.sin(mid) * radius * 0.65);
			Bitmap bmp = bitmaps.get(i);
			if (bmp != null) {
				float size = radius / 4;
				// The image is scaled into a square a quarter of the radius wide, sitting on the
				// anchor point. The name's baseline is one text size below the anchor.
				canvas.drawBitmap(bmp, null, new RectF(x - size / 2, y - size, x + size / 2, y), null);
			}
			canvas.drawText(gifts.get(i).getName() == null ? "" : gifts.get(i).getName(), x, y + textPaint.getTextSize(), textPaint);
		}
	}
}
