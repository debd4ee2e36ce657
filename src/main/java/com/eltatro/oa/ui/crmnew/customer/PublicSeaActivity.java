/*
 * Shows a paged, pull-to-refresh list of customers fetched with request type 1513 under the
 * noInChargeManClientList key, with no user or date filter, and opens CustomerInfoActivity when a
 * row is tapped. onCreate runs findViewById, setListener and init in that order, so the adapter
 * exists before init triggers the first load. The right bar button opens PublicSeaSearchActivity.
 * The shared isRun, pageIndex and hasMore fields allow one request at a time. pageIndex is
 * advanced before each send and rolled back on failure, and a local broadcast restarts loading
 * from page 0.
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
import com.eltatro.oa.ui.crmnew.customer.adapter.PublicSeaListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForNoInChargeManListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description: 公海 界面
 * @file: PublicSeaActivity.java .
 */
public class PublicSeaActivity extends BaseCRMNewActivity implements View.OnClickListener, PublicClickByTypeListener {

	private PublicSeaListAdapter adapter;
	private UpOrDownRefreshListView listView;

	/**
	 * Passed to the adapter once and only changed in place, so adapter.notifyDataSetChanged after
	 * each reply shows the merged rows.
	 */
	private List<NCrmClientForListModel> showList = new ArrayList<NCrmClientForListModel>();
	/**
	 * Guards against overlapping requests: set before Http_getlist and cleared by the handler on
	 * success, failure or a caught exception.
	 */
	private boolean isRun = false;
	/**
	 * Next page to request; after a refresh's reply it equals 1, which the handler uses to detect
	 * the first page.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	/**
	 * Turned off by a short or null page; load-more then only shows the all-loaded footer until
	 * onRefersh sets it back.
	 */
	private boolean hasMore = true;

	private RefreshListReceiver refreshListReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_publiclist);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("公海");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_search);

		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		adapter = new PublicSeaListAdapter(this, showList);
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
				// Requests the next page only when more may exist and none is running; with no
				// more pages it just closes the spinners and marks the list complete.
				if (hasMore) {
					if (!isRun) {
						isRun = true;
						Http_getlist();
					}
				} else {
					stopRefresh();
					listView.loadAll();
				}
			}
		});
	}

	/**
	 * Resets to page 0 only when idle; a refresh during a running request does nothing beyond
	 * the footer reset.
	 */
	private void onRefersh() {
		if (!hasMore) {
			listView.setPullLoadEnable(true);
		}
		if (!isRun) {
			isRun = true;
			pageIndex = 0;
			hasMore = true;
			Http_getlist();
		}
	}

	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void init() {
		initBroadCast();

		// The initial load goes through onRefersh, so isRun and paging start the same way as for a
		// pull-down.
		onRefersh();
	}

	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.crmnew.cutsomerlist");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the activity is destroyed before init registered the receiver.
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
	}

	@Override
	protected void clickBar(View view) {
		if (view.getId() == R.id.layout_right2) {
			startActivity(PublicSeaSearchActivity.class);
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

	// ///////////////////////// Http///////////////////////////////////

	private void Http_getlist() {
		// Only page size, page index and an empty-valued noInChargeManClientList key are sent; the
		// tag 1513 routes the reply back to handleMessage.
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageSize", "" + pageSize);
		map.put("pageIdx", "" + pageIndex);
		map.put("noInChargeManClientList", "");
		// Advanced before the reply arrives: a refresh sends pageIdx 0 and leaves 1, and the next
		// load-more sends 1 and leaves 2.
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, map, 1513);
	}

	// //////////////////////////接口回调//////////////////////////////////////////////////////

	HttpHandler httpHandler = new HttpHandler(PublicSeaActivity.this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// Success needs an empty error string and a non-null result; anything else takes
				// the failure branch.
				if ("".equals(error) && result != null) {

					switch (msg.arg1) {
					/**
					 * 获得公海客户列表接口回调
					 */
					case 1513:
						hideNoBgLoadingDlg();
						NCrmClientForNoInChargeManListModel listModel = GsonUtil.getGson().fromJson(result,
						        NCrmClientForNoInChargeManListModel.class);
						if (listModel != null) {
							// Only the reply to page 0 clears the old rows; later pages append.
							if (pageIndex == 1) {
								showList.clear();
							}
							if (listModel.getCrmClientForNoInChargeManModelList() != null) {
								showList.addAll(listModel.getCrmClientForNoInChargeManModelList());
							}
							// For example, with pageSize 10 a reply of 4 rows ends paging and
							// shows the all-loaded footer, while a full 10 rows keeps load-more
							// active.
							if (listModel.getCrmClientForNoInChargeManModelList() == null
							        || listModel.getCrmClientForNoInChargeManModelList().size() < pageSize) {
								hasMore = false;
								listView.loadAll();
							}
						} else {
							hasMore = false;
							listView.loadAll();
						}
						// Released before the warning and the adapter update; the catch block
						// rolls back only while isRun is still true, so it acts only on exceptions
						// thrown earlier in this branch.
						isRun = false;
						if (showList == null || showList.size() == 0) {
							showWarn(0, getString(R.string.http_nodata));
						} else {
							hideWarn();
						}
						stopRefresh();
						adapter.notifyDataSetChanged();
						break;
					default:
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();

					switch (msg.arg1) {
					/**
					 * 获得公海客户列表接口回调
					 */
					case 1513:
						// Undo the increment so the failed page is requested again; a failed
						// load-more that sent pageIdx 1 moves pageIndex from 2 back to 1.
						pageIndex--;
						stopRefresh();
						listView.loadFail();
						isRun = false;
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (msg.arg1 == 1513 && isRun) {
					pageIndex--;
					isRun = false;
					stopRefresh();
					listView.loadFail();
				}
			}
		}
	};

	@Override
	public <T> void onClick(int type, T model, View view) {
		if (model != null) {
			// The type argument is ignored; the model is cast to the row type, and its client id
			// opens the detail screen.
			NCrmClientForListModel listModel = (NCrmClientForListModel) model;
			Bundle bundle = new Bundle();
			bundle.putString("clientId", listModel.getClientID().getId());
			startActivity(CustomerInfoActivity.class, bundle);
		}

	}

	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// No refresh once the activity is finishing; otherwise it reloads from page 0 when
			// idle.
			if (!isFinishing() && intent.getAction().equals("com.eltatro.oa.crmnew.cutsomerlist")) {
				onRefersh();
			}
		}
	}

}
