// Stand-in for the Baidu map SDK's MapStatus (not served by any registry): the map's centre and
// zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

	/**
	 * Lacks the SDK's rotate and overlook angles.
	 */
	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	@Override
	public String toString() {
		return "MapStatus[target=" + target + ", zoom=" + zoom + "]";
	}
}
