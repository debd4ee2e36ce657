/*
 * Creates a field check-in. The position comes from a live Baidu location fix or from the intent,
 * is shown on a map with a fixed zoom, and can be changed in a place picker. init either takes a
 * handed-in time and place, or uses the current time and starts a live location lookup. onSubmit
 * blocks double submits and a missing position, then either uploads the attached files first
 * (onUpload goes on to the request after a successful upload) or posts at once. The HTTP handler
 * clears the busy state and, on success, broadcasts a refresh and closes the screen. The
 * coordinate and place fields are shared by the location callback, the picker result and the
 * request.
 */
package com.eltatro.oa.ui.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkAddView;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.crm.CrmClientForListModel;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外勤签到：定位（可点选附近地点微调）、备注、拍照，可关联客户、联系人。
 * 从“已获取的位置”进入时带入当时的时间与位置（checkInTime、longitude、latitude、street、placeName），
 * 从客户/联系人动态进入时带入clientId、clientName或contactId、contactName。
 */
public class CheckInCreateAcitvity extends BaseCheckInActivity implements View.OnClickListener, FileUpLoadUtil.UpLoadListener {

	private static final int REQUEST_CHOOSE_LOCATION = 1301;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Marker marker;
	private View layout_location;
	private TextView tv_location_name, tv_checkin_time;
	private EditText et_content;
	private ModuleLinkAddView moduleLinkAddView1;

	private LocationClient mLocClient;
	private BDLocationListener locationListener;
	private FileUpLoadUtil fileUpLoadUtil;

