/*
 * Shows a paged, pull-to-refresh list of stopped customers and lets the user select some of them
 * and restore them. Pages are requested by http_getlist (request type 1539), and restores by
 * http_restart (type 1541). Both replies come back through the shared httpHandler, which switches
 * on msg.arg1. The fields isRun, pageIndex and hasMore keep at most one list request in flight and
 * track which page to fetch next. A local broadcast with action
 * "com.eltatro.oa.crmnew.cutsomerlist" reloads from page 0, and a successful restore sends a
 * broadcast with that same action.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerStopedListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForStopListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerStopedListActivity extends BaseCRMNewActivity implements
		PublicClickByTypeListener {

	private View layout_restart;

	private UpOrDownRefreshListView listView;
	/**
	 * The adapter holds this same list object, and the handler changes it in place before calling
	 * notifyDataSetChanged, so the field must never be reassigned.
	 */
	private List<NCrmClientForListModel> showList = new ArrayList<NCrmClientForListModel>();
	private CustomerStopedListAdapter adapter;

	private RefreshListReceiver refreshListReceiver;

	private TextView tv_restart_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_customer_stopedlist);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		this.btn_back = (ImageView) this.findViewById(R.id.btn_back);
		this.title_name = (TextView) this.findViewById(R.id.title_name);
		this.title_name.setText("客户");

		this.layout_right0 = (ActionBarRightLayout) findViewById(R.id.layout_right0);
		this.initRightLayout_0(0, "", R.drawable.btn_bg_bar_search);
		this.layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		this.initRightLayout_2(0, "恢复", 0);

		this.listView = (UpOrDownRefreshListView) this
				.findViewById(R.id.listView1);
		this.layout_restart = this.findViewById(R.id.layout_restart);
		this.tv_restart_count = (TextView) this.findViewById(R.id.tv_restart_count);
	}

	@Override
	protected void setListener() {
		this.btn_back.setOnClickListener(this);
		this.layout_restart.setOnClickListener(this);

		adapter = new CustomerStopedListAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		listView.setPullLoadEnable(true);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				onRefersh();
			}

			@Override
			public void onLoadMore() {
				// A next page is requested only when the last reply was a full page and no request
				// is running; otherwise the spinners stop and the footer is marked as fully
				// loaded.
				if (hasMore) {
					if (!isRun) {
						isRun = true;
						http_getlist();
					}
				} else {
					stopRefresh();
					listView.loadAll();
				}
			}
		});
	}

	/**
	 * isRun is set before every http_getlist call and cleared only in the handler, so overlapping
	 * page requests are dropped. pageIndex is the next page to request; it is incremented as soon
	 * as a request is sent.
	 */
	private boolean isRun = false;
	private int pageIndex = 0;
	private int pageSize = 10;
	private boolean hasMore = true;

	/**
	 * The reload restarts at page 0, but if a request is already running the refresh is ignored
	 * rather than queued.
	 */
	private void onRefersh() {
		// 加载完了，无需监听后面的
		if (!hasMore) {
			listView.setPullLoadEnable(true);
		}
		if (!isRun) {
			isRun = true;
			pageIndex = 0;
			hasMore = true;
			http_getlist();
		}
	}

	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void init() {
		initBroadCast();
		onRefersh();
	}

	/**
	 * 初始化广播
	 */
	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.eltatro.oa.crmnew.cutsomerlist");
		// Registered in init and unregistered in onDestroy, so broadcasts are only received while
		// the activity exists.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				refreshListReceiver, intentFilter);

	}

	/**
	 * 接收客户列表的广播，进行刷新
	 */
	class RefreshListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while the activity is finishing are ignored, so no request
			// starts for a closing screen.
			if (!CustomerStopedListActivity.this.isFinishing()) {
				if (intent.getAction().equals(
						"com.eltatro.oa.crmnew.cutsomerlist")) {
					onRefersh();
				}

			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					refreshListReceiver);
		}
	}

	@Override
	protected void clickBar(View v) {
		// The right button toggles selection mode. Leaving the mode clears the chosen items, so
		// the next selection always starts empty.
		if (v.getId() == R.id.layout_right2) {
			if (adapter.isChooseing()) {
				adapter.setIsChooseing(false);
				adapter.getChooseList().clear();
				adapter.notifyDataSetChanged();
				this.layout_restart.setVisibility(View.GONE);
			} else {
				adapter.setIsChooseing(true);
				adapter.notifyDataSetChanged();
				this.layout_restart.setVisibility(View.VISIBLE);
			}
			this.initBottomShow();
		} else if(v.getId() == R.id.layout_right0){
			Intent intent = new Intent(this,CustomerStopedListSearchActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_restart:
			// The restore bar is also made unclickable by initBottomShow when nothing is chosen,
			// and this check blocks an empty request.
			if (adapter.getChooseList() != null
					&& adapter.getChooseList().size() > 0) {
				showLoadingDlg("正在恢复...");
				http_restart();
			}
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}
	}

	/**
	 * 底部
	 * 
	 */
	private void initBottomShow() {
		if (adapter.isChooseing()) {
			this.initRightLayout_2(0, "取消", 0);

			int count = 0;
			if (adapter.getChooseList() != null
					&& adapter.getChooseList().size() > 0) {
				count = adapter.getChooseList().size();
			}
			// With 3 clients chosen the bar reads "确认恢复(已选3)" in dark text and can be clicked;
			// with 0 chosen it turns grey and cannot be clicked.
			tv_restart_count.setText("确认恢复(已选" + count + ")");
			if (count > 0) {
				this.tv_restart_count.setTextColor(getResources().getColor(
						R.color.c_787878));
				this.layout_restart.setClickable(true);
			} else {
				this.tv_restart_count.setTextColor(getResources().getColor(
						R.color.c_ababab));
				this.layout_restart.setClickable(false);
			}
		} else {
			this.initRightLayout_2(0, "恢复", 0);
		}
	}

	/**
	 * 停用记录的返回
	 */
	private void http_getlist() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("searchText", "");
		params.put("pageSize", "" + pageSize);
		// The current value is sent before the increment, so the first call sends pageIdx=0 and
		// leaves pageIndex at 1.
		params.put("pageIdx", "" + pageIndex);
		params.put("getClientListForStop", "");
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1539);
	}

	/**
	 * 恢复
	 */
	private void http_restart() {
		Map<String, String> params = new HashMap<String, String>();
		// Each chosen client adds an indexed Id/Version pair. Two clients give clientIDList[0].Id,
		// clientIDList[0].Version, clientIDList[1].Id and clientIDList[1].Version.
		for (int i = 0; i < adapter.getChooseList().size(); i++) {
			params.put("clientIDList[" + i + "].Id", adapter
					.getChooseList().get(i).getClientID().getId());
			params.put("clientIDList[" + i + "].Version", adapter
					.getChooseList().get(i).getClientID().getVersion());
		}
		params.put("unStopClient", "");
		AsyncHttpTask.execute(httpHandler, params, 1541);
	}

	@Override
	public <T> void onClick(int type, T T, View view) {
		if(T!=null){
			// TYPE_CLICK opens the client's details; type 3 only recounts the selection for the
			// bottom bar.
			if (type==TYPE_CLICK) {
				NCrmClientForListModel model = (NCrmClientForListModel) T;
				Bundle bundle = new Bundle();
				bundle.putString("clientId", model.getClientID().getId());
				startActivity(CustomerInfoActivity.class, bundle);
			} else if (type==3) {
				initBottomShow();
			}
		}
	}

	/**
	 * 网络回调
	 */
	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String strResult = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && strResult != null) {
					switch (msg.arg1) {
					case 1539:
						hideNoBgLoadingDlg();
						NCrmClientForStopListModel model = GsonUtil.getGson()
								.fromJson(strResult,
										NCrmClientForStopListModel.class);
						if (model != null) {
							// pageIndex is 1 only when the reply is for page 0, so the old rows
							// are dropped on a reload and later pages are appended.
							if (pageIndex == 1) {
								showList.clear();
							}
							if (model.getCrmClientForStopModelList() != null) {
								showList.addAll(model.getCrmClientForStopModelList());
							}
							adapter.notifyDataSetChanged();

							// A missing list, or a page shorter than pageSize (for example 7 rows
							// when 10 were asked for), marks the end of the data.
							if (model.getCrmClientForStopModelList() == null
									|| model.getCrmClientForStopModelList()
											.size() < pageSize) {
								hasMore = false;
								listView.loadAll();
							}
						} else {
							hasMore = false;
							listView.loadAll();
						}
						if (showList == null || showList.size() == 0) {
							showWarn(0, getResources().getString(
									R.string.http_nodata));
						} else {
							hideWarn();
						}

						isRun = false;
						stopRefresh();
						break;
					case 1541:
						// After a restore, the screen leaves selection mode and hides the restore
						// bar before announcing the change.
						adapter.setIsChooseing(false);
						adapter.getChooseList().clear();
						adapter.notifyDataSetChanged();
						layout_restart.setVisibility(View.GONE);
						initBottomShow();
						
						BroadcastActionUtil
								.sendBroadcast(
										CustomerStopedListActivity.this,
										"com.eltatro.oa.crmnew.cutsomerlist");
						
						// 恢复成功
						showSuccessDlg("恢复成功", new CompletedBackListener() {
							@Override
							public void OnCompletedBack(Object nObj) {

							}
						});
						break;

					default:
						break;
					}
				} else {
					// This also closes the "正在恢复..." dialog when a restore request fails.
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1539:
						// Undoes the increment made in http_getlist, so the next attempt asks for
						// the same page again.
						pageIndex--;
						stopRefresh();
						listView.loadFail();// 请求失败，重新定位到原来的页码
						isRun = false;
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The rollback happens only for a list request that is still marked as running, so
				// pageIndex is not decremented twice.
				if (msg.arg1 == 1539 && isRun) {
					pageIndex--;
					isRun = false;
					stopRefresh();
					listView.loadFail();
				}
			}
		}
	};
}
