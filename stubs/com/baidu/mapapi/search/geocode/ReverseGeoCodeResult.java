// Stand-in for the Baidu map SDK's ReverseGeoCodeResult (not served by any registry): the places
// near a point, as GeoCoder answers them.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

	/**
	 * Only the places; the SDK's result also holds the address and its parts.
	 */
	List<PoiInfo> poiList;

	public List<PoiInfo> getPoiList() {
		return poiList;
	}

	@Override
	public String toString() {
		return "ReverseGeoCodeResult[error=" + error + ", pois=" + (poiList == null ? 0 : poiList.size()) + "]";
	}
}
