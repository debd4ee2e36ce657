// Stand-in for the Baidu map SDK demo's clusterutil ClusterManager (not served by any registry).
// cluster() groups the items whose points lie within 100 pixels of each other at the map's
// current zoom (a grid in Web Mercator pixels), then puts on the map one marker per item of a
// small group (fewer than 4, with the item's own icon) and one marker per larger group at its
// centre, whose icon shows the count. As the map's status listener it clusters again when the
// zoom changes.
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.clusterutil.ui.IconGenerator;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener {

	private static final int MIN_CLUSTER_SIZE = 4;
	private static final double CLUSTER_PIXELS = 100;

	private final Context context;
	private final BaiduMap map;
	private final List<T> items = new ArrayList<T>();
	private final List<Marker> markers = new ArrayList<Marker>();
	private float clusteredZoom = -1;

	public ClusterManager(Context context, BaiduMap map) {
		this.context = context;
		this.map = map;
	}

	public void clearItems() {
		items.clear();
	}

	public void addItems(Collection<T> newItems) {
		items.addAll(newItems);
	}

	/**
	 * Clusters synchronously on the calling thread and replaces every marker, unlike the
	 * clusterutil ClusterManager, which clusters in a background task and animates its renderer's
	 * markers.
	 */
	public void cluster() {
		for (Marker m : markers) {
			m.remove();
		}
		markers.clear();
		float zoom = map.getMapStatus().zoom;
		clusteredZoom = zoom;
		double size = 256 * Math.pow(2, zoom);
		Map<String, List<T>> groups = new LinkedHashMap<String, List<T>>();
		for (T item : items) {
			LatLng p = item.getPosition();
			double x = (p.longitude + 180) / 360 * size;
			double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
			double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
			String key = (long) Math.floor(x / CLUSTER_PIXELS) + ":" + (long) Math.floor(y / CLUSTER_PIXELS);
			List<T> g = groups.get(key);
			if (g == null) {
				g = new ArrayList<T>();
				groups.put(key, g);
			}
			g.add(item);
		}
		for (List<T> g : groups.values()) {
			if (g.size() < MIN_CLUSTER_SIZE) {
				for (T item : g) {
					markers.add((Marker) map.addOverlay(new MarkerOptions().position(item.getPosition())
							.icon(item.getBitmapDescriptor())));
				}
			} else {
				double lat = 0, lng = 0;
				for (T item : g) {
					lat += item.getPosition().latitude;
					lng += item.getPosition().longitude;
				}
				IconGenerator icon = new IconGenerator(context);
				markers.add((Marker) map.addOverlay(new MarkerOptions().position(new LatLng(lat / g.size(), lng / g.size()))
						.icon(BitmapDescriptorFactory.fromBitmap(icon.makeIcon(String.valueOf(g.size()))))));
			}
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		if (status.zoom != clusteredZoom) {
			cluster();
		}
	}
}
