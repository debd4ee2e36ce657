/*
 * Applies a drawable resource to a view's background or to an ImageView by decoding it as an
 * RGB_565 bitmap. It falls back to the platform's own resource loading when the context is null,
 * the id is 0 or any exception is thrown.
 */
package com.eltatro.oa.util.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.eltatro.base.util.common.L;

import java.io.InputStream;

/**
 * 以RGB_565方式加载资源图片
 */
public class PicShowView {
	/**
	 * 设置页面的背景图片<br>
	 * @方法名称 setBackGroup
	 * @param view 设置控件，如R.layout....
	 * @param rId 图片id，如R.drawable.
	 */
	public static void setBackGroup(Context context, View view, int rId) {
		if (context != null && rId != 0) {
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// RGB_565 stores two bytes per pixel and no alpha, half the size of the default
				// ARGB_8888, so any transparency in the image is lost.
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				// 获取资源图片
				InputStream is = context.getResources().openRawResource(rId);
				Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
				// decodeStream returns null for data it cannot decode; the view then loads the
				// resource through its own path instead.
				if (bitmap == null) {
					view.setBackgroundResource(rId);
				} else {
					view.setBackgroundDrawable(new BitmapDrawable(context
							.getResources(), bitmap));
				}
				is.close();
				L.d("PicShowView.setBackGroup");
			} catch (Exception e) {
				try {
					e.printStackTrace();
					view.setBackgroundResource(rId);
				} catch (Exception e1) {
					view.setBackgroundResource(rId);
				}
			}
		} else {
			view.setBackgroundResource(rId);
		}
	}


	/**
	 * 设置页面的图片<br>
	 * @方法名称 setImageSrc
	 * @param rId
	 * @param context
	 * @param imageView
	 * @返回值: void
	 */
	public static void setImageSrc(Context context, ImageView imageView, int rId) {
		// Unlike setBackGroup, the decoded bitmap is wrapped without first checking it for null.
		if (context != null && rId != 0) {
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				// 获取资源图片
				InputStream is = context.getResources().openRawResource(rId);
				Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
				imageView.setImageDrawable(new BitmapDrawable(context
						.getResources(), bitmap));
				is.close();
			} catch (Exception e) {
				try {
					e.printStackTrace();
					imageView.setImageResource(rId);
				} catch (Exception e1) {
					imageView.setImageResource(rId);
				}
			}
		} else {
			imageView.setImageResource(rId);
		}
	}
}
