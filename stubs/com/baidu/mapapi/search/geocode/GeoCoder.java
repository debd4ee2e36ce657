// Stand-in for the Baidu map SDK's GeoCoder (not served by any registry). There is no place
// service here: a reverse geocode answers, on the main thread, with the places a test gave to
// setStubPoiList(...) (each without a location gets the asked point); with none given it answers
// RESULT_NOT_FOUND, as when nothing is known near the point.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

	private static volatile List<PoiInfo> stubPois;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	/** 测试设置反地理编码返回的周边地点；null 表示查不到 */
	public static void setStubPoiList(List<PoiInfo> pois) {
		stubPois = pois;
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		List<PoiInfo> pois = stubPois;
		if (pois == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.poiList = new ArrayList<PoiInfo>();
			for (PoiInfo p : pois) {
				PoiInfo copy = new PoiInfo();
				copy.name = p.name;
				copy.address = p.address;
				copy.city = p.city;
				copy.location = p.location != null ? p.location : option.location;
				result.poiList.add(copy);
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
