/*
 * Shrinks images so the long side fits the larger bound and the short side the smaller, 1280 and
 * 720 by default, for portrait and landscape alike. compressPic first decodes with a power-of-two
 * sample size chosen from the bounds, then scaleToFit scales exactly. The File overloads save the
 * result as JPEG and overwrite the source when given a single file.
 */
package com.eltatro.base.util.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片压缩：按给定的最大宽高缩小图片
 */
public class PictureCompressHelper {

	private int maxWidth = 720;
	private int maxHeight = 1280;
	/** 保存JPEG的质量 */
	private static final int QUALITY = 80;

	public PictureCompressHelper() {
	}

	public PictureCompressHelper(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	/**
	 * 读取图片并缩小到不超过最大宽高，失败返回null
	 */
	public Bitmap compressPic(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// This pass reads only the dimensions and allocates no pixels, so the sample size is
			// known before the real decode.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			opts.inSampleSize = computeSampleSize(opts.outWidth, opts.outHeight);
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
			return scaleToFit(bitmap);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 压缩图片并覆盖原文件
	 */
	public void compressPic(File file) {
		compressPic(file, file);
	}

	/**
	 * 压缩图片并保存到目标文件（JPEG）
	 */
	public void compressPic(File inFile, File outFile) {
		if (inFile == null || outFile == null) {
			return;
		}
		Bitmap bitmap = compressPic(inFile.getAbsolutePath());
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			File parent = outFile.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(outFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 以省内存的方式读取资源图片，inSampleSize为缩小倍数
	 */
	public Bitmap readBitMap(Context context, int resId, int inSampleSize) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 takes two bytes per pixel instead of four but drops alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inSampleSize = inSampleSize;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

	private int computeSampleSize(int width, int height) {
		int sample = 1;
		if (width <= 0 || height <= 0) {
			return sample;
		}
		int longSide = Math.max(width, height), shortSide = Math.min(width, height);
		// Doubles only while both halved sides stay at or above the bounds, so decoding never
		// undershoots: for 4000x3000, 2000 and 1500 both pass and sample becomes 2, then 1000 is
		// under 1280, so it stays 2.
		while (longSide / (sample * 2) >= maxLong() && shortSide / (sample * 2) >= maxShort()) {
			sample *= 2;
		}
		return sample;
	}

	private int maxLong() {
		return Math.max(maxWidth, maxHeight);
	}

	private int maxShort() {
		return Math.min(maxWidth, maxHeight);
	}

	private Bitmap scaleToFit(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// 按长边/短边对应比较，横竖图都不超过最大宽高
		float scale = Math.min((float) maxLong() / Math.max(w, h), (float) maxShort() / Math.min(w, h));
		if (scale >= 1f) {
			return bitmap;
		}
		int nw = Math.max(1, Math.round(w * scale));
		int nh = Math.max(1, Math.round(h * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, nw, nh, true);
		// createScaledBitmap can return the same object, which must not be recycled; otherwise the
		// larger source is freed right away.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