	/**
	 * Coordinates are kept as strings and sent as request values unchanged. Empty means there is
	 * no position yet, and onSubmit refuses to post then; altitude is set only by a live fix.
	 */
	private String checkInTime = "";
	private String longitude = "";
	private String latitude = "";
	private String altitude = "";
	private String placeName = "";
	/**
	 * Set on submit and cleared on upload failure or on any HTTP reply, so another tap while busy
	 * does nothing.
	 */
	private boolean isSubmitting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_activity_create);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("签到");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.VISIBLE, "提交", 0);
		mMapView = (MapView) findViewById(R.id.bmapView);
		layout_location = findViewById(R.id.layout_location);
		tv_location_name = (TextView) findViewById(R.id.tv_location_name);
		tv_checkin_time = (TextView) findViewById(R.id.tv_checkin_time);
		et_content = (EditText) findViewById(R.id.et_content);
		moduleLinkAddView1 = (ModuleLinkAddView) findViewById(R.id.moduleLinkAddView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_location.setOnClickListener(this);
	}

	@Override
	protected void init() {
		fileUpLoadUtil = new FileUpLoadUtil(this);
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		// Setting the minimum and maximum zoom both to 17 locks the map at one zoom level.
		mBaiduMap.setMaxAndMinZoomLevel(17, 17);
		// 拍照、图片、关联（客户8、联系人16）
		moduleLinkAddView1.init(8 | 16, this, true, false);
		moduleLinkAddView1.initButtonShow(1 | 2 | 8);
		initLinkFromIntent();

		Intent it = getIntent();
		// With a non-empty checkInTime, the saved position is shown and no location lookup starts,
		// so mLocClient stays null. placeName falls back to street when it is empty.
		if (it.hasExtra("checkInTime") && !TextUtils.isEmpty(it.getStringExtra("checkInTime"))) {
			// 补发自动获取的位置：时间与位置都用当时的
			checkInTime = it.getStringExtra("checkInTime");
			longitude = nvl(it.getStringExtra("longitude"));
			latitude = nvl(it.getStringExtra("latitude"));
			placeName = nvl(it.getStringExtra("placeName"));
			if (TextUtils.isEmpty(placeName))
				placeName = nvl(it.getStringExtra("street"));
			showLocation();
		} else {
			// Otherwise the check-in time is taken now, before any location arrives.
			checkInTime = TimeUtil.getTimesdf(new Date());
			startLocation();
		}
		tv_checkin_time.setText(TimeUtil.formatTime(checkInTime));
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	/** 客户、联系人页面进入时默认关联该客户/联系人 */
	private void initLinkFromIntent() {
		Intent it = getIntent();
		String clientId = it.getStringExtra("clientId");
		if (!TextUtils.isEmpty(clientId)) {
			CrmClientForListModel client = new CrmClientForListModel();
			ID id = new ID();
			id.setId(clientId);
			client.setClientID(id);
			client.setShortName(it.getStringExtra("clientName"));
			client.setFullName(it.getStringExtra("clientName"));
			List<CrmClientForListModel> list = new ArrayList<CrmClientForListModel>();
			list.add(client);
			moduleLinkAddView1.initDataCustomer(list);
		}
		String contactId = it.getStringExtra("contactId");
		if (!TextUtils.isEmpty(contactId)) {
			CrmContactForListModel contact = new CrmContactForListModel();
			ID id = new ID();
			id.setId(contactId);
			contact.setContactID(id);
			contact.setName(it.getStringExtra("contactName"));
			List<CrmContactForListModel> list = new ArrayList<CrmContactForListModel>();
			list.add(contact);
			moduleLinkAddView1.initDataContact(list);
		}
	}

	private void startLocation() {
		tv_location_name.setText("正在定位...");
		mLocClient = new LocationClient(this);
		locationListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// onDestroy nulls mMapView, so a result arriving after the screen is gone is
				// dropped.
				if (mMapView == null)
					return;
				// The client stops on the first result, so only one fix is used even though a scan
				// span is set.
				if (mLocClient != null)
					mLocClient.stop();
				// 无定位结果时坐标为4.9E-324或0
				if (location == null || location.getLatitude() == Double.MIN_VALUE || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
					tv_location_name.setText("未获取到位置，点击重新选择");
					return;
				}
				latitude = String.valueOf(location.getLatitude());
				longitude = String.valueOf(location.getLongitude());
				altitude = String.valueOf(location.getAltitude());
				placeName = nvl(location.getAddrStr());
				showLocation();
			}
		};
		mLocClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll is the coordinate type the Baidu map draws in, so the fix can go straight to the
		// marker.
		option.setCoorType("bd09ll");
		option.setScanSpan(3000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
	}

	/** 地图上标出当前位置 */
	private void showLocation() {
		tv_location_name.setText(TextUtils.isEmpty(placeName) ? "未获取到位置" : placeName);
		// Without both coordinates only the label changes and the map is left as it is.
		if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude))
			return;
		try {
			LatLng ll = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
			// One marker is created and then moved, so repeated fixes or picks never stack
			// markers.
			if (marker == null) {
				marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(ll)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.check_in_item_icon_red)));
			} else {
				marker.setPosition(ll);
			}
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void clickBar(View v) {
		if (v.getId() == R.id.layout_right2) {
			onSubmit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			hideKeyboard();
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.layout_location: {
			Intent intent = new Intent(this, CheckInChooseLocationAcitvity.class);
			// Seeds the picker with the current position, which is empty strings if no location
			// has arrived yet.
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("address", placeName);
			startActivityForResult(intent, REQUEST_CHOOSE_LOCATION);
			AnimationUtil.rightIn(this);
		}
			break;
		default:
			break;
		}
	}

	private void onSubmit() {
		if (isSubmitting)
			return;
		// Checked before the network, so a missing position gets its own message.
		if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
			showShortMessage("还未获取到位置，请稍候或点击地址选择位置");
			return;
		}
		if (!NetUtil.isNetConnected(this)) {
			showNetUnConnectedMsg();
			return;
		}
		isSubmitting = true;
		showLoadingDlg("正在签到...", false);
		// With attachments, onSubmitData runs and the upload starts; the check-in request then
		// waits for TYPE_UPLOAD_SUCCEED in onUpload.
		if (moduleLinkAddView1.getFileList() != null && moduleLinkAddView1.getFileList().size() > 0) {
			moduleLinkAddView1.onSubmitData();
			fileUpLoadUtil.startFileUpLoad(moduleLinkAddView1.getFileList(), this);
		} else {
			http_create_checkin();
		}
	}

	@Override
	public void onUpload(int status, String msg) {
		switch (status) {
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
			// An upload failure releases the busy flag so the user can submit again.
			isSubmitting = false;
			hideLoadingDlg();
			showShortMessage(TextUtils.isEmpty(msg) ? "上传失败" : msg);
			break;
		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
			http_create_checkin();
			break;
		default:
			break;
		}
	}

	private void http_create_checkin() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("CheckInTime", checkInTime);
		params.put("Longitude", longitude);
		params.put("Latitude", latitude);
		params.put("Altitude", altitude);
		params.put("PlaceName", placeName);
		params.put("Description", et_content.getText().toString().trim());
		params.put("DeviceId", SysApp.getApp().getDeviceId_2());
		// File params are added only when there are files, taken from the same fileUpLoadUtil that
		// ran the upload; the link view then adds its own entries to the same map.
		if (moduleLinkAddView1.getFileList() != null && moduleLinkAddView1.getFileList().size() > 0)
			fileUpLoadUtil.buildFileParams(params);
		moduleLinkAddView1.bundleParams(params);
		// The handler checks msg.arg1 against this same code.
		AsyncHttpTask.execute(httpHandler, params, 1201);
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// The busy flag and the dialog are cleared on every reply, success or error,
				// before the result is checked.
				isSubmitting = false;
				hideLoadingDlg();
				if ("".equals(error) && result != null) {
					if (msg.arg1 == 1201) {
						showShortMessage("签到成功");
						// Any receiver of CheckInUserCIActivity.REFRESH is told to reload, and
						// RESULT_OK informs the caller as well.
						LocalBroadcastManager.getInstance(CheckInCreateAcitvity.this)
								.sendBroadcast(new Intent(CheckInUserCIActivity.REFRESH));
						setResult(RESULT_OK);
						finish();
						AnimationUtil.LeftIn(CheckInCreateAcitvity.this);
					}
				}
			} catch (Exception e) {
				// Errors while handling the reply are only printed, so the screen stays open.
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picker results are handled here; results for every other request code are passed to the
		// link view.
		if (requestCode == REQUEST_CHOOSE_LOCATION) {
			if (resultCode == RESULT_OK && data != null) {
				longitude = nvl(data.getStringExtra("longitude"));
				latitude = nvl(data.getStringExtra("latitude"));
				String name = data.getStringExtra("placeName");
				// Picked coordinates always replace the old ones, but an empty place name keeps
				// the previous one.
				if (!TextUtils.isEmpty(name))
					placeName = name;
				showLocation();
			}
			return;
		}
		moduleLinkAddView1.onActivityResult(requestCode, resultCode, data);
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
		// mLocClient exists only when a live lookup was started; it is stopped here as well in
		// case no fix ever arrived.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(locationListener);
			mLocClient.stop();
		}
		mMapView.onDestroy();
		// Nulling mMapView makes any late location callback return early.
		mMapView = null;
		super.onDestroy();
	}
}
