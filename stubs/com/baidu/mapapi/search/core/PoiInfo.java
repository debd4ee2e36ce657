// Stand-in for the Baidu map SDK's PoiInfo (not served by any registry): one place of a search
// result.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String name;
	public String address;
	public String city;
	public LatLng location;
}
