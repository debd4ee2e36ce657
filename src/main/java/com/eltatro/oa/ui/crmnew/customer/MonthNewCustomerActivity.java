/*
 * Shows a paged list of new customers for one employee and one month, loaded 10 rows at a time
 * under request code 1514 into showList, which backs MonthNewCustomerListAdapter. The month and
 * employee come from the time and chooseUserId extras. Without them, the month is a value built
 * from the current date and the employee is the logged-in user's entUserId. The month can also be
 * changed from the right action-bar button through a TimeDialog. Pull-down refresh, load-more, the
 * month picker and a local broadcast on the customer-list action all go through onRefersh or
 * Http_getlist. These share isRun, pageIndex and hasMore with httpHandler, so only one request
 * runs at a time. Tapping a row opens CustomerInfoActivity.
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
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.MonthNewCustomerListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForBoardNewClientForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForBoardNewClientForListModel;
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

public class MonthNewCustomerActivity extends BaseCRMNewActivity implements
		View.OnClickListener, PublicClickByTypeListener {

	private RefreshListReceiver refreshListReceiver;
	// 列表控件
	private List<NCrmClientForBoardNewClientForListModel> showList = new ArrayList<NCrmClientForBoardNewClientForListModel>();

	private MonthNewCustomerListAdapter adapter;
	private UpOrDownRefreshListView listView;

	/**
	 * Set before each request and cleared by the handler on a response or error; while it is true,
	 * refresh and load-more calls are dropped.
	 */
	private boolean isRun = false;
	/**
	 * Next page to request; Http_getlist sends it and then increments it, so it is 1 once the
	 * first page has been sent.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	/**
	 * A short or empty page turns this false; after that, load-more only shows the all-loaded
	 * footer.
	 */
	private boolean hasMore = true;

	private String timeMonth = TimeUtil.getTime10(new Date());
	// 动态或传递过来的参数
	private String chooseUserId;// ID 员工ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_publiclist);

		this.findViewById();
		this.setListener();
		this.init();
	}

	@Override
	protected void findViewById() {
		this.btn_back = (ImageView) findViewById(R.id.btn_back);
		this.title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("月新增客户");
		this.layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// Shows the default month for now; init repeats this after the time extra may have
		// replaced it.
		initRightLayout_2(0, "" + timeMonth, 0);
		setLayout_right2Drawable(R.drawable.crm_btn_topbar_nianyue, 0,
				Gravity.LEFT);
		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		this.btn_back.setOnClickListener(this);

		adapter = new MonthNewCustomerListAdapter(this, showList);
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

	private void onRefersh() {

		// Re-enables pull-up loading that an earlier last page turned off.
		if (!hasMore) {
			listView.setPullLoadEnable(true);
		}
		// A new load from page 0 starts only when none is running; a call during a load does
		// nothing beyond the footer reset.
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
		String month = getIntent().getStringExtra("time");
		if (!TextUtils.isEmpty(month)) {
			timeMonth = month;
		}
		chooseUserId = getIntent().getStringExtra("chooseUserId");
		if (TextUtils.isEmpty(chooseUserId)) {
			// Without an employee extra, the list is for the logged-in user, taken from the base
			// class's userModel.
			chooseUserId = userModel.getEntUserId();
		}
		String newtitle_name = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(newtitle_name)) {
			title_name.setText(newtitle_name);
		}

		initRightLayout_2(0, "" + timeMonth, 0);

		// The receiver is registered before the first load, so any broadcast from then on triggers
		// a reload.
		initBroadCast();
		onRefersh();
	}

	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.crmnew.cutsomerlist");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				refreshListReceiver, intentFilter);
	}

	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// A broadcast that arrives while the activity is closing would start a request for a
			// screen that is going away, so it is ignored.
			if (isFinishing()) {
				return;
			}
			if (intent.getAction().equals("com.eltatro.oa.crmnew.cutsomerlist")) {
				onRefersh();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (refreshListReceiver != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					refreshListReceiver);
	}

	@Override
	protected void clickBar(View v) {
		if (v.getId() == R.id.layout_right2) {
			new TimeDialog(this, timeMonth, 4, "选择时间") {

				@Override
				public void doBtn1Click(String returnStr) {
					// The picked month replaces timeMonth, relabels the button and restarts paging
					// from page 0.
					timeMonth = returnStr;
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
		}
	}

	// 请求网络数据
	private void Http_getlist() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("entUserId", chooseUserId);
		params.put("date", timeMonth);
		// 需要的条目数
		params.put("pageSize", "" + pageSize);
		// 第几页，从0开始计
		params.put("pageIdx", "" + pageIndex);
		params.put("getNewClientListForBoard", "");
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1514);
	}

	@Override
	public <T> void onClick(int type, T model, View v) {
		if (model != null) {
			NCrmClientForBoardNewClientForListModel tmodel = (NCrmClientForBoardNewClientForListModel) model;
			Bundle bund = new Bundle();
			bund.putString("clientId", tmodel.getClientID().getId());
			startActivity(CustomerInfoActivity.class, bund);
		}
	}

	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 1514:
						hideNoBgLoadingDlg();
						NCrmClientForBoardNewClientForListListModel allModel = GsonUtil
								.getGson()
								.fromJson(
										result,
										NCrmClientForBoardNewClientForListListModel.class);
						if (allModel != null) {
							// pageIndex was incremented when the request was sent, so it equals 1
							// only for the page-0 response; that is when rows from the previous
							// load or month are cleared.
							if (pageIndex == 1) {
								showList.clear();
							}
							if (allModel.getCrmClientForBoardNewClientForListModelList() != null) {
								showList.addAll(allModel
										.getCrmClientForBoardNewClientForListModelList());
							}
							adapter.notifyDataSetChanged();
							// With pageSize 10, a page of 3 rows ends paging, while a full page of
							// 10 leaves hasMore true for one more request.
							if (allModel.getCrmClientForBoardNewClientForListModelList() == null
									|| allModel
											.getCrmClientForBoardNewClientForListModelList()
											.size() < pageSize) {
								hasMore = false;
								listView.loadAll();
							}
						} else {
							hasMore = false;
							listView.loadAll();
						}
						if (showList == null || showList.size() == 0) {
							showWarn(0, getString(R.string.http_nodata));
						} else {
							hideWarn();
						}
						isRun = false;
						stopRefresh();
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1514:
						// Rolls back the send-time increment so a retry asks for the same page.
						pageIndex--;
						stopRefresh();
						listView.loadFail();
						isRun = false;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
