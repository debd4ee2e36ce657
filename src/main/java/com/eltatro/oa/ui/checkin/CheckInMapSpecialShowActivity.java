/*
 * Shows a map of check-in points for the special-attention members over a chosen date range, with
 * a horizontal member strip above it. Each accepted date change or return from the member chooser
 * calls Http_getAllMapData, whose reply reaches httpHandler, replaces tempModel and showList, and
 * redraws through initMapData. Removing a member goes through Http_delspecial, which keeps the
 * member in delUser so the 1204 reply can prune tempModel locally without a refetch. Tapping a
 * member sets chooseModel, and initMapData then plots only that member's points; a null
 * chooseModel plots everyone.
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
import com.baidu.mapapi.model.LatLng;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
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
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.listview.HorizontalListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckInMapSpecialShowActivity extends BaseCheckInActivity implements
		View.OnClickListener, CheckInMemberAdapter.OnClickCheckInUserListener {

	private TextView tv_showpeople_title;
	/**
	 * Passed to the adapter when it is built; every change to it is followed by
	 * adapter.notifyDataSetChanged so the strip matches the list.
	 */
	private List<CheckInMapUserModel> showList = new ArrayList<CheckInMapUserModel>(); // 显示的用户信息
	private HorizontalListView horizontalListView1;
	private CheckInMemberAdapter adapter;

	private LocationClient mLocationClient;
	MyLocationListener myLocationListener = new MyLocationListener();

	private MapView mMapView;
	BaiduMap mBaiduMap;

	private TextView tv_starttime, tv_endtime;
	/**
	 * Both bounds start as today's date in TimeUtil.getTime2 format; initMapData compares them
	 * with the same format to decide whether to show today's signed and unsigned counts.
	 */
	private String startTime = TimeUtil.getTime2(new Date());
	private String endTime = TimeUtil.getTime2(new Date());

	private View layout_checkin_showpeople;
	private View layout_checkin_showpeople_detail;

	/**
	 * Rebuilt on every initMapData call and registered as the map's status-change listener so
	 * clusters regroup on zoom and pan.
	 */
	private ClusterManager<MyItem> mClusterManager;

	/**
	 * Null until the first 1217 reply; the 1204 branch edits it in place, so the map can be
	 * redrawn without a new request.
	 */
	private CheckInMapModel tempModel = null; // 当前获取到的签到信息
	/**
	 * Null means all members' points are plotted; it survives a refetch only while the new user
	 * list still contains it.
	 */
	private CheckInMapUserModel chooseModel = null; // 当前选择显示的对象

	private IconGenerator mIconGenerator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_activity_showvalue_special);

		// Order matters: setListener and init use the views found here, and init sends the first
		// request.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("特别关注");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(8, "", R.drawable.btn_bg_bar_true);

		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);

		layout_checkin_showpeople = findViewById(R.id.layout_checkin_showpeople);
		layout_checkin_showpeople_detail = findViewById(R.id.layout_checkin_showpeople_detail);
		tv_showpeople_title = (TextView) findViewById(R.id.tv_showpeople_title);
		horizontalListView1 = (HorizontalListView) findViewById(R.id.horizontalListView1);

		mMapView = (MapView) findViewById(R.id.bmapView);

		adapter = new CheckInMemberAdapter(this, showList);
		adapter.setHasEditPermiss(true);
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
		mMapView.showZoomControls(true);
		mMapView.showScaleControl(true);

		// Starts at zoom 5 on a fixed center so the map has a view before the first reply;
		// initMapData replaces it once data arrives.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(5));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
				35.563611, 103.388611)));
		Http_getAllMapData();

		tv_starttime.setText(startTime);
		tv_endtime.setText(endTime);
	}

	private void initLocation() {
		/**
		 * 设置定位参数
		 */
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 设置定位条件
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setScanSpan(3000); // 设置发起定位请求的间隔时间为3000ms
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:

			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_starttime:
			TimeDialog dialog1 = new TimeDialog(this, startTime, 1, "选择开始时间") {
				@Override
				public void doBtn1Click(String time) {
					// The end-date dialog runs the same check with the arguments reversed; a
					// dialog is dismissed only on an accepted date, so a rejected choice leaves it
					// open, and each accepted change refetches the map data.
					if (TimeUtil.isBigDayOnlyBig(time, endTime)) {
						showShortMessage("开始时间要在结束之间之前");
					} else {
						startTime = time;
						tv_starttime.setText(startTime);
						Http_getAllMapData();
						dismiss();
					}
				}
			};
			dialog1.show();
			break;
		case R.id.tv_endtime:
			TimeDialog dialog2 = new TimeDialog(this, endTime, 1, "选择结束时间") {
				@Override
				public void doBtn1Click(String time) {
					if (TimeUtil.isBigDayOnlyBig(startTime, time)) {
						showShortMessage("结束时间要在开始之间之后");
					} else {
						endTime = time;
						tv_endtime.setText(endTime);
						Http_getAllMapData();
						dismiss();
					}
				}
			};
			dialog2.show();
			break;
		case R.id.layout_checkin_showpeople_detail:// 查看特别关注面板
			Intent intent = new Intent(this, CheckInSpecialDetailActivity.class);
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

	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	public void initOverlay() {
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
		super.onDestroy();
		// 退出时销毁定位
		if (mLocationClient != null) {
			if (myLocationListener != null) {
				mLocationClient.unRegisterLocationListener(myLocationListener);
			}
			// The listener is unregistered before stop so no further fixes reach
			// MyLocationListener.
			mLocationClient.stop();
		}
		mLocationClient = null;

		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Nulling the view makes MyLocationListener ignore any fix that arrives after destruction,
		// since it checks mMapView first.
		mMapView = null;
	}

	/*************************************************** OA接口 *****************************************************************/

	/**
	 * 获取特别关注地图数据
	 */
	private void Http_getAllMapData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("startDate", startTime);
		params.put("endDate", endTime);
		// The empty-valued key names the server action; 1217 is the same code handleMessage
		// switches on to route the reply.
		params.put("findSpecialAttentionCheckInMapView", "");
		AsyncHttpTask.execute(httpHandler, params, 1217);
	}

	/**
	 * 取消特别关注
	 */
	private void Http_delspecial(CheckInMapUserModel user) {
		// Kept so the 1204 branch of handleMessage knows which member to remove when the reply
		// arrives.
		delUser = user;
		Map<String, String> params = new HashMap<String, String>();
		params.put("entUserId", user.getId());
		params.put("deleteSpecialAttentionUser", "");
		AsyncHttpTask.execute(httpHandler, params, 1204);
	}

	// http请求返回处理类
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// Loading dialogs are hidden on both success and error; the switch runs only when
				// there is no error text and the result is non-null.
				if ("".equals(error) && result != null) {
					hideNoBgLoadingDlg();
					hideLoadingDlg();
					switch (msg.arg1) {
					case 1217:

						CheckInMapModel model1 = GsonUtil.getGson()
								.fromJson(result, CheckInMapModel.class);
						// A null parse leaves the previous tempModel and map unchanged. The
						// current selection is kept only if showList.contains finds it in the new
						// list; otherwise the map goes back to all members.
						if (model1 != null) {
							tempModel = model1;
							showList.clear();
							showList.addAll(model1.getUserList());
							adapter.notifyDataSetChanged();
							// 初始化地图数据
							initMapData(
									model1,
									showList.contains(chooseModel) ? chooseModel
											: null);
						}
						break;
					case 1204: // 取消特别关注
						List<CheckInMapUserModel> UserList = tempModel
								.getUserList();
						UserList.remove(delUser);
						List<CheckInSimpleModel> CheckInSimpleModelList = tempModel.getCheckInSimpleModelList();
						List<CheckInSimpleModel> newModelList = new ArrayList<CheckInSimpleModel>();
						// Keeps every check-in record whose entUserId differs from the removed
						// member's id, building a new list instead of removing during iteration.
						for (CheckInSimpleModel cism : CheckInSimpleModelList) {
							if (!cism.getEntUserId().equals(delUser.getId())) {
								newModelList.add(cism);
							}
						}
						tempModel.setCheckInSimpleModelList(newModelList);
						showList.remove(delUser);
						// Clears the selection if the removed member was the one shown, so
						// initMapData falls back to plotting all remaining members.
						if (delUser.equals(chooseModel)) {
							chooseModel = null;
						}
						adapter.setReduceGone(false);
						initMapData(tempModel, chooseModel);
						adapter.notifyDataSetChanged();
						break;
					default:
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
				}
			} catch (Exception e) {
				// Any exception, a JSON parse failure included, is printed and the message is
				// otherwise dropped.
				e.printStackTrace();
			}
		}
	};

	/**
	 * 数据初始化
	 */
	private void initMapData(CheckInMapModel model, CheckInMapUserModel chooseModel) {

		// 如果是今天的数据才展示 已签到 未签到,字样
		String nowTime = TimeUtil.getTime2(new Date());
		String str_show = "";
		// Example: a today-only range with 3 signed in and 0 not signed gives "(已签到3人)"; 3 and 2
		// show both counts; 0 and 0 leave the suffix empty. For any other range only the member
		// total is shown.
		if (startTime.equals(nowTime) && endTime.equals(nowTime)) {
			int hascheck = model.getHasCheckInUserCount();
			int nocheck = model.getNotCheckInUserCount();
			if (hascheck > 0) {
				if (nocheck > 0) {
					str_show = "(已签到" + model.getHasCheckInUserCount() + "人,未签到" + model.getNotCheckInUserCount() + "人)";
				} else {
					str_show = "(已签到" + model.getHasCheckInUserCount() + "人)";
				}
			} else if (nocheck > 0) {
				str_show = "(未签到" + model.getNotCheckInUserCount() + "人)";
			}
			// The count shown is the size of getChooseUserList, not of showList.
			tv_showpeople_title.setText(Html.fromHtml("特别关注" + "<font color='#00a6e4'>" + model.getChooseUserList().size() + "</font>人"
					+ str_show));
		} else {
			tv_showpeople_title.setText(Html.fromHtml("特别关注" + "<font color='#00a6e4'>" + model.getChooseUserList().size() + "</font>人"));
		}

		List<CheckInSimpleModel> data = model.getCheckInSimpleModelList();
		List<CheckInSimpleModel> data_Show = new ArrayList<CheckInSimpleModel>();
		// 清理地图上所有点
		mBaiduMap.clear();

		mClusterManager = new ClusterManager<MyItem>(this, mBaiduMap);
		List<MyItem> items = new ArrayList<MyItem>();
		for (int i = 0; i < data.size(); i++) {
			CheckInSimpleModel cism = data.get(i);

			// With a selected member, records of other members are skipped by comparing entUserId
			// with the member id.
			if (null != chooseModel) {
				if (!cism.getEntUserId().equals(chooseModel.getId())) {
					continue;
				}
			}
			// "4.9E-324" is how Double.MIN_VALUE prints, so both empty text and that text mean no
			// position; the parsed check below also drops 0 and Double.MIN_VALUE.
			if (TextUtils.isEmpty(cism.getLatitude())
					|| cism.getLatitude().equals("4.9E-324")) {
				continue;
			}
			double latitude = Double.valueOf(cism.getLatitude());
			if (latitude != Double.MIN_VALUE && latitude != 0) {

				L.d("lat:" + cism.getLatitude() + "--lon:" + cism.getLongitude());

				// data_Show collects only the plotted records and feeds the zoom computation
				// below.
				data_Show.add(cism);

				LatLng desLatLng = new LatLng(Float.valueOf(cism.getLatitude()),
						Float.valueOf(cism.getLongitude()));

				// 添加聚合点
				items.add(new MyItem(desLatLng));
			}
		}
		// Items are added, the manager is hooked to map status changes, and then cluster() draws
		// the first grouping.
		mClusterManager.clearItems();
		mClusterManager.addItems(items);
		mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
		mClusterManager.cluster();

		// When BaiduMapUtil.getZoomTo gives a center and zoom for the plotted records, the map
		// uses them; on null it falls back to the first raw record at zoom 17 if its latitude is
		// usable, else to the fixed default center at zoom 5.
		BaiduMapModel mapModel = BaiduMapUtil.getZoomTo(data_Show, mBaiduMap);

		if (mapModel != null) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
					mapModel.getPoint_center(), mapModel.getZoomTo());
			mBaiduMap.setMapStatus(u);
		} else {
			if (data != null && data.size() > 0) {
				if (TextUtils.isEmpty(data.get(0).getLatitude())
						|| data.get(0).getLatitude().equals("4.9E-324")) {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
							new LatLng(35.563611, 103.388611), 5f));
					return;
				}
				double latitude = Double.valueOf(data.get(0).getLatitude());
				if (latitude != Double.MIN_VALUE && latitude != 0) {
					LatLng desLatLng = new LatLng(
							Float.valueOf(data.get(0).getLatitude()),
							Float.valueOf(data.get(0).getLongitude()));

					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
							desLatLng, 17f);
					mBaiduMap.setMapStatus(u);
				} else {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
							new LatLng(35.563611, 103.388611), 5f));
				}
			} else {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
						new LatLng(35.563611, 103.388611), 5f));
			}
		}

	}

	/**
	 * 点击用户相关 1:添加 2：删除 3：查看具体的地图信息
	 */
	@Override
	public void OnClickByType(int type, CheckInMapUserModel model) {
		switch (type) {
		case 1:
			// The chooser is handed the members from tempModel, so 添加 waits for a 1217 response.
			if (tempModel != null) {
				startChooseMember();
			}
			break;
		case 2:
			Http_delspecial(model);
			break;
		case 3:
			// Selecting redraws from the cached tempModel without a network request.
			chooseModel = model;
			initMapData(tempModel, chooseModel);
			break;
		default:
			break;
		}
	}

	private CheckInMapUserModel delUser;

	/**
	 * 选择成员
	 */
	private void startChooseMember() {
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
		// 47 is the mode value for ChooseMemberNewMainActivity, and 839 is matched in onActivityResult.
		intent.putExtra("type", 47);
		Bundle bundle = new Bundle();

		FriendChooseModel friendChooseModel = new FriendChooseModel();
		// The current special-attention list is sent both as the chooser's preselection and as a
		// JSON copy of the same entries.
		List<UserModel> commList = tempModel.getChooseUserList();

		friendChooseModel.setChooseList(commList);
		List<UserModel> list = new ArrayList<UserModel>();
		for (int i = 0; i < commList.size(); i++) {
			list.add(commList.get(i));
		}

		bundle.putSerializable("friendChooseModel", friendChooseModel);
		bundle.putString("friendChooseModelByJson", GsonUtil.getGson().toJson(list));

		intent.putExtras(bundle);
		startActivityForResult(intent, 839);
		AnimationUtil.rightIn(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with data for 839 refetches; the loading dialog shown here is
		// hidden by httpHandler when the reply arrives.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 839:
				if (null != data) {
					Http_getAllMapData();
					showNoBgLoadingDlg();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 每一个点的item
	 * 
	 */
	public class MyItem implements ClusterItem {
		/**
		 * Fixed at construction; the cluster manager reads it through getPosition.
		 */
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
			// A new IconGenerator is made on each call and stored in the shared field; every
			// single-point marker gets the location background labelled "1".
			mIconGenerator = new IconGenerator(CheckInMapSpecialShowActivity.this);
			mIconGenerator.setTextAppearance(R.style.ClusterIcon_TextAppearance);
			mIconGenerator
					.setBackground(getResources().getDrawable(R.drawable.qd_icon_dingw));

			return BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon("1"));
		}
	}

	/**
	 * 定位回调，定位成功后移动地图并停止定位
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Moves the camera to the fix at zoom 17 and stops the client after the first usable
			// fix; the mMapView check skips fixes that arrive after onDestroy.
			if (location != null && mMapView != null) {
				mMapView.setVisibility(View.VISIBLE);
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17f));
				mBaiduMap.setMapStatus(u);
				if (mLocationClient != null) {
					mLocationClient.stop();
				}
			}
		}
	}

}
