/*
 * Draws a spinning pointer for a share-gift wheel: a glowing white disc and triangle, rotated by
 * initDegress, under a fixed embossed gradient ball. play() sets isRunning, so each onDraw adds 12
 * degrees and calls invalidate() again, which keeps the frames coming. stop(index) turns the prize
 * position into a target angle from drgree, which setDataGift sets, and switches to isStoping,
 * where onDraw slows the pointer down. Once the pointer halts, message 997 goes to the Handler
 * from setHandler, if one was set.
 */
package com.eltatro.oa.ui.share.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.eltatro.base.util.common.PictureCompressHelper;
import com.eltatro.oa.util.doman.share.ShareGiftModel;

import java.util.List;

/**
 * 分享送礼转盘
 */
public class SlyderView extends View {

	private Handler mHandler = null;

	/**
	 * Degrees per gift slice; stays 60 until setDataGift runs.
	 */
	private float drgree = 60;

	private float radius; // 半径
	private float centerX, centerY;// 中心点
	private Paint paint;

	private RadialGradient gradient;
	private RectF oval;

	private float roketSize; // 火箭底部长度

	private float initDegress = 0;

	private MaskFilter filter;
	// 外发光
	private MaskFilter outerFilter;
	private MaskFilter innerFilter;

	private Path path = null;

	private ColorMatrixColorFilter colorFilter;

	PictureCompressHelper smallPicHelper;

	private boolean isRunning = false;
	private boolean isStoping = false;

	private int stop_degress = 90;

	private int screenW, screenH;

	public void setHandler(Handler h) {
		mHandler = h;
	}

	public void setDataGift(List<ShareGiftModel> data){
		if(data!=null && data.size()>0){
			// The division is done on ints before the float store, so 6 gifts give 60 degrees and
			// 7 give 51.
			drgree = (360 / data.size());	
		}else{
			drgree = 360;
		}
	}
	
	public SlyderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SlyderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlyderView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {

		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 150,
				getResources().getDisplayMetrics());

		roketSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				getResources().getDisplayMetrics());

		filter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
		outerFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.OUTER);
		innerFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER);
		path = new Path();

		colorFilter = new ColorMatrixColorFilter(new float[] { 1, 0, 0, 0, 0,
				0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, -1, 255 });

		smallPicHelper = new PictureCompressHelper(400, 400);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);

		screenW = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth();
		screenH = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();

		int[] colores = { Color.rgb(255, 153, 0),
				Color.rgb(255, 255, 0), Color.rgb(255, 153, 0) };
		float[] positions = { 0f, 0.5f, 1f };
		gradient = new RadialGradient(centerX, centerY, radius / 5, colores,
				positions, Shader.TileMode.CLAMP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		screenW = getWidth();
		screenH = getHeight();

		centerX = screenW / 2;
		centerY = screenH / 2;

		// Keeps a 10-pixel margin on the shorter side, e.g. a 400x600 view gives min(190, 290) =
		// 190.
		radius = Math.min(screenW / 2 - 10, screenH / 2 - 10);
		// 画圆
		oval = new RectF(centerX - radius, centerY - radius, centerX + radius,
				centerY + radius);

		paint.setAlpha(255);
		// 画火箭
		canvas.save();
		paint.setColor(Color.argb(255, 0, 0, 0));
		paint.setAntiAlias(true);
		paint.setMaskFilter(outerFilter);
		// Only the disc and triangle lie between save and restore, so only they turn; the inner
		// ball drawn after restore stays still.
		canvas.rotate(initDegress, centerX, centerY);
		canvas.drawCircle(centerX, centerY, radius / 5, paint);
		paint.setMaskFilter(null);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(centerX, centerY, radius / 5, paint);

		path.reset();
		path.moveTo(centerX - radius / 7, centerY);
		path.lineTo(centerX, centerY - radius / 5 - roketSize);
		path.lineTo(centerX + radius / 7, centerY);
		path.close();
		canvas.drawPath(path, paint);// 火箭绘制效果完成
		canvas.restore();

		paint.setMaskFilter(filter);
		paint.setColor(Color.GREEN);
		paint.setShader(gradient);

		canvas.drawCircle(centerX, centerY, radius / 8, paint);// 内球设置完成

		paint.setMaskFilter(null);
		paint.setShader(null);

		// Wrapping at 360 keeps the angle below 372 while spinning, so the stopping phases below
		// always start from their first step.
		if (isRunning) {
			if (initDegress >= 360)
				initDegress = 0;

			initDegress += 12;
			invalidate();
		}

		// The step shrinks from 8 to 6, 4 and then 2 degrees as the angle passes 360, 720 and
		// 1080; with stop_degress 270 the pointer halts once initDegress reaches at least 1350.
		if (isStoping) {
			if (initDegress <= 360) {
				initDegress += 8;
				invalidate();
			} else if (initDegress <= 720) {
				initDegress += 6;
				invalidate();
			} else if (initDegress <= 1080) {
				initDegress += 4;
				invalidate();
			} else {
				if (initDegress - 1080 < stop_degress) {
					initDegress += 2;
					invalidate();
				} else {
					isStoping = false;
					if (mHandler != null) {
						// isStoping is already false here, so isRuning() turns false a second
						// before the message arrives.
						mHandler.sendEmptyMessageDelayed(997, 1000);
					}

				}
			}
		}

	}

	/**
	 * initDegress is not reset here; after a stop it is above 360, so the first running frame sets
	 * it to 0 before adding 12.
	 */
	public void play() {
		isRunning = true;
		isStoping = false;
		stop_degress = 90;
		invalidate();
	}

	/**
	 * 
	 * @param indexs
	 *            奖品所在的位置，最左边第一个
	 */
	public void stop(int indexs) {
		// Adds drgree to stop_degress once per pass, indexs+1 times; e.g. index 2 with 60-degree
		// slices gives 90 + 3*60 = 270. Only play() resets the sum to 90.
		for (int i = 0; i < indexs+1; i++) {
			if(i == indexs+1){
				stop_degress = (int) (stop_degress + drgree/2);
			}else{
				stop_degress = (int) (stop_degress + drgree);
			}
			
		}
		isStoping = true;
		isRunning = false;
		invalidate();
	}

	/**
	 * True while spinning or slowing down.
	 */
	public boolean isRuning() {
		return isRunning || isStoping;
	}

}
