// Stand-in for the Baidu map SDK's BaiduMap (not served by any registry): the state of one
// MapView. It keeps the overlays (markers), the centre and zoom (kept within the min/max zoom),
// the my-location flag and the info window; every change redraws the view and a status change is
// reported to the status listener (start, change, finish).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	public interface OnMapStatusChangeListener {

		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	// 百度地图默认中心点（北京）和级别
	private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
	private float maxZoom = 21f;
	private float minZoom = 3f;
	private boolean myLocationEnabled;
	private OnMapStatusChangeListener statusListener;
	private InfoWindow infoWindow;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			return null;
		}
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		changed();
		return overlay;
	}

	/** 清除全部覆盖物和信息窗 */
	public void clear() {
		for (Overlay o : overlays) {
			o.map = null;
		}
		overlays.clear();
		infoWindow = null;
		view.showInfoWindow(null);
		changed();
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		LatLng target = update.target != null ? update.target : status.target;
		float zoom = update.zoom != null ? update.zoom : status.zoom;
		status = new MapStatus(target, clamp(zoom));
		changed();
		// All three calls come at once on the caller's thread, whereas the SDK reports start,
		// progress and finish while the map moves.
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(status);
			statusListener.onMapStatusChange(status);
			statusListener.onMapStatusChangeFinish(status);
		}
	}

	/**
	 * Jumps to the new status at once; the SDK animates the change over time.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		if (max < min) {
			return;
		}
		maxZoom = max;
		minZoom = min;
		status = new MapStatus(status.target, clamp(status.zoom));
		changed();
	}

	/**
	 * Only stores the flag; the SDK then draws the my-location layer, which this stub never draws.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.showInfoWindow(window);
	}

	/** 地图上现有的覆盖物（按加入顺序） */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}

	InfoWindow getInfoWindow() {
		return infoWindow;
	}

	void removeOverlay(Overlay overlay) {
		if (overlays.remove(overlay)) {
			changed();
		}
	}

	void changed() {
		view.refresh();
	}

	private float clamp(float zoom) {
		return Math.max(minZoom, Math.min(maxZoom, zoom));
	}
}
