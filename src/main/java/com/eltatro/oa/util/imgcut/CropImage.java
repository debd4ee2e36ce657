/*
 * Drives avatar cropping on a CropImageView. crop stores the bitmap and places a centered square
 * frame. startRotate hands the rotation to GLRequestExecutor.doAsync and posts crop on the rotated
 * copy back through the handler. cropAndSave cuts out the area inside the frame, and saveToLocal
 * writes a bitmap as JPEG. mBitmap is the shared state: until crop sets it, the other methods do
 * nothing or return null.
 */
package com.eltatro.oa.util.imgcut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像裁剪：在 CropImageView 上放一个正方形裁剪框，可旋转图片，按框裁出图片并保存。
 * 旋转在后台进行，期间通过 handler 发 SHOW_PROGRESS / REMOVE_PROGRESS。
 */
public class CropImage {

	/** 显示进度（与头像设置界面的值相同） */
	public static final int SHOW_PROGRESS = 2000;
	/** 隐藏进度 */
	public static final int REMOVE_PROGRESS = 2001;
	/** 裁剪框占图片短边的比例 */
	private static final float DEFAULT_RATIO = 0.8f;

	private final Context mContext;
	private final CropImageView mImageView;
	private final Handler mHandler;
	/**
	 * The current image; the crop frame's coordinates are in this bitmap's pixels.
	 */
	private Bitmap mBitmap;

	public CropImage(Context context, CropImageView imageView, Handler handler) {
		this.mContext = context;
		this.mImageView = imageView;
		this.mHandler = handler;
	}

	/**
	 * 开始裁剪：显示图片和居中的正方形裁剪框
	 */
	public void crop(Bitmap bitmap) {
		mBitmap = bitmap;
		if (bitmap == null) {
			return;
		}
		mImageView.setImageBitmapResetBase(bitmap, true);
		// Example: a 1000 x 600 bitmap gives size 480, left 260 and top 60, so the frame is
		// (260,60)-(740,540).
		float size = Math.min(bitmap.getWidth(), bitmap.getHeight()) * DEFAULT_RATIO;
		float left = (bitmap.getWidth() - size) / 2;
		float top = (bitmap.getHeight() - size) / 2;
		mImageView.setCropRect(new RectF(left, top, left + size, top + size));
	}

	/**
	 * 顺时针旋转图片（度），完成后重新开始裁剪
	 */
	public void startRotate(final float degrees) {
		if (mBitmap == null) {
			return;
		}
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
		// Captured so the rotation works on the image as it was when rotation began.
		final Bitmap source = mBitmap;
		GLRequestExecutor.doAsync(new Runnable() {
			@Override
			public void run() {
				Matrix m = new Matrix();
				m.setRotate(degrees);
				final Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
				// Posting through the handler runs crop and the progress removal on the handler's
				// thread, which is the thread that updates the view.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						crop(rotated);
						mHandler.sendEmptyMessage(REMOVE_PROGRESS);
					}
				});
			}
		});
	}

	/**
	 * 按裁剪框裁出图片；没有图片时为null
	 */
	public Bitmap cropAndSave() {
		if (mBitmap == null) {
			return null;
		}
		RectF r = mImageView.getCropRect();
		if (r == null) {
			// With no frame set, the whole image is returned unchanged.
			return mBitmap;
		}
		int left = Math.max(0, Math.round(r.left));
		int top = Math.max(0, Math.round(r.top));
		// Clamped to the image edge: a frame at left 900 with width 200 on a 1000-pixel-wide image
		// gives width 100.
		int width = Math.min(mBitmap.getWidth() - left, Math.round(r.width()));
		int height = Math.min(mBitmap.getHeight() - top, Math.round(r.height()));
		if (width <= 0 || height <= 0) {
			return mBitmap;
		}
		return Bitmap.createBitmap(mBitmap, left, top, width, height);
	}

	/**
	 * 把图片以JPEG保存到path（创建目录），返回path；失败返回null
	 */
	public String saveToLocal(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return null;
		}
		File file = new File(path);
		// getParentFile is null for a bare file name, so no directory is created in that case.
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
