/*
 * Shows customers matched by a filter received from the previous screen, a page at a time, with
 * pull-to-refresh and load-more. Each request (1503) sends the filter plus pageIdx and pageSize,
 * and it raises pageIndex before the response arrives. The handler therefore treats pageIndex 1 as
 * a first page, which replaces the list; any other page is appended. isOnRun stops the refresh and
 * load-more gestures from overlapping, and isHasMore becomes false once a page comes back short.
 */
package com.eltatro.oa.ui.crmnew.batch;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.batch.adapter.BatchCustomerAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForBatchOpListListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.HashMap;
import java.util.Map;

/*****************
 * 批量筛选客户列表
 */
public class BatchMoreCustomerActivity extends BaseCRMNewActivity implements
		UpOrDownRefreshListView.IXListViewListener, View.OnClickListener {

	/**
	 * Next page to request; while a request is in flight it is one past that page.
	 */
	public int pageIndex = 0;
	public int pageSize = 20;
	public boolean isHasMore = true;
	/**
	 * True while a gesture-started request is pending; cleared by every path of the handler.
	 */
	public boolean isOnRun = false;

	/** 列表适配器 **/
	public BatchCustomerAdapter adapter;
	/** 可上下拉刷新的列表控件 **/
	public UpOrDownRefreshListView mListView;
	/** HttpHandler **/
	public HttpHandler httpHandler;

	HashMap<String, String> screendata = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_batch_more);
		initHttpHandler();
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("批量筛选");
		mListView = (UpOrDownRefreshListView) findViewById(R.id.pullToRefreshListView1);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// A missing extra falls back to four filter keys with empty values.
		screendata = (HashMap<String, String>) getIntent().getSerializableExtra("screendata");
		if (screendata == null) {
			screendata = new HashMap<String, String>();
			screendata.put("inChargeManUserIds", "");
			screendata.put("filterTagList", "");
			screendata.put("areaProvinceId", "");// 省
			screendata.put("areaCityId", "");// 市
		}
		adapter = new BatchCustomerAdapter(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setAdapter(adapter);
		showLoadingDlg("正在加载中...", false);
		http_get_plcustomer_list();
	}

	// 实现View.OnClickListener接口要重写的方法
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finishAndAnimation();
			break;
		default:
			break;
		}
	}

	/*********************
	 * 分页获取筛选出的客户列表
	 */
	private void http_get_plcustomer_list() {
		Map<String, String> param = new HashMap<String, String>();
		param.putAll(screendata);
		param.put("pageIdx", "" + pageIndex);
		param.put("pageSize", "" + pageSize);
		// E.g. a refresh sets 0 and sends pageIdx 0, leaving pageIndex at 1, so the handler
		// replaces the list.
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, param, 1503);
	}

	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
						case 1503:
							BatchMoreCustomerActivity.this.hideLoadingDlg();
							NCrmClientForBatchOpListListModel cModel = GsonUtil.getGson().fromJson(result, NCrmClientForBatchOpListListModel.class);
							// Checked after the increment in the request method, so 1 means page 0
							// was just loaded.
							if (pageIndex == 1) {
								adapter.notifyDataSetChanged(cModel.getCrmClientForBatchOpListModelList());
							} else {
								adapter.notifyDataSetChangedAppend(cModel.getCrmClientForBatchOpListModelList());
							}
							// A null or short page means no more data, e.g. 13 rows against
							// pageSize 20.
							if (cModel.getCrmClientForBatchOpListModelList() == null || cModel.getCrmClientForBatchOpListModelList().size() < pageSize) {
								isHasMore = false;
							}
							isOnRun = false;
							StopRefresh();
							break;
						default:
							break;
						}
					} else {

						BatchMoreCustomerActivity.this.hideLoadingDlg();
						switch (msg.arg1) {
						case 1503:
							// Undoes the earlier increment so the next load asks for the same page
							// again, never going below 0.
							pageIndex--;
							if (pageIndex < 0) {
								pageIndex = 0;
							}
							isOnRun = false;
							StopRefresh();
							break;
						}
					}
				} catch (Exception e) {
					// Parse or adapter failures still clear isOnRun and stop the indicators, so a
					// later gesture can request again.
					isOnRun = false;
					StopRefresh();
				}
			}
		};
	}

	@Override
	public void onRefresh() {
		if (!isHasMore) {
			// A refresh restores load-more after a short page has switched it off.
			mListView.setPullLoadEnable(true);
		}
		if (!isOnRun) {
			isOnRun = true;
			// Restarts from the first page, so the response replaces the list.
			pageIndex = 0;
			isHasMore = true;
			http_get_plcustomer_list();
		}
	}

	@Override
	public void onLoadMore() {
		if (isHasMore) {
			if (!isOnRun) {
				isOnRun = true;
				http_get_plcustomer_list();
			}
		} else {
			// Without more data no request is sent; the indicators stop and the list is told
			// everything is loaded.
			StopRefresh();
			mListView.loadAll();
		}
	}

	private void StopRefresh() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

}
