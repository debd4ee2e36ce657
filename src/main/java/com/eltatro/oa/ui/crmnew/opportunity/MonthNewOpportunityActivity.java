/*
 * Shows a paged list of newly added opportunities for one month and one user, loaded from the
 * server ten rows at a time. init reads the optional "time", "chooseUserId" and "title" extras,
 * registers a local broadcast receiver and loads the first page. Pull-to-refresh, the month picker
 * and the broadcast all go through onRefersh, which restarts at page 0, while load-more asks for
 * the next page. Each reply arrives in httpHandler, which fills showList, the list the adapter
 * displays. The isRun flag and pageIndex are shared by these paths so that only one request runs
 * at a time. Tapping a row opens OpportunityInfoActivity for that item.
 */
package com.eltatro.oa.ui.crmnew.opportunity;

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
import com.eltatro.oa.ui.crmnew.opportunity.adapter.OpportunityListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmOpportunityForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmOpportunityForListModel;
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
 * 月新增机会
 */
public class MonthNewOpportunityActivity extends BaseCRMNewActivity implements View.OnClickListener,PublicClickByTypeListener {

	/**
	 * The adapter is built on this same list object, so the handler changes it in place and then
	 * calls notifyDataSetChanged.
	 */
	private List<NCrmOpportunityForListModel> showList = new ArrayList<NCrmOpportunityForListModel>();
	private OpportunityListAdapter adapter;

	private UpOrDownRefreshListView listView;
	/**
	 * True while a list request is in flight. It is set before Http_getList and cleared only in
	 * the handler, so refresh or load-more gestures made during a request are dropped.
	 */
	private boolean isRun = false;

	/**
	 * Index of the next page to request. Http_getList sends the current value and then increments
	 * it.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	/**
	 * Cleared once a reply returns fewer than pageSize rows or no list at all. After that,
	 * load-more only marks the list as fully loaded.
	 */
	private boolean hasMore = true;

	/**
	 * Defaults to today's date as formatted by TimeUtil.getTime10. The "time" extra or the picker
	 * can replace it, and it is sent as the "date" parameter.
	 */
	private String timeMonth = TimeUtil.getTime10(new Date());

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
		title_name.setText("月新增机会");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, timeMonth + "", 0);
		setLayout_right2Drawable(R.drawable.crm_btn_topbar_nianyue, 0, 3);

		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);

		adapter = new OpportunityListAdapter(MonthNewOpportunityActivity.this, showList);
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
				// A new page is requested only when more rows may exist and no request is running.
				// Otherwise the indicators are stopped and the list shows its end state.
				if (hasMore) {
					if (!isRun) {
						isRun = true;
						Http_getList();
					}
				} else {
					stopRefresh();
					listView.loadAll();
				}
			}

		});
	}

	/**
	 * Pull-load is re-enabled even when a request is already running. The page reset itself
	 * happens only when no request is in flight.
	 */
	private void onRefersh() {
		if (!hasMore) {
			listView.setPullLoadEnable(true);
		}
		if (!isRun) {
			isRun = true;
			pageIndex = 0;
			hasMore = true;
			Http_getList();
		}
	}

	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void init() {
		String time = this.getIntent().getStringExtra("time");
		if (!TextUtils.isEmpty(time)) {
			timeMonth = time;
		}

		chooseUserId = this.getIntent().getStringExtra("chooseUserId");
		// If no user is passed in, the logged-in user's own id is used.
		if (TextUtils.isEmpty(chooseUserId)) {
			chooseUserId = userModel.getEntUserId();
		}

		String title = this.getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			title_name.setText(title);
		}

		// The label is set again because the "time" extra may have changed timeMonth after
		// findViewById ran.
		initRightLayout_2(0, timeMonth + "", 0);

		// The receiver is registered before the first load, and onDestroy unregisters it.
		initBroadCast();
		onRefersh();
	}

	/**
	 * 初始化广播接收者
	 */
	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.crmnew.opportunitylist");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		super.onDestroy();
	}

	@Override
	protected void clickBar(View view) {
		if (view.getId() == R.id.layout_right2) {// 选择时间
			// On confirm, the new month is shown and the list reloads from page 0.
			new TimeDialog(this, timeMonth, 4, "选择时间") {

				@Override
				public void doBtn1Click(String time) {
					timeMonth = time;
					initRightLayout_2(0, timeMonth + "", 0);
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
				this.finish();
				AnimationUtil.LeftIn(this);
				break;
			default:
				break;
		}
	}

	private void Http_getList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("getNewOpportunityListForBoard", "");
		params.put("entUserId", chooseUserId);
		params.put("date", timeMonth);
		params.put("pageSize", pageSize + "");
		params.put("pageIdx", pageIndex + "");
		// The increment happens before the reply arrives, and the handler relies on it. For
		// example, a refresh sets pageIndex to 0 and sends pageIdx=0, so pageIndex is 1 when the
		// reply comes and the list is cleared first. A failed request decrements pageIndex so the
		// same page is asked for again.
		pageIndex++;

		AsyncHttpTask.execute(httpHandler, params, 1461);
	}

	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
						case 1461:
							pageIndex--;
							stopRefresh();

							listView.loadFail();
							isRun = false;
							break;

						default:
							break;
					}
					return;
				}
				switch (msg.arg1) {
					case 1461:
						hideNoBgLoadingDlg();
						NCrmOpportunityForListListModel listModel = GsonUtil.getGson().fromJson(result, NCrmOpportunityForListListModel.class);

						if (listModel != null) {
							// A value of 1 means the reply is for page 0, so the old rows are
							// replaced rather than appended to.
							if (pageIndex == 1)
								showList.clear();
							if (listModel.getCrmOpportunityForListModelList() != null)
								showList.addAll(listModel.getCrmOpportunityForListModelList());
							adapter.notifyDataSetChanged();
							// For example, 7 rows with pageSize 10 ends paging. Exactly 10 rows
							// keeps hasMore true, and a later empty page then ends it.
							if (listModel.getCrmOpportunityForListModelList() == null || listModel.getCrmOpportunityForListModelList().size() < pageSize) {
								hasMore = false;
								listView.loadAll();
							}
						} else {
							hasMore = false;
							listView.loadAll();
						}
						// The no-data warning is based on the whole accumulated list, not on this
						// page alone.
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
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public <T> void onClick(int type, T model, View view) {
		// Only a non-null row opens the detail screen, and its ID is passed under the key "id".
		if (model != null) {
			NCrmOpportunityForListModel listModel = (NCrmOpportunityForListModel) model;
			Bundle bundle = new Bundle();
			bundle.putSerializable("id", listModel.getID());
			startActivity(OpportunityInfoActivity.class, bundle);
		}

	}

	class RefreshListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while the activity is finishing are ignored.
			if (!isFinishing() && intent.getAction().equals("com.eltatro.oa.crmnew.opportunitylist")) {
				onRefersh();
			}
		}

	}

}
