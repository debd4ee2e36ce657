/*
 * Shows one coordinate, taken from the latitude and longitude string extras, as a marker on a map
 * at zoom 17. The label first shows the raw "lat,lng" text, and a reverse geocode then replaces it
 * with the first nearby POI's address or name. Missing or unparsable extras leave only the
 * no-location label, with no marker and no geocode request.
 */
package com.eltatro.oa.ui.checkin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;

/**
 * 在地图上查看一个位置（签到、日程、客户的位置），extras：longitude、latitude
 */
public class CheckInShowLocationAcitvity extends BaseCheckInActivity implements View.OnClickListener, OnGetGeoCoderResultListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView tv_location_name;
	private GeoCoder mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_activity_show_location);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("位置");
		mMapView = (MapView) findViewById(R.id.bmapView);
		tv_location_name = (TextView) findViewById(R.id.tv_location_name);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		mBaiduMap = mMapView.getMap();
		// The GeoCoder is created before the extras are checked, so onDestroy can always destroy
		// it, even when no location is shown.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		String longitude = getIntent().getStringExtra("longitude");
		String latitude = getIntent().getStringExtra("latitude");
		LatLng ll = null;
		try {
			// Both values must be non-empty. A non-numeric string makes Double.valueOf throw, and
			// the catch below turns that into no location.
			if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude))
				ll = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
		} catch (NumberFormatException e) {
			ll = null;
		}
		if (ll == null) {
			tv_location_name.setText("未获取到位置");
			return;
		}
		mBaiduMap.addOverlay(new MarkerOptions().position(ll)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.check_in_item_icon_red)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 17));
		// The coordinate text stays on screen if the reverse geocode fails or finds no POI.
		tv_location_name.setText(latitude + "," + longitude);
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// 查到地址时显示地址，否则保留坐标
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getPoiList() != null
				&& result.getPoiList().size() > 0) {
			PoiInfo poi = result.getPoiList().get(0);
			// The address is preferred; a POI with an empty address falls back to its name.
			tv_location_name.setText(TextUtils.isEmpty(poi.address) ? poi.name : poi.address);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
			AnimationUtil.LeftIn(this);
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The search object and the map are both released here, before the base class is
		// destroyed.
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}
}
