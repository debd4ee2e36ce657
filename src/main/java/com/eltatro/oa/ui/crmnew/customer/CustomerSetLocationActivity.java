/*
 * Finds the device location, shows it as an address and a map marker, and on confirmation posts
 * the coordinates and address for the client named in the intent. init registers a listener on the
 * shared application LocationClient and starts it. Each usable fix fills the coordinate and
 * address fields, redraws the marker and stops the client, and tapping the address starts locating
 * again. Saving is refused until a fix has filled latitude and longitude. A successful save
 * broadcasts a customer list refresh, sets RESULT_OK and closes the screen.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;

/**
 * 标记客户位置：定位当前位置，确认后保存为客户位置（668），成功后返回 RESULT_OK
 */
public class CustomerSetLocationActivity extends BaseCRMNewActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView tv_address;

	/**
	 * The coordinate fields stay empty strings until the first usable fix; clickBar relies on that
	 * emptiness to tell that no fix has arrived yet.
	 */
	private String clientId = "";
	private String clientVersion = "";
	private String latitude = "";
	private String longitude = "";
	private String altitude = "";
	private String address = "";

	private LocationClient mLocationClient;
	private MyLocationListener myLocationListener = new MyLocationListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView inflates the MapView from the layout.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.crmnew_activity_customer_setlocation);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("标记客户位置");
		btn_back = (ImageView) findViewById(R.id.btn_back);
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.VISIBLE, "", R.drawable.btn_bg_bar_true);
		tv_address = (TextView) findViewById(R.id.tv_address);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		tv_address.setOnClickListener(this);
	}

	@Override
	protected void init() {
		clientId = getIntent().getStringExtra("clientId");
		clientVersion = getIntent().getStringExtra("clientVersion");
		// The client comes from the app object and is shared, so this screen overwrites its
		// options and has to unregister its listener in onDestroy.
		mLocationClient = SysApp.getApp().getmLocationClient();
		mLocationClient.registerLocationListener(myLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Asks for coordinates in the bd09ll system, which are then passed straight to the marker
		// and the map status.
		option.setCoorType("bd09ll");
		// Address lookup must be enabled for getAddrStr in the listener to return an address.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		tv_address.setText("正在定位...");
		mLocationClient.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finishAndAnimation();
				break;
			case R.id.tv_address:// 重新定位
				// Stopping and then starting asks for a fresh fix, e.g. after the failure text has
				// been shown.
				mLocationClient.stop();
				mLocationClient.start();
				break;
		}
	}

	@Override
	protected void clickBar(View view) {
		if (view.getId() == R.id.layout_right2) {
			// Both values are filled only by a usable fix in the listener.
			if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
				showShortMessage("正在定位，请稍候");
				return;
			}
			http_set_client_location();
		}
	}

	/**
	 * 设置客户位置
	 */
	private void http_set_client_location() {
		showLoadingDlg("正在保存...");
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("ClientID.Id", clientId);
		hashMap.put("ClientID.Version", clientVersion);
		hashMap.put("Longitude", longitude);
		hashMap.put("Latitude", latitude);
		hashMap.put("Altitude", altitude);
		hashMap.put("PlaceName", address);
		// Request code 668 is matched in httpHandler's switch below.
		AsyncHttpTask.execute(httpHandler, hashMap, 668);
	}

	private HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				hideLoadingDlg();
				String result = getResult(msg);
				String error = getError(msg);
				// Any error text or a null result ends handling here, after the loading dialog has
				// already been hidden.
				if (!"".equals(error) || result == null)
					return;
				switch (msg.arg1) {
					case 668:// 设置客户位置
						BroadcastActionUtil.sendBroadcast(CustomerSetLocationActivity.this, "com.eltatro.oa.crmnew.cutsomerlist");
						setResult(RESULT_OK);
						finishAndAnimation();
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			int locType = location.getLocType();
			// Only GPS, network, offline and cached fixes count; any other type keeps the previous
			// coordinates and shows a tap-to-retry hint.
			if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
					&& locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation) {
				tv_address.setText("定位失败，点击重新定位");
				return;
			}
			latitude = location.getLatitude() + "";
			longitude = location.getLongitude() + "";
			altitude = location.getAltitude() + "";
			// An empty address string keeps the last non-empty address.
			if (!TextUtils.isEmpty(location.getAddrStr()))
				address = location.getAddrStr();
			tv_address.setText(address);
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			// Clearing first leaves only one marker on the map.
			mBaiduMap.clear();
			mBaiduMap.addOverlay(new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromResource(R.drawable.check_in_map_icon)));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 17));
			// One fix is enough; the client stays stopped until the address is tapped again.
			if (mLocationClient != null)
				mLocationClient.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView is driven through the activity's resume, pause and destroy callbacks.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null) {
			// The client outlives this activity, so the listener is removed to keep later fixes
			// from reaching this screen's views.
			mLocationClient.unRegisterLocationListener(myLocationListener);
			mLocationClient.stop();
		}
		mMapView.onDestroy();
	}
}
