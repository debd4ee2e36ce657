/*
 * Lists check-ins near a given position, page by page, with pull-to-refresh and load-more. The
 * position and the starting radius come from the intent, and without longitude or latitude the
 * activity closes. Each request sends the current pageIndex and then increments it, so the handler
 * sees pageIndex == 1 for a first page and clears the list. oneIsRun lets only one request run at
 * a time, and hasMore stops paging once a page comes back short. Picking a new radius in the
 * action bar restarts loading from page 0.
 */
package com.eltatro.oa.ui.checkin;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.checkin.adapter.CheckInAroundAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.checkin.CheckInNearbyDetailCheckInModel;
import com.eltatro.oa.util.doman.checkin.CheckInNearbyDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @说明 (附近签到)
 */
public class CheckInAroundListActivity extends BaseCheckInActivity implements
		View.OnClickListener, UpOrDownRefreshListView.IXListViewListener, View.OnLongClickListener {

	private CheckInAroundAdapter mAdapter;

	private UpOrDownRefreshListView mListView;

	// 数据加载行数
	private int pageSize = 10, pageIndex = 0;

	/**
	 * Accumulates every loaded page; it is the list passed to the adapter.
	 */
	private List<CheckInNearbyDetailCheckInModel> showList = new ArrayList<CheckInNearbyDetailCheckInModel>();

	// 是否有更多
	private boolean hasMore = true;
	// 经度、纬度
	private String longitude = "", latitude = "";
	// 精度范围（单位公里）
	private int around = 5;
	
	/**
	 * Radius choices in kilometres, listed in this order in the picker.
	 */
	private final int[] arounds = new int[] { 5, 10, 15, 20, 25, 30, 35 };

	// ============================================================================================================================================
	// 生命周期主要方法
	// ============================================================================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_activity_aroundlist);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// ============================================================================================================================================
	// 初始化函数
	// ============================================================================================================================================
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// Shows the default radius at first; init replaces the label once the intent's value is
		// read.
		initRightLayout_2(0, around + "公里内", 0);
		
		mListView = (UpOrDownRefreshListView) findViewById(R.id.check_listview);
		title_name.setText("附近签到");
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	// ============================================================================================================================================
	// 其他业务方法
	// ============================================================================================================================================
	@Override
	protected void init() {
		mAdapter = new CheckInAroundAdapter(this, showList);
		mListView.setPullLoadEnable(true);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		latitude = getIntent().getStringExtra("latitude");
		// Defaults to 5 km when the caller passes no radius.
		around = getIntent().getIntExtra("around", 5);
		initRightLayout_2(0,  around + "公里内", 0);

		longitude = getIntent().getStringExtra("longitude");
		// Both coordinates are required for the request, so a missing one closes the screen
		// without loading anything.
		if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
			finish();
		} else {
			http_checkin_memeber();
		}
	}

	// ============================================================================================================================================
	// 接口点击事件
	// ============================================================================================================================================
	boolean oneIsRun = false;
	@Override
	public void onRefresh() {
		if (!hasMore) {
			// loadAll() keeps the footer finished only when no more pages were left before the
			// refresh; the request below then resets hasMore to true.
			mListView.loadAll();
		}
		if (!oneIsRun) {
			oneIsRun = true;
			// Starts again at page 0, so the reply arrives with pageIndex 1 and replaces the list
			// instead of appending.
			pageIndex = 0;
			hasMore = true;
			http_checkin_memeber();
		}
	}

	@Override
	public void onLoadMore() {
		if (hasMore) {
			if (!oneIsRun) {
				oneIsRun = true;
				http_checkin_memeber();
			}
		} else {
			// With nothing left to load, the footer stops at once and shows the all-loaded state.
			stopLoading();
			mListView.loadAll();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

	/** 停止刷新 */
	private void stopLoading() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	// ============================================================================================================================================
	// 服务器访问请求
	// ============================================================================================================================================
	/** 获取签到 */
	private void http_checkin_memeber() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		// The radius is sent in metres, e.g. 5 km gives "5000".
		params.put("distance", "" + (around*1000));
		params.put("pageIndex", "" + pageIndex);
		params.put("pageSize", "" + pageSize);
		params.put("findNearbyCheckInMapDetail", "");
		// Advanced right after the page number is put into the map, so the handler sees the next
		// page number and must move it back on failure.
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1220);
	}
	
	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String resultValue = getResult(msg);
				String errorValue = getError(msg);
				if ("".equals(errorValue) && resultValue != null) {
					switch (msg.arg1) {
					case 1220:
						hideNoBgLoadingDlg();
						
						CheckInNearbyDetailModel tempModel = GsonUtil.getGson().fromJson(resultValue, CheckInNearbyDetailModel.class);
						// Only the first page clears the list; later pages are appended to the
						// rows already shown.
						if (pageIndex == 1) {
							showList.clear();
						}
						if (tempModel.getCheckInModelList() != null) {
							showList.addAll(tempModel.getCheckInModelList());
						}
						mAdapter.notifyDataSetChanged();

						// A short page ends paging, e.g. 7 rows with pageSize 10; a null list does
						// the same.
						if (tempModel.getCheckInModelList() == null || tempModel.getCheckInModelList().size() < pageSize) {
							hasMore = false;
							mListView.loadAll();
						}
						oneIsRun = false;
						stopRefresh();
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					stopLoading();
					switch (msg.arg1) {
					case 1220:
						// Moves the page number back so the next load-more asks for the same page
						// again.
						pageIndex--;
						oneIsRun = false;
						mListView.loadFail();
						break;

					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				hideNoBgLoadingDlg();
				stopLoading();
				// A parse or UI exception is handled like a failed request, so the next attempt
				// repeats the same page.
				if (msg.arg1 == 1220) {
					pageIndex--;
					oneIsRun = false;
					mListView.loadFail();
				}
			}
		}
	};

	// ============================================================================================================================================
	// 其他业务方法
	// ============================================================================================================================================
	/** 停止刷新改变状态 */
	private void stopRefresh() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
		// Shows the empty-state warning only when the adapter holds no rows after the load.
		if (mAdapter.getList().size() == 0) {
			showWarn(R.drawable.check_in_item_icon, "暂无签到");
		} else {
			hideWarn();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
			
		}
		return false;
	}

	@Override
	protected void clickBar(View view) {
		if (view.getId() == R.id.layout_right2) {
			
			List<String> str = new ArrayList<String>();
			for (int i = 0; i < arounds.length; i++) {
				str.add(arounds[i] + "公里内");
			}
			new ListChooseDialog(CheckInAroundListActivity.this, "", str)
			.setOnItemClick(new ListChooseDialog.ItemOnClickListener() {
					@Override
					public void itemClick(ListChooseDialog dialog,
							int position) {
						// The list position maps straight into arounds, e.g. position 2 gives 15
						// km.
						around = arounds[position];
						initRightLayout_2(0, around + "公里内", 0);
						// Clears the busy flag so onRefresh starts a new request even if one is
						// still running, and resets paging to page 0 for the new radius.
						oneIsRun = false;
						hasMore = true;
						onRefresh();
						dialog.dismiss();
					}
				}).show();
			
		} else if (view.getId() == R.id.layout_right1) {
			
		}
	}
	
}
