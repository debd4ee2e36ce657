/*
 * Fades an image in for 500 ms the first time its URI finishes loading into an ImageView, and not
 * on later loads of the same URI.
 */
package com.eltatro.oa.ui.picshow;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片加载监听：每张图片第一次显示时淡入，之后再显示同一地址不再动画
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Static, so every instance shares this record for the life of the process, and a URI once
	 * added is never removed.
	 */
	private static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	private static AnimateFirstDisplayListener listener;

	public static AnimateFirstDisplayListener getListener() {
		if (listener == null) {
			listener = new AnimateFirstDisplayListener();
		}
		return listener;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && view instanceof ImageView) {
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate((ImageView) view, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
