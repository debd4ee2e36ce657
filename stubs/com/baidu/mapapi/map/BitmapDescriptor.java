// Stand-in for the Baidu map SDK's BitmapDescriptor (not served by any registry): a marker image,
// from a drawable resource (drawn when first needed) or from a bitmap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptor {

	private final int resourceId;
	private Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	/** 资源图标的资源id，位图图标为0 */
	public int getResourceId() {
		return resourceId;
	}

	public Bitmap getBitmap() {
		if (bitmap == null && resourceId != 0) {
			Context context = SDKInitializer.getContext();
			if (context == null) {
				return null;
			}
			try {
				Drawable d = context.getResources().getDrawable(resourceId);
				int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 48;
				int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 48;
				bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				d.setBounds(0, 0, w, h);
				d.draw(new Canvas(bitmap));
			} catch (RuntimeException e) {
				bitmap = null;
			}
		}
		return bitmap;
	}

	public void recycle() {
		if (bitmap != null && resourceId != 0) {
			bitmap.recycle();
		}
		bitmap = null;
	}
}
