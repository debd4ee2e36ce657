// Stand-in for the Baidu map SDK demo's clusterutil IconGenerator (not served by any registry):
// draws a text on a background into a bitmap for a marker icon.
package com.baidu.mapapi.clusterutil.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IconGenerator {

	private final Context context;
	private final FrameLayout container;
	private final TextView textView;

	/**
	 * Starts with no background, unlike the clusterutil IconGenerator, whose default style is a
	 * speech bubble with its own text appearance.
	 */
	public IconGenerator(Context context) {
		this.context = context;
		container = new FrameLayout(context);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.BLACK);
		textView.setPadding(12, 8, 12, 8);
		container.addView(textView);
	}

	public void setTextAppearance(int resid) {
		textView.setTextAppearance(context, resid);
	}

	public void setBackground(Drawable background) {
		container.setBackgroundDrawable(background);
	}

	public Bitmap makeIcon(CharSequence text) {
		textView.setText(text);
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		container.measure(spec, spec);
		int w = Math.max(1, container.getMeasuredWidth());
		int h = Math.max(1, container.getMeasuredHeight());
		container.layout(0, 0, w, h);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		container.draw(new Canvas(b));
		return b;
	}
}
