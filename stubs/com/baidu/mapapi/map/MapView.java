// Stand-in for the Baidu map SDK's MapView (not served by any registry): a plain view group
// without map tiles. Child 0 draws the markers of its BaiduMap around the centre (Web Mercator at
// the current zoom), child 1 is the logo (the app removes it with removeViewAt(1)), then the zoom
// buttons (they change the zoom) and the scale text. An InfoWindow's view is added as a child
// above its point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class MapView extends FrameLayout {

	private BaiduMap map;
	private LinearLayout zoomControls;
	private TextView scaleView;
	private View infoView;

	public MapView(Context context) {
		super(context);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		map = new BaiduMap(this);
		addView(new Surface(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		TextView logo = new TextView(context);
		logo.setText("Map");
		logo.setTextColor(Color.GRAY);
		addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM));

		zoomControls = new LinearLayout(context);
		zoomControls.setOrientation(LinearLayout.VERTICAL);
		zoomControls.addView(zoomButton(context, "+", 1));
		zoomControls.addView(zoomButton(context, "-", -1));
		addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));

		scaleView = new TextView(context);
		scaleView.setTextColor(Color.DKGRAY);
		addView(scaleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
		refresh();
	}

	private Button zoomButton(Context context, String text, final int step) {
		Button b = new Button(context);
		b.setText(text);
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + step));
			}
		});
		return b;
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControls.setVisibility(show ? VISIBLE : GONE);
	}

	public void showScaleControl(boolean show) {
		scaleView.setVisibility(show ? VISIBLE : GONE);
	}

	/**
	 * Empty in this stub; the SDK's MapView resumes its map rendering here.
	 */
	public void onResume() {
	}

	/**
	 * Empty here too; the SDK's MapView pauses its rendering.
	 */
	public void onPause() {
	}

	/**
	 * Only removes the info window; the SDK's MapView also releases the map and its resources
	 * here.
	 */
	public void onDestroy() {
		showInfoWindow(null);
	}

	void refresh() {
		if (scaleView != null) {
			scaleView.setText(String.format(Locale.US, "%.0f m/px", metresPerPixel()));
		}
		if (getChildCount() > 0) {
			getChildAt(0).invalidate();
		}
		requestLayout();
	}

	void showInfoWindow(InfoWindow window) {
		if (infoView != null) {
			removeView(infoView);
			infoView = null;
		}
		if (window != null && window.view != null) {
			if (window.view.getParent() != null) {
				((android.view.ViewGroup) window.view.getParent()).removeView(window.view);
			}
			infoView = window.view;
			addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow w = map.getInfoWindow();
		if (infoView != null && w != null && w.position != null) {
			float[] p = toScreen(w.position);
			infoView.setX(p[0] - infoView.getMeasuredWidth() / 2f);
			infoView.setY(p[1] + w.yOffset - infoView.getMeasuredHeight());
		}
	}

	private double metresPerPixel() {
		MapStatus s = map.getMapStatus();
		return 156543.03392 * Math.cos(Math.toRadians(s.target.latitude)) / Math.pow(2, s.zoom);
	}

	private static double[] world(LatLng p, float zoom) {
		double size = 256 * Math.pow(2, zoom);
		double x = (p.longitude + 180) / 360 * size;
		double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
		double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
		return new double[] { x, y };
	}

	/** 经纬度在本视图中的像素位置 */
	float[] toScreen(LatLng p) {
		MapStatus s = map.getMapStatus();
		double[] c = world(s.target, s.zoom);
		double[] q = world(p, s.zoom);
		return new float[] { (float) (q[0] - c[0] + getWidth() / 2.0), (float) (q[1] - c[1] + getHeight() / 2.0) };
	}

	private class Surface extends View {

		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Surface(Context context) {
			super(context);
			setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xE0));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Draws markers in the order they were added and ignores their zIndex, which the SDK
			// uses for stacking; overlays other than Marker are not drawn at all.
			for (Overlay o : map.getOverlays()) {
				if (!(o instanceof Marker)) {
					continue;
				}
				Marker m = (Marker) o;
				float[] p = toScreen(m.getPosition());
				Bitmap b = m.getIcon() != null ? m.getIcon().getBitmap() : null;
				if (b != null && !b.isRecycled()) {
					canvas.drawBitmap(b, p[0] - b.getWidth() / 2f, p[1] - b.getHeight(), paint);
				} else {
					paint.setColor(Color.RED);
					canvas.drawCircle(p[0], p[1], 8, paint);
				}
			}
		}
	}
}
