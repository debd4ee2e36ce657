// Stand-in for the Baidu map SDK demo's clusterutil ClusterItem (not served by any registry): one
// point that ClusterManager places on the map.
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public interface ClusterItem {

	LatLng getPosition();

	BitmapDescriptor getBitmapDescriptor();
}
