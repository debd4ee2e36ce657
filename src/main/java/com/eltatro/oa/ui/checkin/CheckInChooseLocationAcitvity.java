/*
 * Lets the user pick a check-in place on a Baidu map and hands it back to the caller through
 * setResult. init sizes the map and then takes one of two paths. If the intent carries
 * coordinates, it marks that point. If not, it starts the shared location client and waits for a
 * fix in MyLocationListenner. Either path builds poiInfo for the marked point and calls
 * notifyLocationData, which adds that entry to the list and asks for a reverse geocode; the nearby
 * places from that answer are then added below it. isFirstLoc makes the listener apply one
 * accepted fix only.
 */
package com.eltatro.oa.ui.checkin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.checkin.adapter.CheckLocationAdapter;

import java.util.ArrayList;

/**
 * 选择签到地址
 */
public class CheckInChooseLocationAcitvity extends BaseCheckInActivity
        implements View.OnClickListener, OnGetGeoCoderResultListener,
        AdapterView.OnItemClickListener, BaiduMap.OnMapStatusChangeListener {

    /**
     * Map controller taken from mMapView in init; marker, camera and location layer all go through
     * it.
     */
    BaiduMap mBaiduMap;

    private MapView mMapView;

    /**
     * Location client shared through SysApp rather than owned here, so the listener this screen
     * adds must be removed again in onDestroy.
     */
    private LocationClient mLocClient;

    private ListView mListView;

    private CheckLocationAdapter mAdapter;
    boolean isFirstLoc = true;// 是否首次定位

    /**
     * Raw intent extras; latitude and longitude are parsed with Double.valueOf only when both are
     * non-empty.
     */
    private String address;
    private String latitude;
    private String longitude;
    /**
     * The one red marker; once created it is moved with setPosition instead of adding another
     * overlay.
     */
    private Marker maker;
    OverlayOptions overlayOptions;
    private GeoCoder mSearch = null;
    /**
     * Created on first use and reused for every later reverse-geocode request.
     */
    ReverseGeoCodeOption reverseGeoCodeOption;
    /**
     * List entry for the marked point, always named "当前定位位置"; onItemClick drops that name from the
     * returned place name.
     */
    private PoiInfo poiInfo;
    /**
     * Kept so onDestroy can unregister this exact instance from the shared client.
     */
    MyLocationListenner myLocationListenner;
    private String altitude;

    private float x;
    private float y;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_activity_check_in_choose_location);
        findViewById();
        setListener();
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                // The activity finishes without calling setResult, so the caller gets
                // RESULT_CANCELED.
                AnimationUtil.LeftIn(this);
                break;
        }
    }

    @Override
    protected void findViewById() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("我的位置");
        mListView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        mListView.setOnItemClickListener(this);

    }

    @Override
    @SuppressLint("NewApi")
    protected void init() {
        isFirstLoc = true;
        // 初始化搜索
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        int density = getScreenWidth(this);
        // The list starts empty and is filled first by notifyLocationData, then by the
        // reverse-geocode results.
        mAdapter = new CheckLocationAdapter(this, new ArrayList<PoiInfo>());
        mListView.setAdapter(mAdapter);
        ViewGroup.LayoutParams param = mMapView.getLayoutParams();
        // The map height is half the screen width: a 1080 px wide screen gives a 540 px map.
        param.height = density / 2;
        mBaiduMap = mMapView.getMap();

        mBaiduMap.setOnMapStatusChangeListener(this);

        x = density / 2;

        y = mMapView.getY() + (density / 4);

        // 隐藏缩放控件
        mMapView.showZoomControls(false);
        // 隐藏比例尺
        mMapView.showScaleControl(false);

        // Zoom is locked to levels 17–18, so the user cannot zoom out past street scale.
        mBaiduMap.setMaxAndMinZoomLevel(18, 17);

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = SysApp.getApp().getmLocationClient();
        myLocationListenner = new MyLocationListenner();
        mLocClient.registerLocationListener(myLocationListenner);
        latitude = this.getIntent().getStringExtra("latitude");
        longitude = this.getIntent().getStringExtra("longitude");
        address = this.getIntent().getStringExtra("address");

        // Both coordinates must be present; a non-numeric string makes Double.valueOf throw a
        // NumberFormatException.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            LatLng ll = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));

            /* 标注显示 */
            overlayOptions = new MarkerOptions().position(ll).icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.check_in_item_icon_red));
            maker = (Marker) (mBaiduMap.addOverlay(overlayOptions));

            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);

            poiInfo = new PoiInfo();
            poiInfo.address = address;
            poiInfo.name = "当前定位位置";
            poiInfo.location = ll;
            notifyLocationData(ll);
        } else {
            // With no coordinates passed, the location client is set up with GPS, bd09ll
            // coordinates, a 3000 ms scan and address lookup. It is then started, so the listener
            // may be called every three seconds and relies on isFirstLoc to act only once.
            isFirstLoc = true;
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(3000);
            option.setIsNeedAddress(true);
            mLocClient.setLocOption(option);
            mLocClient.start();
            mLocClient.requestLocation();
        }
    }

    /**
     * Returns the default display's width in pixels; init uses it for the map height.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * Adds poiInfo to the adapter with flag true, then sends an asynchronous reverse geocode for
     * ll. The answer arrives in onGetReverseGeoCodeResult, which adds the nearby places with flag
     * false.
     */
    private void notifyLocationData(LatLng ll) {
        mAdapter.notifyAppendDataSetChanged(poiInfo, true);

        if (reverseGeoCodeOption == null) {
            reverseGeoCodeOption = new ReverseGeoCodeOption();
        }
        reverseGeoCodeOption.location(ll);
        // 发送反地理编码请求，得到输入位置详细信息
        mSearch.reverseGeoCode(reverseGeoCodeOption);
    }

    @Override
    protected void onPause() {
        // Baidu's MapView must receive the activity's pause and resume events to stop and restart
        // its rendering.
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
        isFirstLoc = false;
        // 关闭定位图层
        // 退出时销毁定位
        if (myLocationListenner != null) {
            // Removes the listener from the shared client so the client no longer calls into this
            // destroyed activity.
            mLocClient.unRegisterLocationListener(myLocationListenner);
        }
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mSearch.destroy();
        // Setting the view to null is what makes any fix delivered after this point return at once
        // in onReceiveLocation.
        mMapView = null;
        super.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            altitude = String.valueOf(location.getAltitude());
            L.d("CheckInChooseLocationAcitvity.MyLocationListenner:" + location.getLocType());
            // Without a passed address, the first successful fix is used. With an address, only a
            // GPS fix may move the marker.
            if (TextUtils.isEmpty(address)) {
                if (TextUtils.isEmpty(address) && isFirstLoc
                        && (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation
                        || location.getLocType() == BDLocation.TypeOffLineLocation
                        || location.getLocType() == BDLocation.TypeCacheLocation)) {
                    isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    // The marker already exists when the intent supplied coordinates; it is
                    // created here only on the no-coordinates path.
                    if (maker == null) {
                        /* 标注显示 */
                        overlayOptions = new MarkerOptions().position(ll).icon(
                                BitmapDescriptorFactory.fromResource(R.drawable.check_in_item_icon_red));
                        maker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
                    }
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);

                    maker.setPosition(ll);

                    // When poiInfo is new in this branch, address is empty, so the entry keeps
                    // that value unless the SDK returns an address string.
                    if (poiInfo == null) {
                        poiInfo = new PoiInfo();
                        poiInfo.address = address;
                    }
                    if (location.getAddrStr() != null) {
                        poiInfo.address = location.getAddrStr();
                    }
                    poiInfo.city = location.getCity();
                    poiInfo.name = "当前定位位置";
                    poiInfo.location = ll;
                    notifyLocationData(ll);
                }
            } else {
                /*
                 * 这里使用一旦进入该应该的时候 就不再自动定位
                 */
                if (isFirstLoc && location.getLocType() == BDLocation.TypeGpsLocation) {
                    isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    if (maker == null) {
                        /* 标注显示 */
                        overlayOptions = new MarkerOptions().position(ll).icon(
                                BitmapDescriptorFactory.fromResource(R.drawable.check_in_item_icon_red));
                        maker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
                    }
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);

                    maker.setPosition(ll);

                    if (poiInfo == null) {
                        poiInfo = new PoiInfo();
                        poiInfo.address = address;
                    }
                    if (location.getAddrStr() != null) {
                        poiInfo.address = location.getAddrStr();
                    }
                    poiInfo.city = location.getCity();
                    poiInfo.name = "当前定位位置";
                    poiInfo.location = ll;
                    notifyLocationData(ll);
                }
            }
        }

        /**
         * Left empty; nothing here reads POI callbacks from the location SDK.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Forward geocoding is never requested, so this callback has nothing to handle.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        System.out.println(result.toString() + result.error);
        // Nearby places are added only on a successful search with a non-null POI list; on failure
        // the list keeps only the location entry.
        if (result != null
                && result.error == SearchResult.ERRORNO.NO_ERROR
                && result.getPoiList() != null)
            mAdapter.notifyAppendDataSetChanged(result.getPoiList(), false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PoiInfo info = mAdapter.getItem(position);
        Intent intent = new Intent();
        // The returned coordinates come from poiInfo, the marked point, while placeName is built
        // from the tapped row.
        intent.putExtra("longitude", String.valueOf(poiInfo.location.longitude));
        intent.putExtra("latitude", String.valueOf(poiInfo.location.latitude));
        // The place name is the address plus the row's name, except for the "当前定位位置" row, whose
        // name is left off. For example, "A Road" and "Cafe" give "A RoadCafe", "A Road" with
        // "当前定位位置" gives "A Road", and an empty address gives "".
        intent.putExtra("placeName", TextUtils.isEmpty(info.address) ? "" : (info.address + (("当前定位位置".equals(info.name) ? ""
                : info.name))));
        this.setResult(RESULT_OK, intent);
        this.finish();
        AnimationUtil.LeftIn(this);
    }

    /**
     * Registered in init, but camera changes from dragging or animation do not update the marker
     * or the list.
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // 手势操作地图，设置地图状态等操作导致地图状态发生变化
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // 手势操作地图，设置地图状态等操作导致地图状态开始改变。
    }
}
