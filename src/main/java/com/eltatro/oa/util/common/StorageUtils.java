/*
 * Reads an image file's pixel size by decoding only its bounds, without loading the pixels.
 */
package com.eltatro.oa.util.common;

import android.graphics.BitmapFactory;

/**
 * 存储文件信息
 */
public class StorageUtils {

	/**
	 * 图片的宽高 {宽, 高}，读不出时为 {0, 0}
	 */
	public static int[] getImageParam(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// BitmapFactory sets outWidth and outHeight to -1 when decoding fails, and max(..., 0)
		// turns that into 0.
		return new int[] { Math.max(options.outWidth, 0), Math.max(options.outHeight, 0) };
	}
}
