/*
 * Shows customers near the device's current position on a Baidu map and in a list, within a radius
 * the user picks from 5 to 35 km. init starts location updates, and the first valid fix in
 * MyLocationListener stores the coordinates as strings, stops the client and calls
 * Http_getAllMapData. That method posts request 1517 with those strings and the radius in metres.
 * httpHandler parses the reply, redraws markers and clusters through initMapData, and refills
 * showList for the list adapter. Picking a new radius in the title-bar dialog reruns the same
 * request with the stored coordinates.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.clusterutil.ui.IconGenerator;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.checkin.CheckInAroundListActivity;
import com.eltatro.oa.ui.checkin.utils.BaiduMapModel;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.AroundCustomerListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.BaiduMapUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForNearbyListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForNearbyModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AroundCustomerActivity extends BaseCRMNewActivity implements PublicClickByTypeListener
{
	private ListView listView1;
	// 模型
	private List<NCrmClientForNearbyModel> showList = new ArrayList<NCrmClientForNearbyModel>();
	// 适配器
	private AroundCustomerListAdapter adapter;

	// 地图
	BaiduMap mBaiduMap;// 声明地图实体
	private LocationClient mLocationClient;// 声明LocationClient类
	MyLocationListener myLocationListener = new MyLocationListener();// 监听器
	/**
	 * Both stay empty strings until the first valid fix; they are kept as text because they go
	 * straight into request parameters and intent extras.
	 */
	private String longitude = "";
	private String latitude = "";
	private MapView mMapView;
	/**
	 * Radius in kilometres; the initial 5 equals arounds[0], and the dialog's chosen position
	 * indexes into arounds to replace it.
	 */
	private int around = 5;// 公里内
	private final int[] arounds = { 5, 10, 15, 20, 25, 30, 35 };

	/**
	 * A new instance is created on every initMapData call and becomes the map's status-change
	 * listener there.
	 */
	private ClusterManager<MyItem> mClusterManager;

	/**
	 * Rebuilt inside each MyItem.getBitmapDescriptor call rather than once per screen.
	 */
	private IconGenerator mIconGenerator;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_aroundcustomer);
		findViewById();
		setListener();
		init();
	}

	/**
	 * 初始化视图
	 */
	@Override
	protected void findViewById()
	{
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("附近客户");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, around + "公里内", View.VISIBLE);
		setLayout_right2Drawable(R.drawable.crm_btn_topbar_nianyue, View.VISIBLE, 2);
		listView1 = (ListView) findViewById(R.id.listView1);
		mMapView = (MapView) findViewById(R.id.bmapView);
		// 初始化适配器和listView
		adapter = new AroundCustomerListAdapter(this, showList);
		// The adapter holds showList itself, so the handler refills that same list object in place
		// and then only calls notifyDataSetChanged.
		adapter.setPublicClickByTypeListener(this);
		listView1.setAdapter(adapter);
	}

	/**
	 * 设置监听
	 */
	@Override
	protected void setListener()
	{
		btn_back.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void init()
	{
		// Must run after findViewById, which is where mMapView is assigned.
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(true);
		mMapView.showScaleControl(true);
		// 定位初始化
		mLocationClient = SysApp.getApp().getmLocationClient();
		// 注册监听
		mLocationClient.registerLocationListener(myLocationListener);
		// Options are applied before start so the first request already uses GPS, bd09ll
		// coordinates and the 3000 ms interval.
		initLocation();
		mLocationClient.start();// 开始定位
	}

	/**
	 * 重新设置定位属性
	 */
	private void initLocation()
	{
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");// 设置坐标类型
		// Fixes would repeat every 3 s, but the listener stops the client after the first valid
		// one, so normally one fix leads to one request.
		option.setScanSpan(3000);// 设置发起定位请求的间隔时间为3000ms
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 处理title上相应按钮点击
	 * 
	 * @param view
	 */
	@Override
	protected void clickBar(View view)
	{
		switch (view.getId()) {
		case R.id.layout_right2:
			List<String> str = new ArrayList<String>();
			// Labels are built in the same order as arounds so the dialog position maps back by
			// index, e.g. position 2 gives 15 km and a distance parameter of 15000.
			for (int i = 0; i < arounds.length; i++) {
				str.add(arounds[i] + "公里内");
			}
			ListChooseDialog aroundDialog = new ListChooseDialog(this, "", str);
			aroundDialog.setOnItemClick(new ListChooseDialog.ItemOnClickListener()
			{

				@Override
				public void itemClick(ListChooseDialog dialog, int position)
				{
					around = arounds[position];
					initRightLayout_2(View.VISIBLE, around + "公里内", View.VISIBLE);
					// Reuses the last stored coordinates; no new location fix is requested.
					Http_getAllMapData();

					dialog.dismiss();
				}
			});
			aroundDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.layout_checkin_showpeople_detail:
			Intent intent = new Intent(this, CheckInAroundListActivity.class);
			// Passes the current radius and the stored coordinate strings to the check-in list
			// screen.
			intent.putExtra("around", around);
			intent.putExtra("longitude", longitude);
			intent.putExtra("latitude", latitude);
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onPause()
	{
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * 处理定位结果的监听器
	 */
	public class MyLocationListener implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// A null location or coordinates equal to Double.MIN_VALUE count as no fix; the method
			// returns and waits for the next scan.
			if (location == null || mMapView == null || location.getLatitude() == Double.MIN_VALUE
					|| location.getLongitude() == Double.MIN_VALUE) {
				return;
			}
			else {
				mMapView.setVisibility(View.VISIBLE);
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				// Zooms to 17 and centres on the fix right away; initMapData later replaces both
				// once results arrive.
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
				mBaiduMap.setMapStatus(u);
				// 记录定位得到的经纬度
				latitude = location.getLatitude() + "";
				longitude = location.getLongitude() + "";
				Http_getAllMapData();
				if (mLocationClient != null) {
					// Stopping after the first valid fix keeps the periodic scan from sending a
					// fresh request every 3 s.
					mLocationClient.stop();
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The client comes from the application object, so the listener registered in init is
		// removed and the client stopped here.
		if (mLocationClient != null) {
			if (myLocationListener != null) {
				mLocationClient.unRegisterLocationListener(myLocationListener);
			}
			mLocationClient.stop();
		}
		mLocationClient = null;
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg)
		{
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A non-empty error or a null result counts as failure: loading dialogs are hidden
				// and the list and map stay as they were.
				if (!"".equals(error) || result == null) {
					// 网络出错
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					default:
						break;
					}
					return;
				}

				hideNoBgLoadingDlg();
				hideLoadingDlg();
				switch (msg.arg1) {
				case 1517:
					NCrmClientForNearbyListModel model = GsonUtil.getGson().fromJson(result,
							NCrmClientForNearbyListModel.class);
					if (model != null) {
						// The map is redrawn from the model before showList is replaced with the
						// same entries.
						initMapData(model);

						showList.clear();
						showList.addAll(model.getCrmClientForNearbyModelList());
						adapter.notifyDataSetChanged();
						// An empty reply shows the "no customers" warning over the list; otherwise
						// any earlier warning is hidden.
						if (showList == null || showList.size() == 0) {
							showWarn(AroundCustomerActivity.this, 0, "暂无客户", listView1);
						}
						else {
							hideWarn();
						}
					}
					break;
				default:
					break;
				}
			}
			catch (Exception e) {
				// Parse or UI exceptions are printed and swallowed, leaving the previous list and
				// map on screen.
				e.printStackTrace();
			}
		}
	};

	/**
	 * 获取当前位置附近的客户
	 */
	private void Http_getAllMapData()
	{
		// The radius picker becomes visible once a request is sent.
		layout_right2.setVisibility(View.VISIBLE);
		showNoBgLoadingDlg();
		Map<String, String> params = new HashMap<String, String>();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		// Kilometres to metres as text, e.g. around 10 gives "10000".
		params.put("distance", "" + around * 1000);
		params.put("findNearbyClientList", "");
		AsyncHttpTask.execute(httpHandler, params, 1517);
	}

	/**
	 * 该方法作用是初始化地图需要打开的数据
	 */
	private void initMapData(NCrmClientForNearbyListModel model)
	{
		// 要显示在地图上面的集合
		List<NCrmClientForNearbyModel> data = model.getCrmClientForNearbyModelList();
		List<NCrmClientForNearbyModel> data_Show = new ArrayList<NCrmClientForNearbyModel>();
		// Removes every overlay, including the own-position marker, which is added again below.
		mBaiduMap.clear();

		// Registered at 355 as the map's status listener so clusters are recomputed when the user
		// pans or zooms.
		mClusterManager = new ClusterManager<MyItem>(this, mBaiduMap);
		List<MyItem> items = new ArrayList<MyItem>();
		NCrmClientForNearbyModel cism = null;
		for (int i = 0; i < data.size(); i++) {
			cism = data.get(i);
			// 当该客户的经纬度为空或者异常时，跳过该次循环
			if (TextUtils.isEmpty(cism.getLatitude()) || cism.getLatitude().equals("4.9E-324")) {
				continue;
			}
			double latitude = Double.valueOf(cism.getLatitude());
			if (latitude == Double.MIN_VALUE || latitude == 0)
				continue;
			data_Show.add(cism);
			// Coordinates are parsed with Float.valueOf, so markers carry float precision.
			LatLng desLatLng = new LatLng(Float.valueOf(cism.getLatitude()), Float.valueOf(cism.getLongitude()));
			items.add(new MyItem(desLatLng));
		}
		// 聚合效果
		mClusterManager.clearItems();
		mClusterManager.addItems(items);
		mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
		mClusterManager.cluster();

		// 自己所在位置的经纬度
		LatLng ll = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
		// Own-position marker built from the stored latitude and longitude strings.
		mBaiduMap.addOverlay(new MarkerOptions().position(ll).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.check_in_item_icon)));
		// 根据可显示的客户点计算地图中心和缩放级别
		BaiduMapModel mapModel = BaiduMapUtil.getZoomTo2(data_Show, mBaiduMap);
		// getZoomTo2 sees only the customers kept by the loop; when it returns null the view falls
		// back to the first raw entry.
		if (mapModel != null) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(mapModel.getPoint_center(), mapModel.getZoomTo());
			mBaiduMap.setMapStatus(u);
		}
		else {
			if (data != null && data.size() > 0) {
				// If that first entry's latitude is unusable, the map shows a fixed point at zoom
				// 5.
				if (TextUtils.isEmpty(data.get(0).getLatitude()) || data.get(0).getLatitude().equals("4.9E-324")) {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
							new LatLng(35.563611, 103.388611), 5));
				}
				else {
					double latitude = Double.valueOf(data.get(0).getLatitude());
					if (latitude == Double.MIN_VALUE || latitude == 0) {
						mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(35.563611,
								103.388611), 5));
					}
					else {
						LatLng desLatLng = new LatLng(Float.valueOf(data.get(0).getLatitude()), Float.valueOf(data
								.get(0).getLongitude()));
						// Zoom follows the radius: up to 5 km gives 17, up to 15 gives 15, up to
						// 25 gives 13, up to 35 gives 11; e.g. 20 km gives 13.
						int zoomTo = 17;
						if (around <= 5) {
							zoomTo = 17;
						}
						else if (around <= 15) {
							zoomTo = 15;

						}
						else if (around <= 25) {
							zoomTo = 13;
						}
						else if (around <= 35) {
							zoomTo = 11;
						}
						MapStatusUpdate u =
								MapStatusUpdateFactory.newLatLngZoom(desLatLng, zoomTo);
						mBaiduMap.setMapStatus(u);
					}
				}
			}
			else {
				// An empty customer list also shows the fixed point at zoom 5.
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(35.563611,
						103.388611), 5));
			}
		}

	}

	/**
	 * 每一个图标的对象
	 */
	public class MyItem implements ClusterItem
	{
		private final LatLng mPosition;

		public MyItem(LatLng latLng)
		{
			mPosition = latLng;
		}

		@Override
		public LatLng getPosition()
		{
			return mPosition;
		}

		/**
		 * Each call builds a fresh icon showing "1" on the qd_icon_dingw background and overwrites
		 * the shared mIconGenerator.
		 */
		@Override
		public BitmapDescriptor getBitmapDescriptor()
		{
			mIconGenerator = new IconGenerator(AroundCustomerActivity.this);
			mIconGenerator.setTextAppearance(R.style.ClusterIcon_TextAppearance);
			mIconGenerator.setBackground(getResources().getDrawable(R.drawable.qd_icon_dingw));
			return BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon("1"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads with the stored coordinates only for request code 839 with RESULT_OK and a
		// non-null data intent.
		if (resultCode == RESULT_OK && requestCode == 839) {
			// 方法作用 当从详情页面返回的时候 需要重新获取数据
			if (data != null) {
				Http_getAllMapData();
				showNoBgLoadingDlg();
			}
		}
	}

	@Override
	public <T> void onClick(int type, T model, View view)
	{
		// The row model is cast to NCrmClientForNearbyModel, and its client id opens
		// CustomerInfoActivity.
		if (model != null) {
			NCrmClientForNearbyModel item = (NCrmClientForNearbyModel) model;
			Bundle bundle = new Bundle();
			bundle.putString("clientId", item.getClientID().getId());
			startActivity(CustomerInfoActivity.class, bundle);
		}
	}

}
