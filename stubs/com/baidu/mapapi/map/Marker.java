// Stand-in for the Baidu map SDK's Marker (not served by any registry): a point with an icon on a
// BaiduMap; moving it redraws the map view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	private LatLng position;
	private final BitmapDescriptor icon;
	private final int zIndex;
	private final boolean draggable;

	Marker(LatLng position, BitmapDescriptor icon, int zIndex, boolean draggable) {
		this.position = position;
		this.icon = icon;
		this.zIndex = zIndex;
		this.draggable = draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		if (position == null) {
			throw new IllegalArgumentException("marker's position can not be null");
		}
		this.position = position;
		if (map != null) {
			map.changed();
		}
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public int getZIndex() {
		return zIndex;
	}

	/**
	 * Only stored; this stub's map view never lets a marker be dragged, unlike the SDK.
	 */
	public boolean isDraggable() {
		return draggable;
	}
}
