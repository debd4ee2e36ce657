/*
 * Shows check-ins near a given coordinate on a map, within a chosen radius and date range, with a
 * horizontal strip of members that can narrow the map to one person. The launching intent must
 * supply latitude and longitude; init centres the map there and calls Http_getAllMapData, whose
 * reply arrives in httpHandler. That handler caches the parsed model in tempModel, refills
 * showList (which the adapter reads) and calls initMapData to rebuild clustered markers and choose
 * a camera position. Changing the radius, start or end time, or returning from member choice
 * repeats the fetch, and chooseModel persists across fetches so a per-person filter stays applied.
 */
package com.eltatro.oa.ui.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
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
import com.baidu.mapapi.model.LatLng;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.checkin.adapter.CheckInMemberAdapter;
import com.eltatro.oa.ui.checkin.utils.BaiduMapModel;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BaiduMapUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.checkin.CheckInMapModel;
import com.eltatro.oa.util.doman.checkin.CheckInMapUserModel;
import com.eltatro.oa.util.doman.checkin.CheckInSimpleModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.listview.HorizontalListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for views and as the member strip's callback, so OnClickByType
 * receives add, delete and select actions from the adapter.
 */
public class CheckInMapAroundShowActivity extends BaseCheckInActivity implements View.OnClickListener,
		CheckInMemberAdapter.OnClickCheckInUserListener {
	/** 地图控件 **/
	private MapView mMapView;
	private View layout_checkin_showpeople, layout_checkin_showpeople_detail;
	private HorizontalListView horizontalListView1;
	private TextView tv_starttime, tv_endtime, tv_showpeople_title;
	/**
	 * The adapter is built on this same list instance, so the handler clears and refills it in
	 * place rather than assigning a new list, which the adapter would not see.
	 */
	private List<CheckInMapUserModel> showList = new ArrayList<CheckInMapUserModel>();
	private CheckInMemberAdapter adapter;
	BaiduMap mBaiduMap;
	/** 地图定位 **/
	MyLocationListener myLocationListener = new MyLocationListener();
	/**
	 * Both ends start as today's date in TimeUtil.getTime2 format, and this is the format sent as
	 * startDate and endDate.
	 */
	private String startTime = TimeUtil.getTime2(new Date()), endTime = TimeUtil.getTime2(new Date());
	/**
	 * Null until the first successful 1219 reply; startChooseMember and the select and delete
	 * paths read it, so they rely on that reply having arrived.
	 */
	private CheckInMapModel tempModel = null;// 用于存储网络获取的数据
	/** 当前选中的人员，用于筛选地图显示 **/
	private CheckInMapUserModel chooseModel = null;
	/** 附近签到的地理位置 **/
	private String longitude = "", latitude = "";
	/** 签到的范围 **/
	private int around = 5;
	/**
	 * Dialog row positions index this array directly, so row 3 sets around to 20.
	 */
	private final int[] arounds = { 5, 10, 15, 20, 25, 30, 35 };
	private ClusterManager<MyItem> mClusterManager;
	private IconGenerator mIconGenerator;

	/**
	 * Lifecycle order matters: views and the adapter must exist before init triggers the first
	 * fetch, whose reply writes into them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_activity_showvalue_around);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("附近签到");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The right action-bar label always shows the current radius as "<n>公里内" and is rewritten
		// whenever around changes.
		initRightLayout_2(0, around + "公里内", 0);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		layout_checkin_showpeople = findViewById(R.id.layout_checkin_showpeople);
		layout_checkin_showpeople_detail = findViewById(R.id.layout_checkin_showpeople_detail);
		tv_showpeople_title = (TextView) findViewById(R.id.tv_showpeople_title);
		horizontalListView1 = (HorizontalListView) findViewById(R.id.horizontalListView1);
		mMapView = (MapView) findViewById(R.id.bmapView);
		// 初始化签到人员列表
		adapter = new CheckInMemberAdapter(this, showList);
		adapter.setHasEditPermiss(false);
		adapter.setIsShowLable(false);
		adapter.setOnlyOne(false);
		adapter.setOnClickByTypeListener(this);
		horizontalListView1.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		tv_starttime.setOnClickListener(this);
		tv_endtime.setOnClickListener(this);
		layout_checkin_showpeople_detail.setOnClickListener(this);
	}

	@Override
	protected void init() {
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(true);// 显示缩放按钮
		mMapView.showScaleControl(true);// 显示比例尺
		tv_starttime.setText(startTime);
		tv_endtime.setText(endTime);
		// 获取经纬度信息
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
		// Both coordinates are required; they are later parsed with Double.valueOf and sent on
		// every fetch, so the screen closes rather than querying with blanks.
		if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
			// 没有经纬度就退出
			finish();
		} else {
			LatLng ll = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			// Zoom is set before centring, so the map opens at level 17 over the given point until
			// initMapData repositions it.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
			mBaiduMap.setMapStatus(u);
			Http_getAllMapData();
		}
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(3000); // 设置发起定位请求的间隔时间为3000ms
		option.setIsNeedAddress(true);
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			List<String> str = new ArrayList<String>();
			for (int i = 0; i < arounds.length; i++) {
				str.add(arounds[i] + "公里内");
			}
			new ListChooseDialog(this, "", str).setOnItemClick(new ListChooseDialog.ItemOnClickListener() {

				@Override
				public void itemClick(ListChooseDialog dialog, int position) {
					// Picking a row replaces the radius, refreshes the label and refetches; the
					// dialog closes only after the request is queued.
					around = arounds[position];
					initRightLayout_2(0, around + "公里内", 0);
					Http_getAllMapData();
					dialog.dismiss();
				}
			}).show();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_starttime:
			new TimeDialog(this, startTime, 1, "选择开始时间") {
				public void doBtn1Click(String time) {
					// When isBigDayOnlyBig(time, endTime) is true the pick is rejected with a
					// message and the dialog stays open; otherwise the new start is stored, shown
					// and a fetch starts.
					if (TimeUtil.isBigDayOnlyBig(time, endTime)) {
						showShortMessage("开始时间要在结束之间之前");
					} else {
						startTime = time;
						tv_starttime.setText(startTime);
						Http_getAllMapData();
						dismiss();
					}
				}
			}.show();
			break;
		case R.id.tv_endtime:
			new TimeDialog(this, endTime, 1, "选择结束时间") {
				public void doBtn1Click(String time) {
					// Mirror of the start check with arguments swapped: the end is refused when
					// the current start is judged bigger than it.
					if (TimeUtil.isBigDayOnlyBig(startTime, time)) {
						showShortMessage("结束时间要在开始之间之后");
					} else {
						endTime = time;
						tv_endtime.setText(endTime);
						Http_getAllMapData();
						dismiss();
					}
				}
			}.show();
			break;
		case R.id.layout_checkin_showpeople_detail:
			// Hands the same radius and centre to the list screen so it can show the check-ins
			// plotted here.
			Intent intent = new Intent(this, CheckInAroundListActivity.class);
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
		}
	}

	/**
	 * 清除所有Overlay
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	public void initOverlay() {
	}

	/**
	 * 定位SDK监听函数
	 * 
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Returns early after onDestroy has nulled mMapView, so a late location callback
			// cannot touch a destroyed map.
			if (location == null || mMapView == null)
				return;
			mMapView.setVisibility(View.VISIBLE);
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
			mBaiduMap.setMapStatus(u);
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
		// 退出时销毁定位
		super.onDestroy();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
	}

	private void Http_getAllMapData() {
		showNoBgLoadingDlg();
		Map<String, String> params = new HashMap<String, String>();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		// The radius is multiplied by 1000 before sending, so around = 5 is sent as "5000".
		params.put("distance", around * 1000 + "");
		params.put("startDate", startTime);
		params.put("endDate", endTime);
		// Sent with an empty value; only the key is carried.
		params.put("findNearbyCheckInMapView", "");
		AsyncHttpTask.execute(httpHandler, params, 1219);
	}

	/**
	 * Set by Http_delspecial and read when the 1204 reply arrives, so the reply always applies to
	 * the most recent delete request.
	 */
	private CheckInMapUserModel delUser;

	private void Http_delspecial(CheckInMapUserModel user) {
		delUser = user;
		Map<String, String> params = new HashMap<String, String>();
		params.put("entUserId", user.getId());
		params.put("deleteSpecialAttentionUser", "");
		AsyncHttpTask.execute(httpHandler, params, 1204);
	}

	/**
	 * Requests are told apart by msg.arg1, which carries the code passed to AsyncHttpTask.execute.
	 */
	HttpHandler httpHandler = new HttpHandler(CheckInMapAroundShowActivity.this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A non-empty error or a null result hides both loading dialogs and stops, leaving
				// the previous data on screen.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					}
					return;
				}
				hideNoBgLoadingDlg();
				hideLoadingDlg();
				switch (msg.arg1) {
				// Updates only the cached model: drops the user by equals from its user list and
				// rebuilds the check-in list without records whose entUserId matches; the next
				// initMapData call draws from it.
				case 1204:
					List<CheckInMapUserModel> UserList = tempModel.getUserList();
					UserList.remove(delUser);
					List<CheckInSimpleModel> CheckInSimpleModelList = tempModel.getCheckInSimpleModelList();
					List<CheckInSimpleModel> newModelList = new ArrayList<CheckInSimpleModel>();
					for (CheckInSimpleModel cism : CheckInSimpleModelList) {
						if (!cism.getEntUserId().equals(delUser.getId())) {
							newModelList.add(cism);
						}
					}
					tempModel.setCheckInSimpleModelList(newModelList);
					break;
				case 1219:
					// A null parse leaves tempModel, the strip and the map unchanged; any
					// exception thrown while handling is caught below and only printed.
					CheckInMapModel model = GsonUtil.getGson().fromJson(result, CheckInMapModel.class);
					if (model != null) {
						tempModel = model;
						showList.clear();
						showList.addAll(model.getUserList());
						adapter.notifyDataSetChanged();
						// The current chooseModel is passed, so a person selected before the
						// refetch stays the only one plotted.
						initMapData(model, chooseModel);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void initMapData(CheckInMapModel model, CheckInMapUserModel chooseModel) {
		// The title count comes from getChooseUserList, not from the number of records plotted.
		tv_showpeople_title.setText(Html.fromHtml("附近签到<font color='#00a6e4'>" + model.getChooseUserList().size()
				+ "</font>人"));
		if (model == null || model.getChooseUserList() == null || model.getChooseUserList().size() == 0) {
			horizontalListView1.setVisibility(View.GONE);
		} else {
			horizontalListView1.setVisibility(View.VISIBLE);
		}
		List<CheckInSimpleModel> data = model.getCheckInSimpleModelList();
		List<CheckInSimpleModel> data_Show = new ArrayList<CheckInSimpleModel>();
		// All overlays are cleared and a new ClusterManager is built on each call, so markers from
		// an earlier radius, date range or filter never remain.
		mBaiduMap.clear();

		// 初始化
		mClusterManager = new ClusterManager<MyItem>(this, mBaiduMap);
		LatLng desLatLng;
		CheckInSimpleModel cism;
		List<MyItem> items = new ArrayList<MyItem>();
		for (int i = 0; i < data.size(); i++) {
			cism = data.get(i);
			// With no chosen person every record is considered; otherwise only records whose
			// entUserId equals the chosen user's id.
			if (chooseModel == null || cism.getEntUserId().equals(chooseModel.getId())) {
				// 内容累加入数组显示
				if (TextUtils.isEmpty(cism.getLatitude()) || cism.getLatitude().equals(Double.MIN_VALUE + "")) {
					continue;
				}
				double latitude = Double.valueOf(cism.getLatitude());
				if (latitude == Double.MIN_VALUE || latitude == 0) {
					continue;
				}
				data_Show.add(cism);
				desLatLng = new LatLng(Float.valueOf(cism.getLatitude()), Float.valueOf(cism.getLongitude()));
				items.add(new MyItem(desLatLng));
			}
		}
		mClusterManager.clearItems();
		mClusterManager.addItems(items);
		// The cluster manager becomes the map-status listener, so clusters are recomputed as the
		// user pans or zooms.
		mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
		mClusterManager.cluster();

		// 缩放
		BaiduMapModel mapModel = BaiduMapUtil.getZoomTo(data_Show, mBaiduMap);
		if (mapModel != null) {
			MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLngZoom(mapModel.getPoint_center(), mapModel.getZoomTo());
			mBaiduMap.setMapStatus(u);
		} else {
			if (data != null && data.size() > 0) {
				if (TextUtils.isEmpty(data.get(0).getLatitude())
						|| data.get(0).getLatitude().equals(Double.MIN_VALUE + "")) {
					// With no usable first coordinate the camera goes to a fixed point at zoom 5.
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(35.563611, 103.388611), 5));
				} else {
					double latitude = Double.valueOf(data.get(0).getLatitude());
					if (latitude == Double.MIN_VALUE || latitude == 0) {
						mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(35.563611, 103.388611),
								5));
					} else {
						LatLng desLatLng_Show = new LatLng(Float.valueOf(data.get(0).getLatitude()), Float.valueOf(data
								.get(0).getLongitude()));
						int zoomTo = 17;
						// Zoom shrinks as the radius grows: 5 gives 17, 10 or 15 give 15, 20 or 25
						// give 13, 30 or 35 give 11.
						if (around <= 5) {
							zoomTo = 17;
						} else if (around <= 15) {
							zoomTo = 15;
						} else if (around <= 25) {
							zoomTo = 13;
						} else if (around <= 35) {
							zoomTo = 11;
						}
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(desLatLng_Show, zoomTo);
						mBaiduMap.setMapStatus(u);
					}
				}
			} else {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(35.563611, 103.388611), 5));
			}
		}
	}

	@Override
	public void OnClickByType(int type, CheckInMapUserModel model) {
		switch (type) {
		// Type 1 opens member choice, type 2 deletes the member on the server, and type 3 redraws
		// the map filtered to that member without a new fetch.
		case 1:// 添加人员
			startChooseMember();
			break;
		case 2:
			Http_delspecial(model);
			break;
		case 3:
			this.chooseModel = model;
			initMapData(tempModel, chooseModel);
			break;
		}
	}

	private void startChooseMember() {
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
		intent.putExtra("type", 47);
		Bundle bundle = new Bundle();
		FriendChooseModel friendChooseModel = new FriendChooseModel();
		// The current choice list is passed as the starting selection, and the entries with
		// isCanDelete false are also sent as JSON.
		List<UserModel> commList = tempModel.getChooseUserList();
		friendChooseModel.setChooseList(commList);

		List<UserModel> list = new ArrayList<UserModel>();
		for (int i = 0; i < commList.size(); i++) {
			if (commList.get(i).isCanDelete() == false) {// 收集不能删除的成员
				list.add(commList.get(i));
			}
		}

		bundle.putSerializable("friendChooseModel", friendChooseModel);
		bundle.putString("friendChooseModelByJson", GsonUtil.getGson().toJson(list));
		intent.putExtras(bundle);
		// The result with code 839 is handled in onActivityResult, which refetches only on
		// RESULT_OK with non-null data.
		startActivityForResult(intent, 839);
		AnimationUtil.rightIn(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 839) {
			if (data == null) {
				return;
			}
			Http_getAllMapData();
			showNoBgLoadingDlg();
		}
	}

	/**
	 * Cluster item holding one fixed position per plotted check-in record.
	 */
	public class MyItem implements ClusterItem {
		private final LatLng mPosition;

		public MyItem(LatLng latLng) {
			mPosition = latLng;
		}

		@Override
		public LatLng getPosition() {
			return mPosition;
		}

		@Override
		public BitmapDescriptor getBitmapDescriptor() {
			// Builds a new generator into the shared field on every call and draws each single
			// item as the label "1" on the check-in drawable.
			mIconGenerator = new IconGenerator(CheckInMapAroundShowActivity.this);
			mIconGenerator.setTextAppearance(R.style.ClusterIcon_TextAppearance);
			mIconGenerator.setBackground(getResources().getDrawable(R.drawable.qd_icon_dingw));
			return BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon("1"));
		}

	}
}
