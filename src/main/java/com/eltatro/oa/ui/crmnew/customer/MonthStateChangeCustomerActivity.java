/*
 * Shows a paged, pull-to-refresh list of the customers whose status changed in a given month for
 * one user, fetched with request type 1515, and opens CustomerInfoActivity when a row is tapped.
 * onCreate runs findViewById, setListener and init in that order, so the adapter and list
 * listeners exist before init starts the first load. Refresh and load-more both go through
 * Http_getlist. The shared isRun, pageIndex and hasMore fields keep one request in flight and
 * track paging. A local broadcast and the month picker both restart loading from page 0.
 */
package com.eltatro.oa.ui.crmnew.customer;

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

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.MonthStateChangeCustomerListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForBoardStatusChangeClientForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForBoardStatusChangeClientForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description: 月状态变化客户 界面
 * @file: MonthStateChangeCustomerActivity.java .
 */
public class MonthStateChangeCustomerActivity extends BaseCRMNewActivity implements View.OnClickListener,
        PublicClickByTypeListener {

	private MonthStateChangeCustomerListAdapter adapter;
	private UpOrDownRefreshListView listView;

	/**
	 * Handed to the adapter at construction and only changed in place with clear and addAll, never
	 * reassigned, so notifyDataSetChanged after each reply shows the merged rows.
	 */
	private List<NCrmClientForBoardStatusChangeClientForListModel> showList = new ArrayList<NCrmClientForBoardStatusChangeClientForListModel>();
	/**
	 * True while a list request is running; set before Http_getlist and cleared by the handler on
	 * success, failure or a caught exception, so a second refresh or load-more is ignored
	 * meanwhile.
	 */
	private boolean isRun = false;
	/**
	 * Index of the next page to request; Http_getlist sends it and then increments it, so after a
	 * refresh's reply it is 1, which the handler uses to clear the old rows.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	/**
	 * Set false when a reply has fewer than pageSize rows or parses to null; load-more then only
	 * shows the all-loaded footer until onRefersh sets it back.
	 */
	private boolean hasMore = true;
	/**
	 * Month sent as the date parameter; starts from TimeUtil.getTime10 of now and is replaced by
	 * the time extra or the dialog's choice.
	 */
	private String timeMonth = TimeUtil.getTime10(new Date());
	/**
	 * User whose customers are listed: the chooseUserId extra, or else the logged-in user's
	 * entUserId.
	 */
	private String chooseUserId;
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
		title_name.setText("月状态变化客户");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "" + timeMonth, 0);
		setLayout_right2Drawable(R.drawable.crm_btn_topbar_nianyue, 0, 3);

		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		adapter = new MonthStateChangeCustomerListAdapter(this, showList);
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
	 * Restarts paging from page 0 when idle; if a request is already running, only the pull-load
	 * re-enable happens and this refresh is dropped.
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
		String time = getIntent().getStringExtra("time");
		if (!TextUtils.isEmpty(time)) {
			timeMonth = time;
		}
		String user = getIntent().getStringExtra("chooseUserId");
		if (!TextUtils.isEmpty(user)) {
			chooseUserId = user;
		} else {
			chooseUserId = userModel.getEntUserId();
		}
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			title_name.setText(title);
		}
		// Re-run after reading the extras so the bar label shows the time extra rather than the
		// default month set in findViewById.
		initRightLayout_2(0, "" + timeMonth, 0);

		initBroadCast();

		// The first load goes through onRefersh, so it sets isRun and resets paging the same way a
		// pull-down does.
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
			// On confirm, the chosen month replaces timeMonth, updates the bar label and reloads
			// through onRefersh.
			new TimeDialog(MonthStateChangeCustomerActivity.this, timeMonth, 4, "选择时间") {
				@Override
				public void doBtn1Click(String time) {
					timeMonth = time;
					initRightLayout_2(0, "" + timeMonth, 0);
					onRefersh();
					dismiss();
				}
			}.show();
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
		Map<String, String> map = new HashMap<String, String>();
		map.put("entUserId", chooseUserId);
		map.put("pageSize", "" + pageSize);
		map.put("pageIdx", "" + pageIndex);
		map.put("date", timeMonth);
		map.put("getStatusChangedClientListForBoard", "");
		// Advanced before the reply arrives: a refresh sends pageIdx 0 and leaves 1, and the next
		// load-more sends 1 and leaves 2.
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, map, 1515);
	}

	// //////////////////////////接口回调//////////////////////////////////////////////////////

	/**
	 * 接口回调
	 * 
	 */
	HttpHandler httpHandler = new HttpHandler(MonthStateChangeCustomerActivity.this) {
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
					 * 获得月状态变化客户列表接口回调
					 */
					case 1515:
						hideNoBgLoadingDlg();
						NCrmClientForBoardStatusChangeClientForListListModel listModel = GsonUtil.getGson()
						        .fromJson(result, NCrmClientForBoardStatusChangeClientForListListModel.class);
						if (listModel != null) {
							// pageIndex is 1 only for the reply to page 0, so old rows are dropped
							// just then and later pages append.
							if (pageIndex == 1) {
								showList.clear();
							}
							if (listModel.getCrmClientForBoardStatusChangeClientForListModelList() != null) {
								showList.addAll(listModel.getCrmClientForBoardStatusChangeClientForListModelList());
							}
							adapter.notifyDataSetChanged();
							// For example, with pageSize 10 a reply of 7 rows ends paging and
							// shows the all-loaded footer, while a full 10 rows keeps load-more
							// active.
							if (listModel.getCrmClientForBoardStatusChangeClientForListModelList() == null
							        || listModel.getCrmClientForBoardStatusChangeClientForListModelList().size() < pageSize) {
								hasMore = false;
								listView.loadAll();
							}
						} else {
							hasMore = false;
							listView.loadAll();
						}

						// The no-data warning depends on the merged list, so it shows only when no
						// page has added any row.
						if (showList == null || showList.size() == 0) {
							showWarn(0, getString(R.string.http_nodata));
						} else {
							hideWarn();
						}
						isRun = false;
						stopRefresh();
						break;
					default:
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();

					switch (msg.arg1) {
					/**
					 * 获得月状态变化客户列表接口回调
					 */
					case 1515:
						// Undo Http_getlist's increment so the same page is asked for again; a
						// failed load-more that sent pageIdx 1 moves pageIndex from 2 back to 1.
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
				// Rolls back only while isRun is still set, that is, when the exception came
				// before the success path released the request.
				if (msg.arg1 == 1515 && isRun) {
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
			// The type argument is ignored; any tap that carries a model opens that customer's
			// detail by its client id.
			NCrmClientForBoardStatusChangeClientForListModel listModel = (NCrmClientForBoardStatusChangeClientForListModel) model;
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
