/*
 * Runs the field check-in home screen, which has two pages switched by showPage. Page 0 gets one
 * location fix from the Baidu LocationClient, marks it on a map locked at one zoom level, and
 * counts the auto-collected positions still waiting to be sent. Page 1 pages through the user's
 * own check-ins via httpHandler, ten at a time, and is fetched the first time it is shown. The
 * oneIsRun flag keeps refresh, load-more and broadcast reloads from running two list requests at
 * once. In module-link mode only the list is shown, its rows become selectable, and local
 * broadcasts keep the bottom selection bar in sync and return the chosen items with RESULT_OK.
 */
package com.eltatro.oa.ui.checkin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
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
import com.eltatro.oa.ui.checkin.adapter.CheckInListAdapter;
import com.eltatro.oa.ui.checkin.utils.CheckInLocalUtil;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkChooseBottomView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.checkin.CheckInListModel;
import com.eltatro.oa.util.doman.checkin.CheckInModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外勤签到主页。第0页“签到”：当前位置、签到按钮，团队/特别关注/周边同事的签到地图，
 * 自动获取但未发送的位置；第1页“我的签到”：我的签到记录（关联签到时在此勾选）。
 * extras：currPage 打开的页；isMLChoose/isChooseMore/modulelinkList 关联选择。
 */
