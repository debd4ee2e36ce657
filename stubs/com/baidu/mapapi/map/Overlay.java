// Stand-in for the Baidu map SDK's Overlay (not served by any registry): something drawn on a
// BaiduMap; the map keeps it until remove() or BaiduMap.clear().
package com.baidu.mapapi.map;

public abstract class Overlay {

	BaiduMap map;

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
