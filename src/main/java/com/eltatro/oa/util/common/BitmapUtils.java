/*
 * Turns a drawable resource into a Bitmap. It decodes the resource directly when it is a bitmap
 * image, and otherwise draws the Drawable onto a new ARGB_8888 canvas.
 */
package com.eltatro.oa.util.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * 图片工具
 */
public class BitmapUtils {

	/**
	 * 读取资源图片为Bitmap；资源不是位图（如xml图形）时把它画到一张位图上
	 */
	public static Bitmap getResourcesBitmap(Context context, int resId) {
		// Returns null for resources that are not bitmap images, such as XML shapes, which sends
		// them to the drawing fallback.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		if (bitmap != null) {
			return bitmap;
		}
		Drawable drawable = context.getResources().getDrawable(resId);
		// Drawables without their own size report -1, so 100x100 pixels is used instead.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 100;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 100;
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