public class CheckInMainTabActivity extends BaseCheckInActivity implements View.OnClickListener,
		UpOrDownRefreshListView.IXListViewListener, ModuleLinkBaseAdapter.MLClick {

	private TextView tab_checkin, tab_list;
	private View layout_page_checkin, layout_page_list;
	/* 签到页 */
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * The single marker for the current position. It is created on the first fix and only moved
	 * after that, so relocating never stacks overlays.
	 */
	private Marker marker;
	private TextView tv_location_name, tv_local_count;
	private View btn_checkin, layout_map_all, layout_map_special, layout_map_around, layout_local;
	/**
	 * Created lazily by startLocation and reused. The listener stops it after each callback and
	 * startLocation starts it again, so each call yields one fix.
	 */
	private LocationClient mLocClient;
	/** The last location found, for the map of the check-ins around me. */
	private String myLatitude = "", myLongitude = "";
	/**
	 * Kept in a field so onDestroy can unregister the same instance that was registered.
	 */
	private BDLocationListener locationListener;
	/* 列表页 */
	private UpOrDownRefreshListView mListView;
	private CheckInListAdapter mAdapter;
	private List<CheckInModel> showList = new ArrayList<CheckInModel>();
	private ModuleLinkChooseBottomView moduleLinkChooseBottomView;
	/**
	 * Index of the next page to request. http_checkin_my sends the current value and then
	 * increments it, so once the first page's reply arrives it reads 1.
	 */
	private int pageIndex = 0;
	private final int pageSize = 10;
	/**
	 * Cleared when a page comes back short. After that, onLoadMore only shows the all-loaded
	 * footer.
	 */
	private boolean hasMore = true;
	/**
	 * True while a list request is in flight. Both the success and the failure branch of
	 * httpHandler clear it.
	 */
	private boolean oneIsRun = false;
	/**
	 * Set the first time page 1 is shown, so later tab switches keep the loaded rows. It also
	 * gates the refresh broadcast.
	 */
	private boolean listLoaded = false;

	/**
	 * 0 is the check-in page and 1 is the list. showPage maps any other value to 0.
	 */
	private int currPage = 0;
	/** 考勤权限：1-可设置 */
	private int right_permiss = 0;
	private CheckInReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are looked up before listeners and init run, because both use the view fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_activity_main_tab);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("外勤签到");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.VISIBLE, "设置", 0);
		tab_checkin = (TextView) findViewById(R.id.tab_checkin);
		tab_list = (TextView) findViewById(R.id.tab_list);
		layout_page_checkin = findViewById(R.id.layout_page_checkin);
		layout_page_list = findViewById(R.id.layout_page_list);

		mMapView = (MapView) findViewById(R.id.bmapView);
		tv_location_name = (TextView) findViewById(R.id.tv_location_name);
		tv_local_count = (TextView) findViewById(R.id.tv_local_count);
		btn_checkin = findViewById(R.id.btn_checkin);
		layout_map_all = findViewById(R.id.layout_map_all);
		layout_map_special = findViewById(R.id.layout_map_special);
		layout_map_around = findViewById(R.id.layout_map_around);
		layout_local = findViewById(R.id.layout_local);

		mListView = (UpOrDownRefreshListView) findViewById(R.id.check_listview);
		moduleLinkChooseBottomView = (ModuleLinkChooseBottomView) findViewById(R.id.ModuleLinkChooseBottomView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		tab_checkin.setOnClickListener(this);
		tab_list.setOnClickListener(this);
		btn_checkin.setOnClickListener(this);
		layout_map_all.setOnClickListener(this);
		layout_map_special.setOnClickListener(this);
		layout_map_around.setOnClickListener(this);
		layout_local.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// Module-link mode means the screen was opened to pick check-ins to attach. isChooseMore
		// defaults to true, and its value goes to the adapter and to
		// ModuleLinkChooseUtils.changeState.
		isShowModuleLink = getIntent().getBooleanExtra("isMLChoose", false);
		isShowModuleLinkChooseMore = getIntent().getBooleanExtra("isChooseMore", true);
		// Binds the bottom selection bar to the CI_CheckIn module and the launching intent, then
		// redraws it from the current selection.
		moduleLinkChooseBottomView.init("CI_CheckIn", this, getIntent(), true);
		moduleLinkChooseBottomView.changeData();

		mAdapter = new CheckInListAdapter(this, showList);
		mAdapter.setModuleLinkShowChoose(isShowModuleLink);
		mAdapter.setIsModuleLinkShowChooseMore(isShowModuleLinkChooseMore);
		mAdapter.setClick(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);

		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		// Setting the same minimum and maximum zoom locks the map at level 17. Because of that,
		// the listener only recentres the map.
		mBaiduMap.setMaxAndMinZoomLevel(17, 17);

		if (isShowModuleLink) {
			// 关联签到时只需要选择列表
			layout_right2.setVisibility(View.GONE);
			tab_checkin.setVisibility(View.GONE);
		}
		// Module-link mode always opens the list, since its tab is the only one left. Otherwise
		// the currPage extra chooses the page.
		showPage(isShowModuleLink ? 1 : getIntent().getIntExtra("currPage", 0));
		initBroadCast();
		// Until this reply arrives, right_permiss stays 0, so opening settings early passes
		// isCanSet false.
		Http_get_right();
	}

	private void showPage(int page) {
		// For example, showPage(2) or showPage(-1) both show page 0.
		currPage = page == 1 ? 1 : 0;
		tab_checkin.setSelected(currPage == 0);
		tab_list.setSelected(currPage == 1);
		layout_page_checkin.setVisibility(currPage == 0 ? View.VISIBLE : View.GONE);
		layout_page_list.setVisibility(currPage == 1 ? View.VISIBLE : View.GONE);
		// Every visit to page 0 relocates and recounts. Page 1 is fetched only on its first visit,
		// under a loading dialog that httpHandler hides.
		if (currPage == 0) {
			startLocation();
			showLocalCount();
		} else if (!listLoaded) {
			listLoaded = true;
			showNoBgLoadingDlg();
			refreshList();
		}
	}

	/** 自动获取未发送的位置条数 */
	private void showLocalCount() {
		int count = 0;
		if (CheckInLocalUtil.isHasCheckInLocalData()) {
			count = CheckInLocalUtil.getCheckInLocalData().getList().size();
		}
		// When no positions are pending, the whole entry row is hidden rather than showing a zero
		// count.
		layout_local.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		tv_local_count.setText("已获取的位置(" + count + ")");
	}

	private void startLocation() {
		if (mLocClient == null) {
			mLocClient = new LocationClient(this);
			locationListener = new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					// onDestroy sets mMapView to null, so a fix that arrives after the activity is
					// destroyed is dropped.
					if (mMapView == null)
						return;
					// Stopping on the first callback keeps the 3000 ms scan span from producing
					// more updates. Each startLocation call starts it again.
					if (mLocClient != null)
						mLocClient.stop();
					// A latitude of Double.MIN_VALUE, or a 0,0 pair, counts as no fix. In that
					// case myLatitude keeps any earlier value.
					if (location == null || location.getLatitude() == Double.MIN_VALUE
							|| (location.getLatitude() == 0 && location.getLongitude() == 0)) {
						tv_location_name.setText("未获取到位置");
						return;
					}
					LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
					// Kept as strings because they are handed on unchanged as string extras to the
					// nearby-check-ins map.
					myLatitude = String.valueOf(location.getLatitude());
					myLongitude = String.valueOf(location.getLongitude());
					if (marker == null) {
						marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(ll)
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.check_in_item_icon_red)));
					} else {
						marker.setPosition(ll);
					}
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
					tv_location_name.setText(TextUtils.isEmpty(location.getAddrStr()) ? "未获取到位置" : location.getAddrStr());
				}
			};
			mLocClient.registerLocationListener(locationListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setScanSpan(3000);
			option.setIsNeedAddress(true);
			mLocClient.setLocOption(option);
		}
		// The label reads "locating" until the listener replaces it with an address or the
		// no-location text.
		tv_location_name.setText("正在定位...");
		mLocClient.start();
		// requestLocation asks for a fix right away instead of waiting for the scan interval.
		mLocClient.requestLocation();
	}

	@Override
	protected void clickBar(View view) {
		if (view.getId() == R.id.layout_right2) {
			Intent intent = new Intent(this, CheckInSettingActivity.class);
			// Only bit 0 grants editing. For example, 3 & 1 = 1 gives isCanSet true, while 2 & 1 =
			// 0 gives false.
			intent.putExtra("isCanSet", (right_permiss & 1) == 1);
			startActivity(intent);
			AnimationUtil.rightIn(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.tab_checkin:
			showPage(0);
			break;
		case R.id.tab_list:
			showPage(1);
			break;
		case R.id.btn_checkin:
			startActivity(CheckInCreateAcitvity.class);
			break;
		case R.id.layout_map_all:
			startActivity(CheckInMapAllShowActivity.class);
			break;
		case R.id.layout_map_special:
			startActivity(CheckInMapSpecialShowActivity.class);
			break;
		case R.id.layout_map_around: {
			// the colleagues' check-ins around where I am
			if (TextUtils.isEmpty(myLatitude)) {
				showShortMessage("还未获取到位置，请稍候");
				startLocation();
				break;
			}
			Intent around = new Intent(this, CheckInMapAroundShowActivity.class);
			around.putExtra("latitude", myLatitude);
			around.putExtra("longitude", myLongitude);
			startActivity(around);
			AnimationUtil.rightIn(this);
		}
			break;
		case R.id.layout_local:
			startActivity(CheckInLocalListActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		// The pending count can change while another screen is on top, so it is recounted on
		// return, but only while page 0 is showing.
		if (currPage == 0)
			showLocalCount();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	/* ---------------- 我的签到列表 ---------------- */

	private void refreshList() {
		// Resetting pageIndex to 0 makes the reply arrive with pageIndex 1, so the handler
		// replaces the list instead of appending to it.
		oneIsRun = true;
		pageIndex = 0;
		hasMore = true;
		http_checkin_my();
	}

	@Override
	public void onRefresh() {
		// Ignored while any list request is running; the reply in flight will stop the pull
		// indicator.
		if (!oneIsRun)
			refreshList();
	}

	@Override
	public void onLoadMore() {
		if (hasMore) {
			if (!oneIsRun) {
				oneIsRun = true;
				http_checkin_my();
			}
		} else {
			mListView.stopLoadMore();
			mListView.loadAll();
		}
	}

	/** 我的签到，不限日期，分页 */
	private void http_checkin_my() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("entUserId", SysApp.getApp().getEntUserId());
		params.put("startDate", "");
		params.put("endDate", "");
		params.put("pageIndex", "" + pageIndex);
		params.put("pageSize", "" + pageSize);
		params.put("findCheckInByEntUserId", "");
		// Incremented before the reply arrives. A refresh sends 0 and leaves 1; the next load-more
		// sends 1 and leaves 2. On failure the handler decrements it, so the same page is asked
		// for again.
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1215);
	}

	/** 考勤权限（与考勤共用） */
	private void Http_get_right() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("getRight", "");
		AsyncHttpTask.execute(httpHandler, params, 1141);
	}

	/**
	 * Handles both requests, told apart by msg.arg1: 1141 for the permission and 1215 for a list
	 * page. Any exception while handling is printed and swallowed.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A reply counts as success only when the error string is empty and the result is
				// non-null.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 1141:
						// An empty body means no permission (0). Otherwise the body is parsed as a
						// JSON integer.
						right_permiss = TextUtils.isEmpty(result) ? 0 : GsonUtil.getGson().fromJson(result, Integer.class);
						break;
					case 1215:
						hideNoBgLoadingDlg();
						CheckInListModel model = GsonUtil.getGson().fromJson(result, CheckInListModel.class);
						List<CheckInModel> list = model == null ? null : model.getCheckInModelList();
						// pageIndex 1 marks the first page, which replaces the adapter's list with
						// type 1 (own check-ins, no names). Later pages are appended to that same
						// list.
						if (pageIndex == 1) {
							mAdapter.notifyDataSetChanged(list, 1);
						} else {
							mAdapter.notifyAppendDataSetChanged(list);
						}
						// A missing or short page ends paging. For example, 7 rows with a pageSize
						// of 10 sets hasMore to false.
						if (list == null || list.size() < pageSize) {
							hasMore = false;
							mListView.loadAll();
						}
						oneIsRun = false;
						mListView.stopLoadMore();
						mListView.stopRefresh();
						// The empty-state warning depends on the adapter's total, not on this page
						// alone.
						if (mAdapter.getCount() == 0) {
							showWarn(CheckInMainTabActivity.this, R.drawable.check_in_item_icon, "暂无签到", mListView);
						} else {
							hideWarn();
						}
						break;
					default:
						break;
					}
				} else {
					hideNoBgLoadingDlg();
					// Undoes the increment from http_checkin_my and frees oneIsRun, so the next
					// load-more asks for the failed page again.
					if (msg.arg1 == 1215) {
						pageIndex--;
						oneIsRun = false;
						mListView.stopLoadMore();
						mListView.stopRefresh();
						mListView.loadFail();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onMLClick(Object object, int type) {
		switch (type) {
		case MLClickType_Choose:
			if (ModuleLinkChooseUtils.changeState(object, isShowModuleLinkChooseMore)) {
				mAdapter.notifyDataSetChanged();
				moduleLinkChooseBottomView.changeData();
				BroadcastActionUtil.sendmodulecorrelChange(this);
			}
			break;
		case MLClickType_Delete:
			if (ModuleLinkChooseUtils.removeModel(object)) {
				mAdapter.notifyDataSetChanged();
				moduleLinkChooseBottomView.changeData();
				BroadcastActionUtil.sendmodulecorrelChange(this);
			}
			break;
		default:
			break;
		}
	}

	/** 签到后刷新列表；关联选择的变化与确认 */
	private void initBroadCast() {
		// Registered with LocalBroadcastManager, so only broadcasts sent inside the app arrive.
		// onDestroy unregisters it.
		receiver = new CheckInReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(CheckInUserCIActivity.REFRESH);
		filter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
		filter.addAction("com.eltatro.oa.ui.modulecorrel.back");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}

	class CheckInReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isFinishing())
				return;
			String action = intent.getAction();
			// A new check-in reloads the list only if it was already loaded. oneIsRun is forced
			// false so the reload runs even while another request is pending.
			if (CheckInUserCIActivity.REFRESH.equals(action)) {
				if (listLoaded) {
					oneIsRun = false;
					refreshList();
				}
			} else if ("com.eltatro.oa.ui.modulecorrel.Change".equals(action)) {
				if (isShowModuleLink) {
					mAdapter.notifyDataSetChanged();
					moduleLinkChooseBottomView.changeData();
				}
			} else if ("com.eltatro.oa.ui.modulecorrel.back".equals(action)) {
				// The confirm action. The selection is written into the result intent before
				// cleanData clears the shared selection; in the reverse order the caller would
				// receive nothing.
				if (isShowModuleLink) {
					Intent back = new Intent();
					moduleLinkChooseBottomView.setBackData(back);
					CheckInMainTabActivity.this.setResult(RESULT_OK, back);
					finishAndAnimation();
					ModuleLinkChooseUtils.cleanData();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver and the location listener and stops the client. Setting
		// mMapView to null afterwards lets a late location callback see that the map is gone.
		if (receiver != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(locationListener);
			mLocClient.stop();
		}
		mMapView.onDestroy();
		mMapView = null;
	}
}
